/*
 * Keeps one process-wide holder built from the first Context passed to init and lazily creates a
 * NotificationPermissionManager from it on first access. Later init calls are ignored; every
 * getter dereferences the instance with !!, so calling one before init throws a
 * NullPointerException.
 */
package app.permission

import android.annotation.SuppressLint
import android.content.Context
import com.ralvalor.sdk.appkits.notification.permission.internal.NotificationPermissionManager

class PermissionHolder private constructor(private val context: Context) {

    private val component: NotificationPermissionManager by lazy {
        NotificationPermissionManager(context)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: PermissionHolder? = null

        fun init(context: Context) {
            if (instance != null) return
            instance = PermissionHolder(context)
        }

        fun getAppContext() = instance!!.context

        fun getPermissionHelper(): NotificationPermissionHandler = instance!!.component
        fun getPermissionComponent() = instance!!.component
    }
}
