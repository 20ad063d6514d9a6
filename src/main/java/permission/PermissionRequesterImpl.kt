/*
 * Asks for Android runtime permissions and reports the outcome to one stored callback.
 * requestPermissions prompts only for permissions not yet granted and answers at once when none
 * are missing. The activity must forward the system's answer to onRequestPermissionsResult, which
 * rechecks each permission itself instead of reading grantResults.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal class PermissionRequesterImpl : PermissionRequester {

    companion object {

        /**
         * Results carrying any other request code are ignored, so this value must differ from
         * other request codes the same activity uses.
         */
        const val REQUEST_CODE = 4243
    }

    private var callback: PermissionRequester.PermissionCallback? = null

    override fun setCallback(callback: PermissionRequester.PermissionCallback?) {
        this.callback = callback
    }

    override fun requestPermissions(activity: Activity, permissionNames: List<String>) {

        val toRequest = mutableListOf<String>()
        permissionNames.forEach {
            if (!hasPermission(activity, it)) {
                toRequest.add(it)
            }
        }

        if (toRequest.isEmpty()) {
            // With nothing missing, the callback gets the full input list and true without any
            // system dialog; an empty input list also ends here.
            callback?.onResult(permissionNames, true)
            return
        }

        ActivityCompat.requestPermissions(
            activity,
            toRequest.toTypedArray(),
            REQUEST_CODE
        )
    }

    fun hasPermission(context: Context, permissionName: String): Boolean =
        ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        if (requestCode != REQUEST_CODE) return

        // Without a callback the result is dropped, as is an empty permissions array.
        val cb = callback ?: return

        if (permissions.isEmpty()) return

        var granted = true
        // The result is true only if every returned permission is held now; e.g. camera granted
        // but microphone denied reports false for the whole list.
        for (permission in permissions) {
            if (!hasPermission(activity, permission)) {
                granted = false
                break
            }
        }

        cb.onResult(permissions.toList(), granted)
    }
}
