/*
 * Checks HomePresenter's prompt chain with every collaborator faked, except for a real
 * WhatsNewStrategy and a loading manager that is already LOADED. Each case builds a presenter and
 * attaches a recording fake view. It keeps only the calls that mark a prompt: a placement start,
 * tabs shown or hidden, the what's-new mark, the onboarding mark or the review trigger. The cases
 * turn conditions off in sequence, so each expected list shows which single prompt wins.
 */
package com.ralvalor.flow.home

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountkit.AppInitializer
import app.analytics3.AnalyticsEvents
import app.config.remote.RemoteConfig
import app.loading.LoadingManager
import app.navigation.PlacementStarter
import app.onboarding3.OnBoardingStatus
import app.premium.PremiumManager
import app.reminder.ReminderDialog
import app.review.ReviewTrigger
import app.whatsnew.WhatsNewStrategy
import dailyreminder.DisplayDailyReminderScreenManager
import home.HomeViewListener
import network.NetworkConnectionCardBroadcaster
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import playback.Playable
import java.lang.reflect.Proxy

/** A2: once loading is done, Home offers at most one prompt, in the chain's order. */
@RunWith(RobolectricTestRunner::class)
class HomePromptChainTest {

    /**
     * Calls recorded by all fakes of a chain, in order, as "Type.method(args)"; cleared just
     * before the view is attached.
     */
    private val calls = ArrayList<String>()

    /** A stand-in for [type] that records its calls and answers [answers] (by method name), else false/null. */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any>): T {
        val map = mapOf(*answers)
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance if (method.name == "equals") false else 0
            calls += "${T::class.java.simpleName}.${method.name}" +
                (args?.joinToString(",", "(", ")") { if (it is Activity) "activity" else it.toString() } ?: "")
            map[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T
    }

    /**
     * onboardingRunning is what the Playable fake's isActive answers, reminder what
     * shouldShowPrompt answers, whatsNew whether what's-new starts unshown, and permission what
     * shouldShowOnBoarding answers.
     */
    private fun chain(onboardingRunning: Boolean, reminder: Boolean, whatsNew: Boolean, permission: Boolean): List<String> {
        val loading = object : LoadingManager {
            override val loadingState: LiveData<LoadingManager.LoadingState> = MutableLiveData(LoadingManager.LoadingState.LOADED)
            override fun start() {}
            override fun stop() {}
            override fun begin(delayInterval: Long) {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Clears the what's-new preferences so each chain starts with it unshown, then marks it
        // shown when whatsNew is false.
        activity.getSharedPreferences("WhatsNewStrategy.Preferences", 0).edit().clear().commit()
        val whatsNewStrategy = WhatsNewStrategy(activity).apply { if (!whatsNew) markShown() }
        val presenter = HomePresenter(
            fake<ReminderDialog>(),
            loading,
            fake<Playable>("isActive" to onboardingRunning),
            fake<NetworkConnectionCardBroadcaster>(),
            fake<OnBoardingStatus>("shouldShowOnBoarding" to permission),
            fake<PremiumManager>(),
            fake<RemoteConfig>(),
            fake<ReviewTrigger>(),
            whatsNewStrategy,
            fake<DisplayDailyReminderScreenManager>("shouldShowPrompt" to reminder),
            fake<AnalyticsEvents>(),
            fake<PlacementStarter>(),
            object : HomePresenter.HostActivityProvider {
                override fun getActivity(): Activity = activity
            }
        )
        // Drops calls made while the presenter was constructed, so that only calls caused by
        // attachView count.
        calls.clear()
        presenter.attachView(fake<HomeViewListener>())
        // WhatsNewStrategy is real rather than a proxy, so its marking is never recorded; if it
        // started due and is no longer due after attaching, the mark is added by hand.
        if (whatsNew && !whatsNewStrategy.shouldShow()) calls += "WhatsNewStrategy.markShown"
        // distinct collapses repeats of the same call into one entry.
        return calls.filter {
            it.startsWith("PlacementStarter.") || it.startsWith("HomeViewListener.onTabs") || it.startsWith("WhatsNewStrategy.markShown") ||
                it.startsWith("OnBoardingStatus.markOnBoardingShown") || it.startsWith("ReviewTrigger.")
        }.distinct()
    }

    @Test
    fun promptsComeOneAtATimeInTheChainsOrder() {
        // Example: with only the playable's isActive false, the onboarding placement starts; with
        // it true, a due reminder hides the tabs instead, and so on down to the review trigger
        // when nothing else is due.
        assertEquals(listOf("PlacementStarter.startPlacement(activity,$ONBOARDING,FINISH_AFFINITY)"), chain(false, true, true, true))
        assertEquals(listOf("HomeViewListener.onTabsHidden"), chain(true, true, true, true))
        assertEquals(listOf("HomeViewListener.onTabsShown", "WhatsNewStrategy.markShown"), chain(true, false, true, true))
        assertEquals(listOf("OnBoardingStatus.markOnBoardingShown"), chain(true, false, false, true))
        assertEquals(listOf("ReviewTrigger.onTrigger(${ReviewTrigger.Trigger.HOME_SCREEN_LAUNCHED})"), chain(true, false, false, false))
    }

    private companion object {
        /**
         * Tag of the onboarding placement, as it appears among the recorded startPlacement
         * arguments.
         */
        val ONBOARDING = AppInitializer.FlowPlacement.ON_BOARDING.tag
    }
}
