/*
 * Exercises the requester from PermissionRequesterFactory against a Robolectric activity,
 * recording each callback as a pair of permissions and granted. A held permission is answered at
 * once, without asking. A missing one is requested through the activity and answered only when a
 * result with the same request code comes back.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PermissionRequesterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val requester = PermissionRequesterFactory().createRequester()
    /**
     * A new test instance per test keeps this list and the registered callback from carrying over
     * between tests.
     */
    private val results = mutableListOf<Pair<List<String>, Boolean>>()

    init {
        requester.setCallback { permissions, granted -> results.add(permissions to granted) }
    }

    @Test fun heldPermissionsAnswerAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        requester.requestPermissions(activity, listOf(Manifest.permission.CAMERA))
        assertEquals(listOf(listOf(Manifest.permission.CAMERA) to true), results)
    }

    @Test fun missingPermissionsAreAskedAndTheAnswerIsReadBack() {
        val camera = Manifest.permission.CAMERA
        requester.requestPermissions(activity, listOf(camera))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(camera), asked.requestedPermissions.toList())
        assertTrue(results.isEmpty())

        // The denial is recorded as false. After the grant, the second result with the same code
        // records true, matching both the grant state and the passed array.
        requester.onRequestPermissionsResult(activity, asked.requestCode, arrayOf(camera), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(activity.application).grantPermissions(camera)
        requester.onRequestPermissionsResult(activity, asked.requestCode, arrayOf(camera), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A request code one above the asked one does not belong to this request, and it adds
        // nothing to the results.
        requester.onRequestPermissionsResult(activity, asked.requestCode + 1, arrayOf(camera), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(listOf(camera) to false, listOf(camera) to true), results)
    }
}
