package views

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Looks a child view up by id the first time it is read (`val x: T by ViewLookup.lazyView(this, R.id.x)`).
 */
object ViewLookup {

    fun <T : View> lazyView(activity: Activity, @IdRes id: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) { activity.findViewById<T>(id) }

    fun <T : View> lazyView(view: View, @IdRes id: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) { view.findViewById<T>(id) }
}
