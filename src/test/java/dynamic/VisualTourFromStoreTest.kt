package dynamic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import resource.IdResolver

/**
 * D8: the store page's visual tour link opens the served visuals page: its gradient view paints its two colours, the
 * image set fills the cover under the foreground view's overlay, the video reader plays its served video in a loop
 * until "Play once" turns looping off and the completion shows its follow-up, and "Hide the text" masks the text
 * and hides itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisualTourFromStoreTest {

    @Test
    fun theVisualsPageDrawsPlaysAndMasks() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 50) }
        val store = FromStart.store()
        FromStart.tap(store, "Visual tour")
        val page = FromStart.next(store, PageContainerActivity::class.java)
        fun <V : View> view(name: String) = page.findViewById<V>(IdResolver.getInstance().resolve("@id/$name"))

        val gradient = view<View>("visuals_gradient").background as GradientDrawable
        assertArrayEquals(intArrayOf(0xFF2E4A7D.toInt(), 0xFFF2B233.toInt()), gradient.colors)
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.orientation)
        val cover = view<View>("visuals_cover")
        val drawn = Bitmap.createBitmap(cover.width, cover.height, Bitmap.Config.ARGB_8888).also { cover.draw(Canvas(it)) }
        assertEquals(0xFF9BE39B.toInt(), drawn.getPixel(1, 1)) // the image set's colour, outside the overlay's oval
        assertEquals(0xFF455A64.toInt(), drawn.getPixel(cover.width / 2, cover.height / 2)) // the foreground on top

        FromStart.settle(5_000) // longer than the 2 s video: it loops
        assertNull(FromStart.shown(page, "Video watched"))
        FromStart.tap(page, "Play once")
        FromStart.settle(3_000)
        assertNotNull(FromStart.shown(page, "Video watched"))

        FromStart.tap(page, "Hide the text")
        assertSame(PasswordTransformationMethod.getInstance(), view<EditText>("visuals_secret").transformationMethod)
        assertNull(FromStart.shown(page, "Hide the text"))
    }
}
