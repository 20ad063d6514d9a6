package dynamic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import app.ads.AdsSdk
import app.ads.DebugParams
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import resource.IdResolver

/**
 * D8: the store page's visual tour link opens the served visuals page: its gradient view paints its two colours, the
 * image set fills the cover under the foreground view's overlay, the video reader plays its served video in a loop
 * until "Play once" turns looping off and the completion shows its follow-up, and "Hide the text" masks the text
 * and hides itself; the corner views round the corners their attributes name, the drawable set fills its image with a
 * served vector drawable, the bounce frame grows and settles, and the template layout outlines its row's views in
 * the highlight template mode only; the video's player is released when the page closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisualTourFromStoreTest {

    @Test
    fun theVisualsPageDrawsPlaysAndMasks() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 50) }
        val store = FromStart.store()
        ShadowChoreographer.setPaused(true) // frames at the pace of app time, so that the bounce can be watched
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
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

        fun picture(name: String) = view<View>(name).let { v -> Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) } }
        fun cut(b: Bitmap) = listOf(0 to 0, b.width - 1 to 0, b.width - 1 to b.height - 1, 0 to b.height - 1).map { (x, y) -> b.getPixel(x, y) == 0 }
        val dot = picture("visuals_dot")
        assertEquals(listOf(true, true, true, true) to 0xFFF2B233.toInt(), cut(dot) to dot.getPixel(dot.width / 2, dot.height / 2))
        assertEquals(listOf(true, false, true, false), cut(picture("visuals_tag")))
        assertEquals(listOf(true, true, false, false), cut(picture("visuals_tab")))
        val card = picture("visuals_card")
        assertEquals(listOf(true, true, true, true) to Color.WHITE, cut(card) to card.getPixel(card.width / 2, 0)) // its stroke
        assertTrue(view<View>("visuals_card").clipToOutline)
        val leaf = picture("visuals_leaf")
        assertEquals(0 to 0xFFF2B233.toInt(), leaf.getPixel(1, 1) to leaf.getPixel(leaf.width / 2, leaf.height / 2)) // the served vector drawable
        val bounce = view<View>("visuals_bounce")
        assertTrue(List(10) { FromStart.settle(100); bounce.scaleX }.max() > 1.1f)

        FromStart.settle(5_000) // longer than the 2 s video: it loops
        assertNull(FromStart.shown(page, "Video watched"))
        FromStart.tap(page, "Play once")
        FromStart.settle(3_000)
        assertNotNull(FromStart.shown(page, "Video watched"))

        FromStart.tap(page, "Hide the text")
        assertSame(PasswordTransformationMethod.getInstance(), view<EditText>("visuals_secret").transformationMethod)
        assertNull(FromStart.shown(page, "Hide the text"))
        assertEquals(1f, bounce.scaleX) // its bounces are over

        val slot = view<View>("visuals_slot")
        assertNull(slot.background) // the template mode the start sets is off: no highlight
        AdsSdk.setDebugParams(DebugParams.create(false, false, false, null, null, null, null, null, null, DebugParams.TemplateMode.HIGHLIGHT_VIEWS))
        slot.requestLayout()
        FromStart.settle(100)
        assertEquals(0xDD009974.toInt(), (slot.background as GradientDrawable).color!!.defaultColor)
        AdsSdk.setDebugParams(DebugParams.createDefault())

        page.onBackPressed()
        FromStart.settle(1_000)
        assertEquals(listOf(ShadowMediaPlayer.State.END), players.map { it.state }) // the video's player goes with its page
    }
}
