package com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.imageimport.ImageImportMetadata
import input.InputInternalManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InputImageImporterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val inputs = InputInternalManager()

    private fun openImportScreen(metadata: ImageImportMetadata): Activity {
        InputImageImporter(app, inputs).importImage(metadata)
        val started = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(InputImageImportActivity::class.java, started).setup().get()
    }

    @Test
    fun aPickedImageIsFittedIntoTheSlotAndStoredUnderItsId() {
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = openImportScreen(ImageImportMetadata("avatar", 100, 100))

        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val stored = BitmapFactory.decodeFile(inputs.getInputImage("avatar"))
        assertEquals(100, stored.width)
        assertEquals(50, stored.height)
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aCancelledPickStoresNothing() {
        val screen = openImportScreen(ImageImportMetadata("avatar", -1, -1))
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)

        assertNull(inputs.getInputImage("avatar"))
        assertEquals(true, screen.isFinishing)
    }
}
