/*
 * Static helpers that turn string attribute values into Android colours, dimensions, alpha values,
 * path fill types, stroke caps and joins, and resource ids. parseColor sends literal hex strings
 * to parseHexColor and colour references to resolveDrawableId. resolveDrawableId tries, in order,
 * a numeric id, selectableItemBackground, theme attributes, then framework or app lookups. For
 * lookups, splitNonBlank cuts a reference at "/", and the first and last parts become the type and
 * name for getIdentifier. INSTANCE exists so the static methods can reach the private instance
 * helpers.
 */
package app.resources2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ResourceParser {
    public static final ResourceParser INSTANCE = new ResourceParser();

    private ResourceParser() {
    }

    /**
     * Uses the system display density rather than a Context's, and truncates: 3 dp at density 2.75
     * gives 8.25, returned as 8.
     */
    public static final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static final <T> T firstOrNull(List<? extends T> list) {
        if (isNullOrEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * The cast truncates, so 0.5 maps to 127 rather than 128; results above 255 are capped.
     */
    public static final int alphaFloatToInt(float alpha) {
        return Math.min(255, (int) (alpha * 255));
    }

    /**
     * Scales onto 0 to 1, e.g. 51 gives 0.2.
     */
    public static final float alphaIntToFloat(int alpha) {
        return alpha / 255.0f;
    }

    /**
     * getIdentifier yields 0 when nothing matches in the framework package, and any thrown
     * exception is also mapped to 0.
     */
    private final int getAndroidResourceId(Context context, String defType, String name) {
        try {
            return context.getResources().getIdentifier(name, defType, "android");
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static final int parseColor(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        if (!StringsKt.startsWith(value, "@android:color/", false) && !StringsKt.startsWith(value, "@color/", false)) {
            return INSTANCE.parseHexColor(value);
        }
        return ContextCompat.getColor(context, resolveDrawableId(context, value));
    }

    /**
     * "#1a2" expands to "#11aa22", and the one-digit "#f" becomes "#ffffffff" with alpha repeated
     * too. Seven and nine character strings pass through unchanged. Any other length returns 0
     * without parsing, and Color.parseColor throws on bad digits.
     */
    private final int parseHexColor(String value) {
        String str;
        if (value.length() == 4) {
            str = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        } else if (value.length() == 7 || value.length() == 9) {
            str = value;
        } else if (value.length() == 2) {
            str = "#" + value.charAt(1) + value.charAt(1) + value.charAt(1) + value.charAt(1) + value.charAt(1) + value.charAt(1) + value.charAt(1) + value.charAt(1);
        } else {
            return 0;
        }
        return Color.parseColor(str);
    }

    public static final Path.FillType parseFillType(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Path.FillType fillType = Path.FillType.WINDING;
        return Intrinsics.areEqual(value, "1") ? Path.FillType.EVEN_ODD : fillType;
    }

    /**
     * A "dip" suffix loses three characters and anything else loses two, so "24dp" gives 24.0 and
     * "1.5dip" gives 1.5. A unitless "24" is cut to "", and parseFloat throws.
     */
    public static final float parseDimension(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String substring = value.substring(0, StringsKt.endsWith(value, "dip", false) ? value.length() - 3 : value.length() - 2);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return Float.parseFloat(substring);
    }

    public static final Paint.Cap parseStrokeCap(String value) {
        if (value != null) {
            // The case labels are the hash codes of "0", "1" and "2", and each case confirms with
            // equals. "0", null and unmatched values all end at BUTT.
            switch (value.hashCode()) {
                case 48:
                    value.equals("0");
                    break;
                case 49:
                    if (value.equals("1")) {
                        return Paint.Cap.ROUND;
                    }
                    break;
                case 50:
                    if (value.equals("2")) {
                        return Paint.Cap.SQUARE;
                    }
                    break;
            }
        }
        return Paint.Cap.BUTT;
    }

    public static final Paint.Join parseStrokeJoin(String value) {
        if (value != null) {
            // Same scheme as parseStrokeCap: "1" is ROUND, "2" is BEVEL, and anything else,
            // including null, is MITER.
            switch (value.hashCode()) {
                case 48:
                    value.equals("0");
                    break;
                case 49:
                    if (value.equals("1")) {
                        return Paint.Join.ROUND;
                    }
                    break;
                case 50:
                    if (value.equals("2")) {
                        return Paint.Join.BEVEL;
                    }
                    break;
            }
        }
        return Paint.Join.MITER;
    }

    private static final int resolveDrawableId(Context context, String value) {
        int resourceId;
        if (StringsKt.startsWith(value, "@", false)) {
            try {
                return Integer.parseInt(StringsKt.replace(value, "@", "", false));
            } catch (NumberFormatException ignored) {
            }
        }
        if (!Intrinsics.areEqual("?selectableItemBackground", value) && !Intrinsics.areEqual("?attr/selectableItemBackground", value) && !Intrinsics.areEqual("?android:attr/selectableItemBackground", value)) {
            if (!StringsKt.startsWith(value, "?attr", false) && !StringsKt.startsWith(value, "?android:attr", false)) {
                if (StringsKt.startsWith(value, "@android", false)) {
                    ResourceParser parser = INSTANCE;
                    // "@android:color/white" splits into "@android:color" and "white", and the
                    // type becomes "color". If no non-blank part remains, the list is empty and
                    // checkNotNull throws.
                    List<String> parts = parser.splitNonBlank(value, "/");
                    String first = (String) firstOrNull(parts);
                    Intrinsics.checkNotNull(first);
                    String defType = parser.stripAttrPrefix(first);
                    String name = (String) lastOrNull(parts);
                    Intrinsics.checkNotNull(name);
                    resourceId = parser.getAndroidResourceId(context, defType, name);
                } else {
                    ResourceParser parser = INSTANCE;
                    // "@color/accent" gives type "color" and name "accent". A value without "/"
                    // uses its single part for both.
                    List<String> parts = parser.splitNonBlank(value, "/");
                    String first = (String) firstOrNull(parts);
                    Intrinsics.checkNotNull(first);
                    resourceId = parser.getAppResourceId(context, parser.stripAttrPrefix(first), (String) lastOrNull(parts));
                }
            } else {
                resourceId = INSTANCE.resolveThemeAttr(context, value);
            }
            return resourceId;
        }
        return android.R.attr.selectableItemBackground;
    }

    private final int getAppResourceId(Context context, String defType, String name) {
        try {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * The leading "?" is dropped and the app package is prefixed unless the rest starts with
     * "android": "?attr/colorAccent" becomes "<package>:attr/colorAccent". If the theme resolves
     * the attribute, the referenced resource id is returned; otherwise the result is the attribute
     * id, or 0 when unknown.
     */
    private final int resolveThemeAttr(Context context, String attr) {
        String substring = attr.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
        if (!StringsKt.startsWith(substring, "android", false)) {
            substring = context.getPackageName() + ":" + substring;
        }
        int identifier = context.getResources().getIdentifier(substring, null, null);
        TypedValue typedValue = new TypedValue();
        return (identifier == 0 || !context.getTheme().resolveAttribute(identifier, typedValue, true)) ? identifier : typedValue.resourceId;
    }

    private static final boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static final <T> T lastOrNull(List<? extends T> list) {
        if (isNullOrEmpty(list)) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Every occurrence is removed, not only a leading one. "@+" goes before "@" so that "@+id"
     * becomes "id" rather than "+id".
     */
    private final String stripAttrPrefix(String value) {
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(value, "android:", "", false), "@+", "", false), "@", "", false), "?", "", false);
    }

    private final List<String> splitNonBlank(String value, String separator) {
        int isWhitespace;
        ArrayList arrayList = new ArrayList();
        // Kotlin split with limit 0 is uncapped and keeps empty parts, so "@color//x" yields
        // "@color", "" and "x" before filtering.
        String[] parts = (String[]) StringsKt.split(value, new String[]{separator}, false, 0).toArray(new String[0]);
        if (parts.length == 0) {
            arrayList.add(value);
        } else {
            arrayList.addAll(kotlin.collections.ArraysKt.asList(Arrays.copyOf(parts, parts.length)));
        }
        // Drop every part that is empty once surrounding whitespace is trimmed.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            int end = part.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                char c = part.charAt(startFound ? end : start);
                // Characters at or below code 32 count as whitespace, the same rule as
                // String.trim. start moves to the first other character, then end walks back to
                // the last one.
                if (Intrinsics.compare(c, 32) <= 0) {
                    isWhitespace = 1;
                } else {
                    isWhitespace = 0;
                }
                if (startFound) {
                    if (isWhitespace == 0) {
                        break;
                    }
                    end--;
                } else if (isWhitespace == 0) {
                    startFound = true;
                } else {
                    start++;
                }
            }
            // Surviving parts are kept untrimmed, so " x" stays " x".
            if (part.subSequence(start, end + 1).toString().length() == 0) {
                it.remove();
            }
        }
        return arrayList;
    }
}
