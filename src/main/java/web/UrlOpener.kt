package web

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a URL of a dynamic page in the browser.
 */
object UrlOpener {

    @JvmStatic
    fun open(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
