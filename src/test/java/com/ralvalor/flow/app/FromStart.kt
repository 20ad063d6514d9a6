package com.ralvalor.flow.app

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The tests' way in: Home as the launcher opens it (the stub backend is up: TestFlowApp), and the screens it starts. */
object FromStart {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Home after the app's start, showing the tab whose bottom-bar item is [tabId] (the first tab if none). */
    fun home(tabId: Int? = null): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        if (tabId != null) {
            home.findViewById<View>(tabId).performClick()
            idle()
        }
        return home
    }

    /** The activity [from] started last, which must be a [type], created, started and resumed from its intent. */
    fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The store or other placement [from] opened last (its page container's placement key); its page opens and is closed. */
    fun placement(from: Activity): String {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PageContainerActivity::class.java.name, intent.component!!.className)
        // The store page opens, and the user closes it
        val page = Robolectric.buildActivity(PageContainerActivity::class.java, intent).setup()
        idle()
        page.get().onBackPressed()
        idle()
        page.pause().stop().destroy()
        idle()
        return intent.getStringExtra("page_container_activity.extra.placement_key")!!
    }

    /** The item views a list shows, in order. */
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
}
