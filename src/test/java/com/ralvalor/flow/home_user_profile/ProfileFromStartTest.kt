/*
 * Runs the profile edit path from the app's start against the stub backend. It keeps Home's
 * controller so that Home can be stopped while the edit screen runs and brought back afterwards. A
 * fresh profile shows zero stats, and the edit screen's save button enables once a name is typed.
 * A gallery pick is answered with a registered content URI, and saving finishes the screen. On
 * return, Home's Profile tab shows the new name, and the picture replaces the first letter.
 */
package com.ralvalor.flow.home_user_profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralvalor.flow.R
import com.ralvalor.flow.home.HomeActivity
import com.ralvalor.flow.profile_edit.EditProfileActivity
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** A5 and A6 from the app's start: the Profile tab's stats and edit button; the name and picture saved on the edit screen show on the tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileFromStartTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theEditedNameAndPictureShowOnTheProfileTab() {
        StubBackend.start()
        val homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        idle()
        home.findViewById<View>(R.id.home_fragment_user_profile).performClick()
        idle()
        assertEquals("0 min", home.findViewById<TextView>(R.id.user_profile_goal_global_flow_time).text.toString())
        assertEquals("0", home.findViewById<TextView>(R.id.user_profile_goal_global_max_streak).text.toString())

        home.findViewById<View>(R.id.user_profile_edit).performClick()
        val editIntent = shadowOf(home).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, editIntent.component!!.className)
        // Moves Home to stopped, as it would be under the edit screen, so that restart and resume
        // below replay its return to the front.
        homeController.pause().stop()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, editIntent).setup().get()
        val save = edit.findViewById<TextView>(R.id.profile_edit_save_button)
        // Save starts disabled and becomes enabled once the name field's text changes.
        assertFalse(save.isEnabled)

        edit.findViewById<TextView>(R.id.profile_edit_name_edit_text).text = "Zoe"
        assertTrue(save.isEnabled)
        edit.findViewById<View>(R.id.profile_edit_user_picture_label).performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("content://gallery/images/1")
        // Registers bytes for the URI, so that opening the picked photo through the content
        // resolver yields a stream.
        shadowOf(edit.contentResolver).registerInputStream(photo, ByteArrayInputStream("jpeg".toByteArray()))
        // Delivers the pick result with the photo URI as its data, as a gallery app would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle()
        save.performClick()
        idle()
        assertTrue(edit.isFinishing)

        // Brings Home back to the front, which is when the tab shows the saved name and picture.
        homeController.restart().resume()
        idle()
        assertEquals("Zoe", home.findViewById<TextView>(R.id.user_profile_profile_username).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.user_profile_user_picture).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.user_profile_user_first_letter).visibility)
    }
}
