/*
 * Turns the raw attribute text of a layout (AttributeSet values or plain strings) into the values
 * Android views take: pixel sizes, colours, drawables, gravity and visibility flags, enum
 * constants and resource ids. Literal text goes to the parse helpers, while text starting with '@'
 * is treated as a reference that resolveResId turns into an id before the matching Resources
 * getter reads it. resolveResId separates numeric ids, names in the "android" package, names in
 * the app's own package and theme attributes, which resolveAttrId looks up through the theme. The
 * static methods reach the private helpers through INSTANCE, and no field changes after
 * construction. Bad input is handled differently in different places: some methods fall back to
 * zero or a default, while others throw.
 */
package app.view.attr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import contract.IdRes;
import kotlin.jvm.internal.Intrinsics;
import resource.IdResolver;
import util.ListFactory;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class AttrParser {
    /**
     * The one instance. The static methods call dpToPx, spToPx, toHexRef, parseSingleGravity and
     * the lookup helpers through it.
     */
    public static final AttrParser INSTANCE = new AttrParser();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private AttrParser() {
    }

    /**
     * Any parse failure gives 0, so "abc" and "" both give 0.0. This is how "xdp" comes out as 0
     * px in the size resolvers. A null value fails the Intrinsics check and never reaches the
     * parse.
     */
    public static final float parseFloatOrZero(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * "1.5" fails Integer.parseInt and gives 0, which is why "1.5px" resolves to 0 in the size
     * methods.
     */
    public static final int parseIntOrZero(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Works like parseIntOrZero but returns the caller's fallback, so ("abc", 7) gives 7.
     */
    public static final int parseIntOrDefault(String value, int default_) {
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return default_;
        }
    }

    private final String stripResourcePrefix(String value) {
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(value, "android:", "", false), "@+", "", false), "@", "", false), "?", "", false);
    }

    // Formats a value as a hex literal; the padded form matches how compiled layouts write gravity flags.
    private final String toHexRef(int value, boolean padded) {
        // Integer.toHexString gives lowercase digits with no leading zeros. For 5, the padded form
        // is "0x05" and the unpadded form is "0x5". A six-digit hex such as "800003" pads to
        // "0x00800003". Other lengths just get "0x", in both forms.
        String hexString = Integer.toHexString(value);
        return padded ? hexString.length() == 1 ? "0x0" + hexString : hexString.length() == 6 ? "0x00" + hexString : "0x" + hexString : "0x" + hexString;
    }

    /**
     * Reads the raw text of the named attribute in the Android namespace, or null when the layout
     * does not set it. attrName itself is not null-checked.
     */
    public static final String getAndroidAttribute(AttributeSet attrs, String attrName) {
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        return attrs.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
    }

    public static final int getResourceIdAttribute(Context context, AttributeSet attrs, String attrName) {
        String androidAttribute;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // An attribute that is not set gives 0. Otherwise the text goes through resolveResId, so
        // "@string/x" and "?attr/x" both become ids.
        return (androidAttribute = getAndroidAttribute(attrs, attrName)) == null ? 0 : resolveResId(context, androidAttribute);
    }

    /**
     * Looks the name up only in the "android" package. A missing name gives getIdentifier's 0, and
     * a thrown exception is turned into 0 too.
     */
    private final int findAndroidResourceId(Context context, String type, String name) {
        try {
            return context.getResources().getIdentifier(name, type, "android");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * '@' text becomes an id through resolveResId and is read with Resources.getBoolean.
     */
    public static final boolean resolveBoolean(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Without '@' the text goes to Boolean.parseBoolean. Anything but a case-insensitive
        // "true" is false, including "1".
        return StringsKt.startsWith(value, "@", false) ? context.getResources().getBoolean(resolveResId(context, value)) : Boolean.parseBoolean(value);
    }

    public static final int resolveColor(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Only '#' literals are parsed in place. Any other text, including a name such as "red",
        // is treated as a reference and read with getColor.
        if (StringsKt.startsWith(value, "#", false)) {
            return parseColor(value);
        }
        return context.getResources().getColor(resolveResId(context, value));
    }

    public static final ColorStateList resolveColorStateList(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // The value is always resolved as a reference, so a '#' literal is not parsed here.
        ColorStateList colorStateList = context.getResources().getColorStateList(resolveResId(context, value));
        Intrinsics.checkNotNullExpressionValue(colorStateList, "context.resources.getCol…getResId(context, value))");
        return colorStateList;
    }

    public static final int resolveSize(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Only the "-1"/"-2" checks use the trimmed text. A leading space still parses, because "
        // 8dp" reaches Float.parseFloat as " 8". A trailing space defeats every suffix and yields
        // WRAP_CONTENT.
        String trimmed = value.trim();
        if (Intrinsics.areEqual("-2", trimmed)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (Intrinsics.areEqual("-1", trimmed)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("match_parent", value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("wrap_content", value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (StringsKt.startsWith(value, "@", false)) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            return context.getResources().getDimensionPixelSize(resolveResId(context, value));
        }
        if (StringsKt.endsWith(value, "dp", false)) {
            // replace removes every "dp", not only the suffix, so "8dp" becomes "8" before it is
            // converted.
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dp", "", false)));
        }
        if (StringsKt.endsWith(value, "dip", false)) {
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dip", "", false)));
        }
        if (StringsKt.endsWith(value, "px", false)) {
            // Pixels are parsed as an int, so fractions fail and give 0.
            return parseIntOrZero(StringsKt.replace(value, "px", "", false));
        }
        if (StringsKt.endsWith(value, "sp", false)) {
            return INSTANCE.spToPx(context, parseFloatOrZero(StringsKt.replace(value, "sp", "", false)));
        }
        // Anything unrecognized, including a bare number such as "12", gives WRAP_CONTENT.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Same steps and results as resolveSize, except that references are read with
     * getDimensionPixelOffset, which truncates instead of rounding.
     */
    public static final int resolveDimensionOffset(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        String trimmed = value.trim();
        if (Intrinsics.areEqual("-2", trimmed)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (Intrinsics.areEqual("-1", trimmed)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("match_parent", value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("wrap_content", value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (StringsKt.startsWith(value, "@", false)) {
            return context.getResources().getDimensionPixelOffset(resolveResId(context, value));
        }
        if (StringsKt.endsWith(value, "dp", false)) {
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dp", "", false)));
        }
        if (StringsKt.endsWith(value, "dip", false)) {
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dip", "", false)));
        }
        if (StringsKt.endsWith(value, "px", false)) {
            return parseIntOrZero(StringsKt.replace(value, "px", "", false));
        }
        if (StringsKt.endsWith(value, "sp", false)) {
            return INSTANCE.spToPx(context, parseFloatOrZero(StringsKt.replace(value, "sp", "", false)));
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Takes the same steps as resolveSize, branch for branch, including getDimensionPixelSize for
     * references.
     */
    public static final int resolveSizeValue(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        String trimmed = value.trim();
        if (Intrinsics.areEqual("-2", trimmed)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (Intrinsics.areEqual("-1", trimmed)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("match_parent", value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (Intrinsics.areEqual("wrap_content", value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (StringsKt.startsWith(value, "@", false)) {
            return context.getResources().getDimensionPixelSize(resolveResId(context, value));
        }
        if (StringsKt.endsWith(value, "dp", false)) {
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dp", "", false)));
        }
        if (StringsKt.endsWith(value, "dip", false)) {
            return INSTANCE.dpToPx(context, parseFloatOrZero(StringsKt.replace(value, "dip", "", false)));
        }
        if (StringsKt.endsWith(value, "px", false)) {
            return parseIntOrZero(StringsKt.replace(value, "px", "", false));
        }
        if (StringsKt.endsWith(value, "sp", false)) {
            return INSTANCE.spToPx(context, parseFloatOrZero(StringsKt.replace(value, "sp", "", false)));
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Every value goes through resolveResId, '@' or not, so "?attr/x" yields the drawable the
     * theme points to.
     */
    public static final Drawable resolveDrawable(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // A colour or URL names no resource: null lets the caller fall back to it.
        int resId = resolveResId(context, value);
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    public static final TextUtils.TruncateAt parseEllipsize(String value) {
        if (value == null) {
            return null;
        }
        // Accepts the names or the codes "1" to "4". "middle" and "2" break out of the switch to
        // the MIDDLE return below. Null, "0" and any other text give null.
        switch (value) {
            case "middle":
                break;
            case "1":
                return TextUtils.TruncateAt.START;
            case "2":
                break;
            case "3":
                return TextUtils.TruncateAt.END;
            case "4":
                return TextUtils.TruncateAt.MARQUEE;
            case "end":
                return TextUtils.TruncateAt.END;
            case "start":
                return TextUtils.TruncateAt.START;
            case "marquee":
                return TextUtils.TruncateAt.MARQUEE;
            default:
                return null;
        }
        return TextUtils.TruncateAt.MIDDLE;
    }

    /**
     * Literal text uses Float.parseFloat, which throws on bad input instead of falling back as
     * parseFloatOrZero does.
     */
    public static final float resolveFloat(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        if (!StringsKt.startsWith(value, "@", false)) {
            return Float.parseFloat(value);
        }
        TypedValue typedValue = new TypedValue();
        // Passing true follows reference chains to the final value. getFloat then reads the data
        // as a float, so the resource has to hold a float.
        context.getResources().getValue(resolveResId(context, value), typedValue, true);
        return typedValue.getFloat();
    }

    // Matches combined gravity constants in hex form first, then ORs the '|'-separated parts.
    @SuppressLint({"RtlHardcoded"})
    public static final int parseGravity(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Whole hex literals are tried first, each in padded and unpadded form, and a match
        // returns that constant directly. The comparison is exact, so uppercase hex misses here
        // and goes on to the '|' split.
        for (int intValue : CollectionsKt.listOf(new Integer[]{8388627, 8388629, 19, 21, 49, 81, 8388659, 8388661, 51, 53, 8388627, 8388629, 19, 21, 8388691, 8388693, 83, 85})) {
            if (Intrinsics.areEqual(value, INSTANCE.toHexRef(intValue, true))) {
                return intValue;
            }
            if (Intrinsics.areEqual(value, INSTANCE.toHexRef(intValue, false))) {
                return intValue;
            }
        }
        // Parts are not trimmed, so "top | left" yields " left", which parseSingleGravity rejects
        // with IllegalStateException.
        String[] parts = StringsKt.split(value, new String[]{"|"}, false, 0).toArray(new String[0]);
        int length = parts.length;
        // -1 means no part has been read yet. The first part sets the value and later parts are
        // ORed in, so "top|left" gives Gravity.TOP | Gravity.LEFT.
        int gravity = -1;
        for (int index = 0; index < length; index++) {
            String part = parts[index];
            if (gravity == -1) {
                gravity = INSTANCE.parseSingleGravity(part);
            } else {
                gravity |= INSTANCE.parseSingleGravity(part);
            }
        }
        if (gravity != -1) {
            return gravity;
        }
        return Gravity.START | Gravity.TOP;
    }

    @SuppressLint({"RtlHardcoded"})
    private final int parseSingleGravity(String value) {
        if ((Intrinsics.areEqual(value, "center") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER, false))) {
            return Gravity.CENTER;
        }
        if ((Intrinsics.areEqual(value, "center_vertical") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER_VERTICAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER_VERTICAL, false))) {
            return Gravity.CENTER_VERTICAL;
        }
        if ((Intrinsics.areEqual(value, "center_horizontal") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER_HORIZONTAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CENTER_HORIZONTAL, false))) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if ((Intrinsics.areEqual(value, "bottom") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.BOTTOM, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.BOTTOM, false))) {
            return Gravity.BOTTOM;
        }
        if ((Intrinsics.areEqual(value, "clip_horizontal") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CLIP_HORIZONTAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CLIP_HORIZONTAL, false))) {
            return Gravity.CLIP_HORIZONTAL;
        }
        if ((Intrinsics.areEqual(value, "clip_vertical") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CLIP_VERTICAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.CLIP_VERTICAL, false))) {
            return Gravity.CLIP_VERTICAL;
        }
        if ((Intrinsics.areEqual(value, "end") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.END, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.END, false))) {
            return Gravity.END;
        }
        if ((Intrinsics.areEqual(value, "fill") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL, false))) {
            return Gravity.FILL;
        }
        if ((Intrinsics.areEqual(value, "fill_horizontal") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL_HORIZONTAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL_HORIZONTAL, false))) {
            return Gravity.FILL_HORIZONTAL;
        }
        if ((Intrinsics.areEqual(value, "fill_vertical") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL_VERTICAL, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.FILL_VERTICAL, false))) {
            return Gravity.FILL_VERTICAL;
        }
        if ((Intrinsics.areEqual(value, "left") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.LEFT, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.LEFT, false))) {
            return Gravity.LEFT;
        }
        if ((Intrinsics.areEqual(value, "right") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.RIGHT, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.RIGHT, false))) {
            return Gravity.RIGHT;
        }
        if ((Intrinsics.areEqual(value, "top") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.TOP, true))) ? true : Intrinsics.areEqual(value, toHexRef(Gravity.TOP, false))) {
            return Gravity.TOP;
        }
        // START is the last name checked. Anything still unmatched throws instead of being given a
        // default.
        if (!(Intrinsics.areEqual(value, "start") ? true : Intrinsics.areEqual(value, toHexRef(Gravity.START, true))) && !Intrinsics.areEqual(value, toHexRef(Gravity.START, false))) {
            throw new IllegalStateException("Unknown gravity: " + value);
        }
        return Gravity.START;
    }

    public static final int resolveInteger(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Literal text goes to Integer.parseInt, which throws on "", "1.5" or "0x10", so hex
        // literals are not accepted here.
        return StringsKt.startsWith(value, "@", false) ? context.getResources().getInteger(resolveResId(context, value)) : Integer.parseInt(value);
    }

    public static final int resolveResId(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // "@123" returns 123. For "@string/x" the parse fails, the NumberFormatException is
        // swallowed and the named lookups below take over.
        if (StringsKt.startsWith(value, "@", false)) {
            try {
                return Integer.parseInt(StringsKt.replace(value, "@", "", false));
            } catch (NumberFormatException unused) {
            }
        }
        // All three spellings return the attribute id itself, not the drawable the theme assigns
        // to it.
        if (Intrinsics.areEqual("?selectableItemBackground", value) || Intrinsics.areEqual("?attr/selectableItemBackground", value) || Intrinsics.areEqual("?android:attr/selectableItemBackground", value)) {
            return android.R.attr.selectableItemBackground;
        }
        // Text starting with "?attr" or "?android:attr" skips both lookups and goes to
        // resolveAttrId.
        if (!StringsKt.startsWith(value, "?attr", false) && !StringsKt.startsWith(value, "?android:attr", false)) {
            if (StringsKt.startsWith(value, "@android", false)) {
                List<String> split = ListFactory.split(value, "/");
                AttrParser attrParser = INSTANCE;
                String first = ListFactory.first(split);
                Intrinsics.checkNotNullExpressionValue(first, "first(items)");
                // For "@android:drawable/x", the first piece "@android:drawable" is stripped to
                // the type "drawable", the last piece "x" becomes the name, and the lookup runs in
                // the "android" package.
                return attrParser.findAndroidResourceId(context, attrParser.stripResourcePrefix(first), ListFactory.last(split));
            }
            List<String> split = ListFactory.split(value, "/");
            AttrParser attrParser = INSTANCE;
            String first = ListFactory.first(split);
            Intrinsics.checkNotNullExpressionValue(first, "first(items)");
            // For "@+id/title", the type is "id" and the name is "title", looked up in the app's
            // own package. A name that is not found gives 0, which is what resolveDrawable turns
            // into null.
            return attrParser.findResourceId(context, attrParser.stripResourcePrefix(first), ListFactory.last(split));
        }
        return INSTANCE.resolveAttrId(context, value);
    }

    /**
     * Accepts the camel-case names or the codes "0" to "7". The switch goes by hashCode and equals
     * confirms the text, so a different string with the same hash falls to FIT_CENTER. Null and
     * unknown text also give FIT_CENTER.
     */
    public static final ImageView.ScaleType parseScaleType(String value) {
        if (value != null) {
            switch (value.hashCode()) {
                case -1364013995:
                    if (!value.equals("center")) {
                        break;
                    } else {
                        return ImageView.ScaleType.CENTER;
                    }
                case -1274298614:
                    if (!value.equals("fitEnd")) {
                        break;
                    } else {
                        return ImageView.ScaleType.FIT_END;
                    }
                case -1081239615:
                    if (!value.equals("matrix")) {
                        break;
                    } else {
                        return ImageView.ScaleType.MATRIX;
                    }
                case -522179887:
                    if (!value.equals("fitStart")) {
                        break;
                    } else {
                        return ImageView.ScaleType.FIT_START;
                    }
                case -340708175:
                    if (!value.equals("centerInside")) {
                        break;
                    } else {
                        return ImageView.ScaleType.CENTER_INSIDE;
                    }
                case 97441490:
                    if (!value.equals("fitXY")) {
                        break;
                    } else {
                        return ImageView.ScaleType.FIT_XY;
                    }
                case 520762310:
                    if (!value.equals("fitCenter")) {
                        break;
                    } else {
                        return ImageView.ScaleType.FIT_CENTER;
                    }
                case 1161480325:
                    if (!value.equals("centerCrop")) {
                        break;
                    } else {
                        return ImageView.ScaleType.CENTER_CROP;
                    }
                default:
                    // A single-character string hashes to its char code, so "0" to "7" land on 48
                    // to 55.
                    switch (value.hashCode()) {
                        case 48:
                            if (!value.equals("0")) {
                                break;
                            } else {
                                return ImageView.ScaleType.MATRIX;
                            }
                        case 49:
                            if (!value.equals("1")) {
                                break;
                            } else {
                                return ImageView.ScaleType.FIT_XY;
                            }
                        case 50:
                            if (!value.equals("2")) {
                                break;
                            } else {
                                return ImageView.ScaleType.FIT_START;
                            }
                        case 51:
                            if (!value.equals("3")) {
                                break;
                            } else {
                                return ImageView.ScaleType.FIT_CENTER;
                            }
                        case 52:
                            if (!value.equals("4")) {
                                break;
                            } else {
                                return ImageView.ScaleType.FIT_END;
                            }
                        case 53:
                            if (!value.equals("5")) {
                                break;
                            } else {
                                return ImageView.ScaleType.CENTER;
                            }
                        case 54:
                            if (!value.equals("6")) {
                                break;
                            } else {
                                return ImageView.ScaleType.CENTER_CROP;
                            }
                        case 55:
                            if (!value.equals("7")) {
                                break;
                            } else {
                                return ImageView.ScaleType.CENTER_INSIDE;
                            }
                    }
            }
        }
        return ImageView.ScaleType.FIT_CENTER;
    }

    public static final String resolveText(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Any '@' text is read with getString, including a numeric "@123". Other text is returned
        // unchanged.
        return StringsKt.startsWith(value, "@", false) ? context.getResources().getString(resolveResId(context, value)) : value;
    }

    /**
     * For "?attr/colorAccent", the text after '?' is "attr/colorAccent". It is prefixed with the
     * package name to give "pkg:attr/colorAccent". "?android:attr/x" already starts with "android"
     * and keeps its own prefix.
     */
    private final int resolveAttrId(Context context, String value) {
        String substring = value.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
        if (!StringsKt.startsWith(substring, "android", false)) {
            substring = context.getPackageName() + ':' + substring;
        }
        // With a fully qualified "package:type/name" string, getIdentifier needs no separate type
        // or package. A name that is not found gives 0.
        int identifier = context.getResources().getIdentifier(substring, null, null);
        TypedValue typedValue = new TypedValue();
        // Returns the resource the theme maps the attribute to. If the id is 0 or the theme has no
        // value for it, the attribute id itself comes back.
        return (identifier == 0 || !context.getTheme().resolveAttribute(identifier, typedValue, true)) ? identifier : typedValue.resourceId;
    }

    public static final String resolveStringResource(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Narrower than resolveText: only "@string..." and "@android:string..." are resolved.
        // "@123" and "@id/x" come back as plain text.
        return (StringsKt.startsWith(value, "@string", false) || StringsKt.startsWith(value, "@android:string", false)) ? context.getString(resolveResId(context, value)) : value;
    }

    /**
     * Accepts the names "normal", "bold" and "italic", the hex codes "0x0" to "0x3", and
     * "bold|italic" in either order. Null, unknown text and a same-hash string that fails equals
     * all give NORMAL.
     */
    public static final int parseFontStyle(String value) {
        if (value == null) {
            return Typeface.NORMAL;
        }
        // "italic" breaks out to the final return. Spaces are not allowed, so "bold | italic" gives
        // NORMAL.
        switch (value.hashCode()) {
            case -1178781136:
                if (!value.equals("italic")) {
                    return Typeface.NORMAL;
                }
                break;
            case -1039745817:
                if (!value.equals("normal")) {
                    return Typeface.NORMAL;
                }
                return Typeface.NORMAL;
            case 49896:
                if (!value.equals("0x0")) {
                    return Typeface.NORMAL;
                }
                return Typeface.NORMAL;
            case 49897:
                if (!value.equals("0x1")) {
                    return Typeface.NORMAL;
                }
                return Typeface.BOLD;
            case 49898:
                if (!value.equals("0x2")) {
                    return Typeface.NORMAL;
                }
                return Typeface.ITALIC;
            case 49899:
                if (!value.equals("0x3")) {
                    return Typeface.NORMAL;
                }
                return Typeface.BOLD_ITALIC;
            case 3029637:
                if (!value.equals("bold")) {
                    return Typeface.NORMAL;
                }
                return Typeface.BOLD;
            default:
                switch (value.hashCode()) {
                    case 643907793:
                        if (!value.equals("italic|bold")) {
                            return Typeface.NORMAL;
                        }
                        return Typeface.BOLD_ITALIC;
                    case 1702544263:
                        if (!value.equals("bold|italic")) {
                            return Typeface.NORMAL;
                        }
                        return Typeface.BOLD_ITALIC;
                    default:
                        return Typeface.NORMAL;
                }
        }
        return Typeface.ITALIC;
    }

    public static final int resolveViewId(Context context, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (StringsKt.startsWith(value, "@", false)) {
            try {
                return Integer.parseInt(StringsKt.replace(value, "@", "", false));
            } catch (NumberFormatException unused) {
            }
        }
        return (!Intrinsics.areEqual("@id/ds_metadata_id", value) && !Intrinsics.areEqual("@+id/ds_metadata_id", value)) ? ((!Intrinsics.areEqual("@id/ds_back_button_id", value) && !Intrinsics.areEqual("@+id/ds_back_button_id", value)) ? ((!Intrinsics.areEqual("@id/ds_step_indicator_id", value) && !Intrinsics.areEqual("@+id/ds_step_indicator_id", value)) ? IdResolver.getInstance().resolve(value) : IdRes.stepIndicatorId) : IdRes.backButtonId) : IdRes.metadataId;
    }

    /**
     * The match is case-sensitive, so "GONE" counts as unknown and gives VISIBLE. "1" or
     * "invisible" give INVISIBLE, and "2" or "gone" give GONE.
     */
    public static final int parseVisibility(String value) {
        if (value == null) {
            return View.VISIBLE;
        }
        // Numeric codes and names map alike. Null and unknown strings count as visible.
        switch (value.hashCode()) {
            case 48:
                if (!value.equals("0")) {
                    return View.VISIBLE;
                }
                return View.VISIBLE;
            case 49:
                if (!value.equals("1")) {
                    return View.VISIBLE;
                }
                return View.INVISIBLE;
            case 50:
                if (!value.equals("2")) {
                    return View.VISIBLE;
                }
                return View.GONE;
            case 3178655:
                if (!value.equals("gone")) {
                    return View.VISIBLE;
                }
                return View.GONE;
            case 466743410:
                if (!value.equals("visible")) {
                    return View.VISIBLE;
                }
                return View.VISIBLE;
            case -1901805651:
                if (!value.equals("invisible")) {
                    return View.VISIBLE;
                }
                return View.INVISIBLE;
            default:
                return View.VISIBLE;
        }
    }

    // Pads or expands short hex forms before handing them to Color.parseColor.
    public static final int parseColor(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (!StringsKt.startsWith(value, "#", false)) {
            // Input without '#' throws IllegalStateException, which is why resolveColor checks the
            // prefix first.
            throw new IllegalStateException("Hex color should start with #, please check that before the call to this method: " + value);
        }
        // "#0" returns 0, which is fully transparent. "#1" instead becomes "#000001", and
        // Color.parseColor makes six-digit forms opaque, giving 0xFF000001.
        if (Intrinsics.areEqual("#0", value)) {
            return 0;
        }
        // Lengths include the '#'. "#f" becomes "#00000f", "#ab" becomes "#0000ab", "#abcd"
        // becomes "#00abcd" and "#abcde" becomes "#0abcde". Seven and nine characters are already
        // "#rrggbb" and "#aarrggbb" and pass through unchanged.
        switch (value.length()) {
            case 2:
                return Color.parseColor("#00000" + StringsKt.replace(value, "#", "", false));
            case 3:
                return Color.parseColor("#0000" + StringsKt.replace(value, "#", "", false));
            case 4:
                char charAt = value.charAt(1);
                char charAt2 = value.charAt(2);
                char charAt3 = value.charAt(3);
                // Each digit is doubled, so "#abc" becomes "#aabbcc".
                return Color.parseColor("#" + charAt + charAt + charAt2 + charAt2 + charAt3 + charAt3);
            case 5:
                return Color.parseColor("#00" + StringsKt.replace(value, "#", "", false));
            case 6:
                return Color.parseColor("#0" + StringsKt.replace(value, "#", "", false));
            case 7:
            case 9:
                return Color.parseColor(value);
            case 8:
                // "#1234567" becomes "#01234567", an eight-digit form whose first pair is alpha.
                return Color.parseColor("#0" + StringsKt.replace(value, "#", "", false));
            default:
                // "#" alone and strings longer than nine characters throw here. Bad hex digits
                // make Color.parseColor throw instead.
                throw new IllegalStateException("Unknown color from value: " + value);
        }
    }

    public final int spToPx(Context context, float sp) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The result follows the font scale. It truncates like dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The cast truncates, so 3dp at density 1.5 gives 4.5 and then 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Looks the name up in the app's own package, for example type "id" and name "title". A name
     * that is not found, or a lookup that throws, gives 0.
     */
    public final int findResourceId(Context context, String type, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
