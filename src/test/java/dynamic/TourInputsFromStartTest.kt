package dynamic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity.InputImageImportActivity
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.IdResolver
import java.io.File

/**
 * D7: on the tour's inputs page, a typed name within its lengths is injected into the greeting, one too long shows its
 * error and is not kept; "Pick a picture" opens the import screen, where a cancelled pick stores nothing and a picked
 * image is fitted into its slot and previewed on the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TourInputsFromStartTest {

    @Test
    fun typedTextIsInjectedAndAPickedImageIsPreviewed() {
        val tour = Tour.open()
        FromStart.tap(tour, "Try the inputs", 1_000)
        val page = FromStart.next(tour, PageContainerActivity::class.java)
        assertNotNull(FromStart.shown(page, "2 to 12 letters")) // the template rule text action leaves its target's text
        val name = page.findViewById<EditText>(IdResolver.getInstance().resolve("@id/tour_name"))
        name.setText("Ada")
        FromStart.tap(page, "Say hello", 1_000)
        assertNotNull(FromStart.shown(page, "Hello Ada!"))
        name.setText("Ada Lovelace King")
        assertEquals("At most 12 letters", name.error)
        FromStart.tap(page, "Say hello", 1_000)
        assertNotNull(FromStart.shown(page, "Hello [INPUT_TEXT_ID:tour_name]!"))

        val preview = page.findViewById<ImageView>(IdResolver.getInstance().resolve("@id/tour_picture"))
        fun pick(result: Int, data: Intent?) {
            FromStart.tap(page, "Pick a picture", 1_000)
            val importer = FromStart.next(page, InputImageImportActivity::class.java)
            val request = shadowOf(importer).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(importer).receiveResult(request.intent, result, data)
            FromStart.settle(1_000)
            assertTrue(importer.isFinishing)
        }
        pick(Activity.RESULT_CANCELED, null)
        assertNull(preview.drawable)
        val file = File(page.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val shown = (preview.drawable as BitmapDrawable).bitmap
        assertEquals(100 to 50, shown.width to shown.height)
    }
}
