package dynamic

import android.app.Activity
import android.view.View
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The tour page of the served configuration (tour_nav.xml), from the start: out of the onboarding, the Moods banner's store, its tour link. */
object Tour {

    fun open(): PageContainerActivity {
        val home = FromStart.home()
        FromStart.next(home, PageContainerActivity::class.java).onBackPressed() // leaves the onboarding
        FromStart.settle(1_000)
        home.findViewById<View>(R.id.home_moods_premium_banner).performClick()
        val store = FromStart.next(home, PageContainerActivity::class.java)
        tap(store, "Take the tour")
        return FromStart.next(store, PageContainerActivity::class.java)
    }

    /** Taps the view showing [text] (taps closer than 400 ms are debounced) and lets the app run. */
    fun tap(page: Activity, text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        FromStart.shown(page, text)!!.performClick()
        FromStart.settle(1_000)
    }
}
