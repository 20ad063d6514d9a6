/*
 * Drives a real page executor and page installer on a resumed Robolectric activity, with each
 * collaborator the test does not inspect replaced by a proxy that records method names. Views go
 * into one container under chosen ids, actions are installed for the page, and then the clock
 * moves on so that taps are not debounced. The permission test taps a view and feeds the system's
 * answer through the same requester the executor holds. It then checks that the follow-up action
 * showed its target view and that the choice was tracked.
 */
package action

import actionselection.FilterActionSelector
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AnalyticsReporter.UserActionType
import app.attr.DefaultFilter
import app.filter.DelegatingFilterEvaluator
import app.inapp.action.ActionInstaller
import app.inapp.action.InstallationCallback
import app.sollevik.image.PageExecutor
import app.sollevik.image.SolleVikActionExecutor
import app.survey2.SurveyStore
import app.torvera.DynamicConfigSyncManager
import app.uuid.UuidManagerFactory
import config.AppConfig
import distribution.StoreDistribution
import input.InputInternalManager
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowSystemClock
import permission.PermissionRequesterFactory
import placement.PlacementRequest
import store.StoreType

/**
 * Action groups installed by the page installer and run by the page executor, on views of one
 * page.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ActionGroupsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity)
    /**
     * Method names from every recording proxy, in call order, shared by all of them.
     */
    private val calls = mutableListOf<String>()
    /**
     * Events the executor reports to its add-on, in order.
     */
    private val hostEvents = mutableListOf<UserActionType>()
    /**
     * Built by reflection, with the constructor made accessible before newInstance; it stores its
     * data in the groups-test preferences file.
     */
    private val survey = Class.forName("app.survey2.PrefsSurveyStore")
        .getDeclaredConstructor(SharedPreferences::class.java)
        .apply { isAccessible = true }
        .newInstance(activity.getSharedPreferences("groups-test", Context.MODE_PRIVATE)) as SurveyStore
    /**
     * One requester is given to both the executor and the installer and is also answered by the
     * test, so the result fed in below reaches the request that the tap made.
     */
    private val permissions = PermissionRequesterFactory().createRequester()
    private val placement = PlacementRequest("request-1", "onboarding", 0L)
    /**
     * Always reports itself synchronized, holds no data, and ignores sync requests and listeners.
     */
    private val sync = object : DynamicConfigSyncManager {
        override val syncStatus = DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED
        override val storageData = null
        override fun requestSynchronization(from: DynamicConfigSyncManager.SyncReason) {}
        override fun addListener(listener: DynamicConfigSyncManager.SyncListener) {}
        override fun removeListener(listener: DynamicConfigSyncManager.SyncListener) {}
    }

    /** Records each call by name and answers with the return type's zero. */
    private inline fun <reified T> recording(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            // Primitive return types need a non-null answer, because a null returned through a
            // proxy for a primitive fails on unboxing; void and object return types get null.
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as T

    /**
     * Arguments are positional, so each recording() call takes its interface from the parameter at
     * that place. The filter evaluator treats only the key user_is_premium as true.
     */
    private val executor = SolleVikActionExecutor(
        activity, recording(),
        FilterActionSelector(DelegatingFilterEvaluator { key -> key == "user_is_premium" }),
        object : SolleVikActionExecutor.AddOn {
            override fun getText(viewId: Int): String? = null
            override fun setLoading(isLoading: Boolean) {}
            override fun openUrl(url: String) {}
            override fun onAddOnEvent(eventType: UserActionType, description: String?, closeOne: Boolean) {
                hostEvents += eventType
            }
        },
        recording(),
        AppConfig.create(activity.application, "gcp", "app", "token", StoreType.GMS, StoreDistribution.GOOGLE, true),
        recording(), container, recording(), recording(), recording(), InputInternalManager(),
        object : SolleVikActionExecutor.InAppProvider {
            override fun getBillingProduct(sku: String?) = null
        },
        recording(), recording(), recording(), recording(), recording(), recording(), recording(),
        permissions, recording(), UuidManagerFactory().create(), survey, sync, placement, "pc-1"
    )

    /**
     * Shares the executor, container, survey store, sync manager, placement and pc-1 id with the
     * executor, so installed actions work on the same views and state.
     */
    private val installer = ActionInstaller(
        activity, executor,
        object : ActionInstaller.AddOn {
            override fun handleAddOnAction(addOnAction: WaitAction, executionContext: PageExecutor.ExecutionContext) {}
            override fun handleUntargeted(action: Action) {}
            override fun bindVideoReader(videoReaderView: com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView) {}
        },
        recording(), container, ActionInstaller.SkuProvider { null }, InputInternalManager(), recording(),
        survey, sync, UuidManagerFactory().create(), placement, "pc-1"
    )

    /**
     * The id is set before the view is added, so lookups by id in the container find it.
     */
    private fun <V : View> add(view: V, id: Int) = view.also { it.id = id; container.addView(it) }

    /**
     * Every action is installed for page page-1 under pc-1, the same id the executor and installer
     * were built with.
     */
    private fun install(vararg actions: Action) {
        actions.forEach { installer.onPageInstalled(it, InstallationCallback.InstallationContext("pc-1", "page-1")) }
        // Taps closer than 400 ms after the clock's start are debounced.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @Test fun permissionFollowUpsRunOnTheAnswer() {
        val ask = add(TextView(activity), 1)
        val thanks = add(TextView(activity).apply { visibility = View.GONE }, 2)
        // The follow-up list runs under PERMISSION_GRANTED, the answer given below.
        install(PermissionAction(1, listOf(Manifest.permission.CAMERA), PermissionAction.ExecuteCondition.PERMISSION_GRANTED,
            listOf(CounterAction(2, 0, emptyList(), DefaultFilter(true))), DefaultFilter(true)))

        ask.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The shadow grant comes before the result is delivered, so any check of the current
        // permission state agrees with the granted result array.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        permissions.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // View 2 started GONE, so VISIBLE here shows that the counter follow-up ran on the answer.
        assertEquals(View.VISIBLE, thanks.visibility)
        assertEquals(true, calls.contains("trackPermissionChoice"))
    }
}
