package dynamic

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity

/** The tour page of the served configuration (tour_nav.xml), from the start: the store's tour link. */
object Tour {

    fun open(): PageContainerActivity {
        val store = FromStart.store()
        FromStart.tap(store, "Take the tour", 1_000)
        return FromStart.next(store, PageContainerActivity::class.java)
    }
}
