/*
 * Parses a <vector> element once, at construction, into a list of shapes whose paths already carry
 * their groups' transforms. On each draw it scales them from the viewport to the bounds, then
 * fills and strokes them with one shared Paint. Width and height set the intrinsic size, and a
 * positive viewport is required. Drawable alpha multiplies each colour's own alpha, and the
 * Paint's color filter holds the tint or a later setColorFilter value.
 */
package vector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import app.errors.ChainedException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A vector drawable read from an uncompiled {@code <vector>} document: its groups (translate,
 * scale, rotate around a pivot) and paths (pathData, fill and stroke colours, stroke width), drawn
 * scaled from the viewport to the bounds. A non-null tint paints every path in that colour.
 */
public final class ParsedVectorDrawable extends Drawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Context context;
    /**
     * Parsed paths in document order; later paths paint over earlier ones.
     */
    private final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private final Path drawPath = new Path();
    private float viewportWidth;
    private float viewportHeight;
    /**
     * -1 means no intrinsic size; it stays so when width or height is missing or not positive.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private int alpha = 255;

    /**
     * @param parser positioned on the {@code <vector>} start tag; read up to its end tag.
     */
    public ParsedVectorDrawable(Context context, XmlPullParser parser, Integer tint) throws ChainedException {
        this.context = context;
        try {
            parse(parser);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            // Catching RuntimeException also turns malformed numbers and unknown colours into
            // ChainedException.
            throw new ChainedException("Failed to parse <vector>: " + e.getMessage(), e);
        }
        // SRC_IN paints each drawn pixel in the tint colour, keeping only the path's coverage and
        // alpha.
        if (tint != null) {
            paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        }
    }

    private void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        float density = context.getResources().getDisplayMetrics().density;
        // A missing viewport defaults to 0, which the check below rejects.
        viewportWidth = floatAttr(parser, "viewportWidth", 0f);
        viewportHeight = floatAttr(parser, "viewportHeight", 0f);
        float width = dimension(parser.getAttributeValue(ANDROID, "width"), density);
        float height = dimension(parser.getAttributeValue(ANDROID, "height"), density);
        // For example, width "24dp" at density 2.0 gives 48 px.
        if (width > 0) {
            intrinsicWidth = Math.round(width);
        }
        if (height > 0) {
            intrinsicHeight = Math.round(height);
        }
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            throw new XmlPullParserException("<vector> needs a positive viewportWidth and viewportHeight");
        }

        // Holds cumulative group matrices. The identity at the bottom serves paths outside any
        // group, and each group pushes a copy of its parent's matrix with its own transform
        // appended.
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        // Depth of <vector>; the loop stops at its matching end tag or at the end of the document.
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG && "group".equals(parser.getName())) {
                Matrix matrix = new Matrix(groups.peek());
                float pivotX = floatAttr(parser, "pivotX", 0f);
                float pivotY = floatAttr(parser, "pivotY", 0f);
                // Net effect on a point: shift by minus pivot, scale, rotate, shift back by pivot
                // plus translate, then apply the parent's transform. For example, with pivot
                // (12,12) and rotation 90, (24,12) goes to (12,0), then (0,12), then (12,24).
                matrix.preTranslate(floatAttr(parser, "translateX", 0f) + pivotX,
                        floatAttr(parser, "translateY", 0f) + pivotY);
                matrix.preRotate(floatAttr(parser, "rotation", 0f));
                matrix.preScale(floatAttr(parser, "scaleX", 1f), floatAttr(parser, "scaleY", 1f));
                matrix.preTranslate(-pivotX, -pivotY);
                groups.push(matrix);
            } else if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            } else if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                String pathData = parser.getAttributeValue(ANDROID, "pathData");
                // A path without pathData is skipped, colours and all.
                if (pathData == null) {
                    continue;
                }
                Path path = PathParser.createPathFromPathData(pathData);
                // The group transform is baked in here, so draw only applies the
                // viewport-to-bounds mapping.
                path.transform(groups.peek());
                String fillType = parser.getAttributeValue(ANDROID, "fillType");
                // Anything but evenOdd, including no value, uses nonZero winding.
                path.setFillType("evenOdd".equals(fillType) ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
                // A missing colour gives null, which draw treats as no fill or no stroke; a zero
                // strokeWidth also disables the stroke.
                shapes.add(new Shape(path,
                        color(parser.getAttributeValue(ANDROID, "fillColor"), floatAttr(parser, "fillAlpha", 1f)),
                        color(parser.getAttributeValue(ANDROID, "strokeColor"), floatAttr(parser, "strokeAlpha", 1f)),
                        floatAttr(parser, "strokeWidth", 0f)));
            }
        }
    }

    private static float floatAttr(XmlPullParser parser, String name, float defaultValue) {
        String value = parser.getAttributeValue(ANDROID, name);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    private static float dimension(String value, float density) {
        if (value == null) {
            return -1f;
        }
        // Trailing lowercase unit letters are stripped. "24dp" or "24dip" becomes 24 × density,
        // while "24px", "24" or any other unit stays 24.
        String number = value.replaceAll("[a-z]+$", "");
        float amount = Float.parseFloat(number);
        return value.endsWith("dp") || value.endsWith("dip") ? amount * density : amount;
    }

    /**
     * Reads "#RGB", "#ARGB", "#RRGGBB", "#AARRGGBB", "@color/name" or "@android:color/name";
     * null when the attribute is absent.
     */
    private Integer color(String value, float alphaFactor) {
        if (value == null) {
            return null;
        }
        int color;
        if (value.startsWith("#")) {
            String hex = value.substring(1);
            // Short forms double each digit: "#F80" becomes "#FF8800" and "#8F80" becomes
            // "#88FF8800".
            if (hex.length() <= 4) {
                StringBuilder full = new StringBuilder();
                for (char c : hex.toCharArray()) {
                    full.append(c).append(c);
                }
                hex = full.toString();
            }
            color = Color.parseColor("#" + hex);
        } else if (value.startsWith("@")) {
            // The name after '/' is looked up in the framework package for @android:, otherwise in
            // the app's package.
            boolean framework = value.startsWith("@android:");
            String name = value.substring(value.indexOf('/') + 1);
            Resources resources = context.getResources();
            int id = resources.getIdentifier(name, "color", framework ? "android" : context.getPackageName());
            if (id == 0) {
                throw new IllegalArgumentException("Unknown colour " + value);
            }
            color = resources.getColor(id, context.getTheme());
        } else {
            throw new IllegalArgumentException("Unsupported colour " + value);
        }
        // Scales the colour's alpha by fillAlpha or strokeAlpha. For example, #80FF0000 at 0.5
        // gives round(128 × 0.5) = 64, so #40FF0000.
        int alpha = Math.round(Color.alpha(color) * alphaFactor);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing.
        if (bounds.isEmpty()) {
            return;
        }
        // A 24×24 viewport drawn into bounds (10,10)-(58,58) scales by 2 then shifts by 10, so
        // point (12,12) lands at (34,34).
        drawMatrix.setScale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        drawMatrix.postTranslate(bounds.left, bounds.top);
        for (Shape shape : shapes) {
            // Writes into the shared drawPath, so the stored path stays in viewport units.
            shape.path.transform(drawMatrix, drawPath);
            if (shape.fillColor != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(shape.fillColor);
                // Set after setColor, which also sets alpha. Fill alpha 128 at drawable alpha 128
                // gives 128 × 128 / 255 = 64.
                paint.setAlpha(Color.alpha(shape.fillColor) * alpha / 255);
                canvas.drawPath(drawPath, paint);
            }
            if (shape.strokeColor != null && shape.strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                // Scales by the horizontal factor only: width 2 in a 24-wide viewport drawn 48 px
                // wide strokes 4 px.
                paint.setStrokeWidth(shape.strokeWidth * bounds.width() / viewportWidth);
                paint.setColor(shape.strokeColor);
                paint.setAlpha(Color.alpha(shape.strokeColor) * alpha / 255);
                canvas.drawPath(drawPath, paint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Replaces the constructor's tint filter; null leaves no filter.
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * One drawable path; draw skips any part whose colour is null.
     */
    private static final class Shape {
        final Path path;
        final Integer fillColor;
        final Integer strokeColor;
        final float strokeWidth;

        Shape(Path path, Integer fillColor, Integer strokeColor, float strokeWidth) {
            this.path = path;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
        }
    }
}
