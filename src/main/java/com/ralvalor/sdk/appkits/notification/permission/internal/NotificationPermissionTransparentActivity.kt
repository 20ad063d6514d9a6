/*
 * Transparent activity whose only job is to ask for the notification permission. It closes at once
 * if the permission is already held or the device is below API 33. Otherwise it shows the system
 * request and closes after the answer, whatever it was. Before closing, it makes the shared
 * permission component re-evaluate its status.
 */
package com.ralvalor.sdk.appkits.notification.permission.internal

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionHolder

internal class NotificationPermissionTransparentActivity : AppCompatActivity() {

	companion object {
		@SuppressLint("InlinedApi", "Checked in isPermissionGranted")
		private val requiredPermissions = arrayOf(
			Manifest.permission.POST_NOTIFICATIONS
		)

		private const val PERMISSION_REQUEST_CODE = 5113

		fun start(context: Context) {
			Intent(context, NotificationPermissionTransparentActivity::class.java).run {
				if (context !is Activity) {
					// CLEAR_TOP is added only for non-Activity contexts, together with the
					// NEW_TASK they require.
					flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
				}
				context.startActivity(this)
			}
		}
	}

	private fun hasNotificationPermission(): Boolean {
		// Notification permission was automatically granted before requiring this permission
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return true
		}
		val result = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
		return result == PackageManager.PERMISSION_GRANTED
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (hasNotificationPermission()) {
			finish()
		} else {
			ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE)
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		// Runs for any request code and any grant result, right before the activity finishes.
		PermissionHolder.getPermissionComponent().evaluateStatus()

		finish()
	}
}
