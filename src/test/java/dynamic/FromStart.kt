package dynamic

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsSdk
import app.torrelio.TorreLio
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Drives the app from its start: Home, then each activity it or a page starts, with app time run as on a device. */
object FromStart {

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Runs [ms] of app time; activities that finished are destroyed, as Android does. */
    fun settle(ms: Long = 3_000) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            opened.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        }
    }

    /** The state the onboarding's pages leave (see OnboardingFromStartTest): the interest answered, the onboarding complete. */
    fun onboarded(interest: String = "focus") {
        TorreLio.sharedPrefsStore().setAnswer("interest_selection", interest)
        AdsSdk.onBoardingManager.start()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Home as the launcher opens it, after [ms] of app time (the start's sync, then the onboarding it shows; 0: Home
     * before them), on the tab whose bottom-bar item is [tabId] (the first tab if none).
     */
    fun home(tabId: Int? = null, ms: Long = 10_000): HomeActivity =
        open(Robolectric.buildActivity(HomeActivity::class.java)).also { home ->
            settle(ms)
            idle()
            if (tabId != null) {
                home.findViewById<View>(tabId).performClick()
                idle()
            }
        }

    /** The store page as the Moods tab's premium banner opens it, once the onboarding the start showed is left. */
    fun store(): PageContainerActivity {
        val home = home()
        next(home, PageContainerActivity::class.java).onBackPressed()
        settle(1_000)
        home.findViewById<View>(R.id.home_moods_premium_banner).performClick()
        return next(home, PageContainerActivity::class.java)
    }

    /** Taps the view showing [text] on [page] (taps closer than 400 ms to the last are debounced), then runs [ms] of app time. */
    fun tap(page: Activity, text: String, ms: Long = 0) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shown(page, text)!!.performClick()
        settle(ms)
    }

    private fun <A : Activity> open(controller: ActivityController<A>): A = controller.setup().get().also { opened += controller }

    /** Opens the activity [from] started last (as Android would) and lets it load for [ms] of app time. */
    fun <A : Activity> next(from: Activity, type: Class<A>, ms: Long = 3_000): A {
        val intent = requireNotNull(shadowOf(from).nextStartedActivity) { "${from.javaClass.simpleName} started nothing" }
        require(intent.component!!.className == type.name) { "started ${intent.component}" }
        return open(Robolectric.buildActivity(type, intent)).also { settle(ms); idle() }
    }

    /** The placement of the page container [from] opened last; its page opens and the user leaves it with back. */
    fun placement(from: Activity): String {
        val page = next(from, PageContainerActivity::class.java, 0)
        page.onBackPressed()
        settle(100)
        return page.intent.getStringExtra("page_container_activity.extra.placement_key")!!
    }

    /** The item views a list shows, in order. */
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** Brings [activity] back on top as Android does when what covered it closes: it stops, then starts and resumes. */
    fun returnTo(activity: Activity) {
        opened.single { it.get() === activity }.pause().stop().restart().start().resume()
        settle(1_000)
    }

    /** The view on screen (shown, and within its parents' bounds: not a pager's next page) whose text is [text]. */
    fun shown(activity: Activity, text: String, onScreen: Boolean = true): View? {
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric draws no frames: one frame lets scrolls in progress (a pager's step change) reach their end.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return find(activity.window.decorView, text, onScreen)
    }

    private fun find(view: View, text: String, onScreen: Boolean): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view.takeIf { !onScreen || it.getGlobalVisibleRect(Rect()) }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text, onScreen)?.let { return it }
        return null
    }
}
