/*
 * Inflates one image-set view from an XML string under Robolectric and checks how its three
 * attributes land in the view's ImageAction: the src attribute becomes the normal image,
 * background the pressed image and foreground the disabled image.
 */
package sollevik.attr

import action.ImageAction
import android.app.Activity
import android.widget.FrameLayout
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikImageSetActionView
import inflater.ViewInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** D8: a served image set takes each slot's value as the drawable it names, else as a colour when it is one, else as a URL. */
@RunWith(RobolectricTestRunner::class)
class ImageSetAttributesTest {

    @Test
    fun eachSlotTakesItsValueAsDrawableColourOrUrl() {
        // setup() drives the activity through create, start and resume, so the inflater works with
        // a started context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        // The root is passed as parent, and the cast below reads its child 0, so this call must
        // attach the inflated view to the root.
        ViewInflater.create(activity).inflateFromString(
            """
            <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikImageSetActionView
                xmlns:app="http://schemas.android.com/apk/res-auto"
                app:ds_imageSetSrc="https://flow-media.example/media/cover.png"
                app:ds_imageSetBackground="#2E4A7D"
                app:ds_imageSetForeground="@drawable/session_download_background" />
            """.trimIndent(),
            root
        )
        val action = (root.getChildAt(0) as SolleVikImageSetActionView).action as ImageAction

        assertEquals("https://flow-media.example/media/cover.png", (action.normalImage as ImageAction.UrlImageSource).url)
        // The six-digit colour is expected with full alpha; 0xFF2E4A7D is a Long literal
        // (4281223805) that toInt() wraps to -13743491, the signed Int form of that colour.
        assertEquals(0xFF2E4A7D.toInt(), (action.pressedImage as ImageAction.ColorImageSource).color)
        // Only the source type is checked here, not which drawable it resolves to.
        assertTrue(action.disabledImage is ImageAction.DrawableImageSource)
    }
}
