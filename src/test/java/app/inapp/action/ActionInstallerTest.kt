/*
 * Exercises ActionInstaller against fakes. The fakes are a page executor and an add-on that record
 * actions, proxy analytics and operation trackers that record calls, a SKU provider with one
 * product, a survey store on private preferences, and a synced config whose onboarding graph
 * starts at pc-1. Each action installs on page-1 of pc-1 and targets a TextView added to the
 * container under a chosen id. The tests check three things: a next-step action throws when
 * installed on a single page, billing text placeholders are filled at install, and a preselected
 * survey choice runs at once.
 */
package app.inapp.action

import action.Action
import action.BillingTextAction
import action.NextStepAction
import action.SurveyChoiceAction
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AnalyticsReporter
import app.ads.InAppProduct
import app.ads.SurveyChoice
import app.attr.DefaultFilter
import app.operation.OperationTracker
import app.sollevik.image.PageExecutor
import app.survey2.SurveyStore
import app.torvera.DynamicConfigSyncManager
import app.uuid.UuidManagerFactory
import dynamic.config.DynamicConfiguration
import input.InputInternalManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import placement.PlacementRequest

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ActionInstallerTest {
    /**
     * A Robolectric activity, used as the context for the target views and the preferences.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity)
    private val executed = mutableListOf<Action>()
    private val untargeted = mutableListOf<Action>()
    private val reported = mutableListOf<String>()
    private val tracked = mutableListOf<String>()
    private val inputs = InputInternalManager()
    /**
     * Built reflectively with the accessibility check turned off, given only its shared
     * preferences.
     */
    private val survey = Class.forName("app.survey2.PrefsSurveyStore")
        .getDeclaredConstructor(SharedPreferences::class.java)
        .apply { isAccessible = true }
        .newInstance(activity.getSharedPreferences("survey-test", Context.MODE_PRIVATE)) as SurveyStore

    /**
     * Onboarding graph whose start container is pc-1, with a store route to pc-store; the
     * installer is also told it runs in pc-1.
     */
    private val configuration = DynamicConfiguration(
        "config", emptyMap(),
        DynamicConfiguration.NavigationPack(
            "pack",
            mapOf("onboarding" to DynamicConfiguration.NavigationGraph("graph", "pc-1", emptyList(), emptyList(), mapOf("store" to "pc-store")))
        ),
        emptyMap()
    )

    private val installer = ActionInstaller(
        activity,
        PageExecutor { action, _ -> executed += action },
        object : ActionInstaller.AddOn {
            override fun handleAddOnAction(addOnAction: action.WaitAction, executionContext: PageExecutor.ExecutionContext) {}
            override fun handleUntargeted(action: Action) { untargeted += action }
            override fun bindVideoReader(videoReaderView: com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView) {}
        },
        recording(AnalyticsReporter::class.java, reported),
        container,
        ActionInstaller.SkuProvider { sku -> if (sku == "yearly") InAppProduct("yearly", "EUR", 29.99f, "29,99 €") else null },
        inputs,
        recording(OperationTracker::class.java, tracked),
        survey,
        object : DynamicConfigSyncManager {
            override val syncStatus = DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED
            override val storageData = configuration
            override fun requestSynchronization(from: DynamicConfigSyncManager.SyncReason) {}
            override fun addListener(listener: DynamicConfigSyncManager.SyncListener) {}
            override fun removeListener(listener: DynamicConfigSyncManager.SyncListener) {}
        },
        UuidManagerFactory().create(),
        PlacementRequest("request-1", "onboarding", 0L),
        "pc-1"
    )
    private val page = InstallationCallback.InstallationContext("pc-1", "page-1")

    /**
     * A dynamic proxy for the interface. Each call appends the method name, plus ':' and the last
     * argument when there is one, and returns null. For example, a call with last argument x
     * records name:x. A method whose return type is primitive would fail on that null.
     */
    private fun <T> recording(type: Class<T>, calls: MutableList<String>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls += method.name + (args?.lastOrNull()?.let { ":$it" } ?: "")
            null
        })

    /**
     * Adds a TextView with that id and text to the container, which is where the installer looks
     * up an action's target by id.
     */
    private fun view(id: Int, text: String = "") = TextView(activity).also {
        it.id = id
        it.text = text
        container.addView(it)
    }

    @Test fun anActionOfTheMultiPageContainerCannotInstallOnASinglePage() {
        assertThrows(IllegalStateException::class.java) {
            installer.onPageInstalled(NextStepAction(view(1).id, emptyList(), DefaultFilter(true)), page)
        }
    }

    @Test fun billingTextAndPreselectedSurveyChoicesApplyAtInstall() {
        val price = view(7, "[IAP_PRICE] a year, [NB_DAYS_FREE_TRIAL] days free")
        val fallback = view(8, "[IAP_PRICE] once")
        installer.onPageInstalled(BillingTextAction(7, "yearly", "--", null, 7, emptyList(), DefaultFilter(true)), page)
        // unknown is not offered by the SKU provider, so the action's own price, 9,99 €, fills the
        // placeholder.
        installer.onPageInstalled(BillingTextAction(8, "unknown", "9,99 €", null, null, emptyList(), DefaultFilter(true)), page)
        assertEquals("29,99 € a year, --- days free", price.text.toString())
        assertEquals("9,99 € once", fallback.text.toString())

        val preselected = SurveyChoiceAction(view(9).id, "mood", "calm", SurveyChoice.ChoiceOperation.SET,
            SurveyChoiceAction.ActionOnTargetType.NOTHING, true, emptyList(), DefaultFilter(true))
        installer.onPageInstalled(preselected, page)
        // The preselected choice goes straight to the page executor at install, with no click.
        assertEquals(listOf<Action>(preselected), executed)
    }
}
