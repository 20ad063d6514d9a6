/*
 * Checks that the app's image loader turns vector XML text into a drawable that draws its paths
 * inside their group's translation and applies an optional tint, and that it refuses other root
 * elements. One loader and one vector feed a render helper, whose bitmap pixels the tests read.
 */
package drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import app.errors.ImageLoaderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VectorInflationTest {
    private val loader = ImageLoaderFactory(RuntimeEnvironment.getApplication()).create()

    /**
     * The 2 by 2 viewport scales to 10 px, 5 px per unit; the path spans x 0 to 1, shifted to 1 to
     * 2 by the group, so pixel columns 5 to 9 are red and 0 to 4 stay empty.
     */
    private val square = """<?xml version="1.0" encoding="utf-8"?>
        <vector xmlns:android="http://schemas.android.com/apk/res/android"
            android:width="10px" android:height="10px"
            android:viewportWidth="2" android:viewportHeight="2">
            <group android:translateX="1">
                <path android:pathData="M0,0 L1,0 L1,2 L0,2 Z" android:fillColor="#FF0000"/>
            </group>
        </vector>"""

    private fun render(tint: Int?): Bitmap {
        val drawable = loader.getDrawable(square, tint)
        // A new ARGB_8888 bitmap starts fully transparent, so pixels no path covers read 0.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // The drawable draws only within its bounds, so these must match the bitmap.
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    @Test fun pathsAreDrawnInTheirGroupAndTinted() {
        val plain = render(null)
        assertEquals(10, plain.width)
        assertEquals(0, plain.getPixel(2, 5))
        assertEquals(Color.RED, plain.getPixel(7, 5))
        // With a tint the same pixel takes the tint colour in place of the path's red fill.
        assertEquals(Color.BLUE, render(Color.BLUE).getPixel(7, 5))
    }

    @Test fun otherRootsAreRefused() {
        // Any exception counts: the test checks only that the root element is refused.
        assertThrows(Exception::class.java) { loader.getDrawable("<shape/>", null) }
    }
}
