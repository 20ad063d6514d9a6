/*
 * Checks FileTransfer through its LinkMatcher interface. matchesUri copies the content behind a
 * file URI to a temporary path, and matches then moves that temporary file to the final path,
 * removing the source. A second move of the same source returns false because the temporary file
 * no longer exists.
 */
package app.filesystem

import android.content.Context
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A6: the picked picture is copied from its content URI to a temporary file, which is then moved to the profile picture path. */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aPickedPictureIsCopiedThenMovedIntoPlace() {
        val picked = File(context.cacheDir, "gallery/photo.jpg").apply { parentFile!!.mkdirs(); writeText("jpeg bytes") }
        val temporary = File(context.filesDir, "profile/picture_tmp.jpg")
        val final = File(context.filesDir, "profile/picture.jpg")
        // Typed as LinkMatcher so that only that interface's methods are exercised.
        val transfer: LinkMatcher = FileTransfer(context)

        assertTrue(transfer.matchesUri(Uri.fromFile(picked), temporary.absolutePath))
        assertEquals("jpeg bytes", temporary.readText())

        assertTrue(transfer.matches(temporary.absolutePath, final.absolutePath))
        assertFalse(temporary.exists())
        assertEquals("jpeg bytes", final.readText())

        assertFalse(transfer.matches(temporary.absolutePath, final.absolutePath))
    }
}
