/*
 * Builds EditProfilePresenter by hand and drives it against a recording Screen. It uses a real
 * profile store over SharedPreferences, picture paths under the app's files directory, file
 * operations on java.io.File, and an analytics proxy that does nothing. The presenter is lazy, so
 * it is created on first use, which in both tests comes after the store's name is set. A picked
 * picture is read through the shadow content resolver into the temporary path, and each step idles
 * the main looper so the presenter's results reach the screen before the assertions.
 */
package com.ralvalor.flow.profile_edit

import android.app.Application
import android.net.Uri
import android.os.Looper
import app.analytics3.AnalyticsEvents
import app.filesystem.FileTransfer
import app.goals.GoalPreferencesStore
import app.goals.UserProfileStore
import app.profile.ProfilePicturePaths
import contract.ProfileScreen
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tasks.TaskExecutorImpl

/** A6: the edit-profile rules: name length, picked picture kept apart until saved, leave-without-saving prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val store: UserProfileStore = GoalPreferencesStore(app.getSharedPreferences("user_profile", 0))
    private val paths = ProfilePicturePaths(app.filesDir.path)
    /**
     * A dynamic proxy for AnalyticsEvents; every call on it returns null and nothing is recorded.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsEvents::class.java)) { _, _, _ -> null } as AnalyticsEvents
    /**
     * Existence checks and deletes act on the real files, so the tests can see which picture files
     * are left.
     */
    private val files = object : EditProfilePresenter.FileOperations {
        override fun fileExists(path: String) = File(path).exists()
        override fun deleteFile(path: String) {
            File(path).delete()
        }
    }
    private val presenter by lazy { EditProfilePresenter(store, FileTransfer(app), TaskExecutorImpl(), paths, files, analytics) }
    private val screen = Screen()

    /**
     * Registers the string's bytes as the content of a content URI, then passes that URI to the
     * presenter. For example, pick("new picture") leaves a temporary file whose text is "new
     * picture".
     */
    private fun pick(bytes: String) {
        val uri = Uri.parse("content://gallery/images/$bytes")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes.toByteArray()))
        presenter.onImagePicked(uri)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aValidNameAndThePickedPictureAreSavedThePictureMovedFromItsTemporaryFile() {
        store.name = "Bob"
        presenter.attachView(screen)
        assertEquals("Bob", screen.name)
        // A name equal to the stored one keeps save disabled.
        assertFalse(screen.canSave)

        // 31 characters gives "max 30", so 30 is the longest name accepted.
        screen.name = "x".repeat(31)
        presenter.onNameChanged()
        assertEquals("max 30", screen.error)
        assertFalse(screen.canSave)
        // Two spaces give the min error, so whitespace alone does not count as a name.
        screen.name = "  "
        presenter.onNameChanged()
        assertEquals("min", screen.error)
        // " Ann " clears the error, and it is stored trimmed as "Ann" after saving.
        screen.name = " Ann "
        presenter.onNameChanged()
        assertEquals(null, screen.error)
        assertTrue(screen.canSave)

        pick("new picture")
        // The picked picture is shown from the temporary path, and nothing is written to the saved
        // picture path until save.
        assertEquals(paths.tempPicturePath, screen.image)
        assertFalse(File(paths.picturePath).exists())

        // Saving moves the temporary file to the saved path: the saved file holds the picked bytes
        // and the temporary file is gone.
        presenter.onSaveClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.closed)
        assertEquals("Ann", store.name)
        assertEquals("new picture", File(paths.picturePath).readText())
        assertFalse(File(paths.tempPicturePath).exists())
    }

    @Test
    fun leavingWithAnUnsavedPictureAsksFirstThenDropsOnlyThePickedFile() {
        // An earlier saved picture is written first, so the test can check it survives leaving
        // without saving.
        File(paths.picturePath).apply { parentFile!!.mkdirs(); writeText("saved picture") }
        store.name = "Ann"
        presenter.attachView(screen)

        pick("new picture")
        // Back with an unsaved picture shows the confirmation and does not close; cancel hides it
        // again.
        presenter.onBackPressed()
        assertTrue(screen.confirmation)
        assertFalse(screen.closed)
        presenter.onExitCancelClicked()
        assertFalse(screen.confirmation)

        presenter.onBackPressed()
        // Confirming the exit closes the screen and deletes only the temporary file; the saved
        // picture and name stay as they were.
        presenter.onExitConfirmed()
        assertTrue(screen.closed)
        assertFalse(File(paths.tempPicturePath).exists())
        assertEquals("saved picture", File(paths.picturePath).readText())
        assertEquals("Ann", store.name)
    }

    /**
     * Keeps the last value the presenter pushed for each call the tests check. nameText hands back
     * the name field, so the presenter reads whatever the test wrote there. Error texts carry the
     * max length, so "max 30" can be asserted.
     */
    private class Screen : ProfileScreen {
        var name = ""
        var error: String? = null
        var canSave = false
        var image: String? = null
        var confirmation = false
        var closed = false

        override fun showInitialData(name: String?, picturePath: String?) {
            // A null name is stored as an empty string.
            this.name = name ?: ""
        }
        override fun setNameMaxLength(maxLength: Int) {}
        override fun showNameMaxError(maxLength: Int) {
            error = "max $maxLength"
        }
        override fun clearNameError() {
            error = null
        }
        override fun showNameMinError() {
            error = "min"
        }
        override fun showNamePreview(name: String?) {}
        override fun showImage(imagePath: String) {
            image = imagePath
        }
        override fun setSaveEnabled(enabled: Boolean) {
            canSave = enabled
        }
        override fun showImportError() {}
        override fun showConfirmation() {
            confirmation = true
        }
        override fun hideConfirmation() {
            confirmation = false
        }
        override fun close() {
            closed = true
        }
        override fun nameText() = name
        override fun pickImage() {}
    }
}
