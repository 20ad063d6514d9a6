/*
 * Resolves colors with Android's Color.parseColor, which throws IllegalArgumentException for
 * unparseable strings.
 */
package catalog;

import android.graphics.Color;

public final class HexColorResolver implements CatalogParser2.ColorResolver {

    HexColorResolver() {
    }

    @Override
    public int parseColor(String colorStr) {
        return Color.parseColor(colorStr);
    }
}
