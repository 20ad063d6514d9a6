package sollevik.binding

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import app.ads.AdProvider
import app.ads.AdsSdk
import app.ads.StoreSource
import app.route.Route
import app.torrelio.TorreLio
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSurveySelectedPositionTextView
import config.AppConfig
import distribution.StoreDistribution
import inflater.ViewInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.StoreType
import java.lang.reflect.Proxy

/** D6: a page's selected-position text shows where its answer stands among the stored answers to its question. */
@RunWith(RobolectricTestRunner::class)
class SurveySelectedPositionTest {

    @Test
    fun theTextFollowsTheStoredAnswersOfItsQuestion() {
        val app = RuntimeEnvironment.getApplication() as Application
        AdsSdk.initialize(
            AppConfig.create(app, "gcp", "flow", "app-token", StoreType.GMS, StoreDistribution.GOOGLE, true),
            emptySet<AdProvider>(), emptyMap(),
            none(), none(), none(), none(), StoreSource.HOLDER.source, none(), none(), none(), null,
            Route.RouteFactory().create(),
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        ViewInflater.create(activity).inflateFromString(
            """
            <com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSurveySelectedPositionTextView
                xmlns:app="http://schemas.android.com/apk/res-auto"
                app:ds_surveySelectedPositionQuestionId="interest"
                app:ds_surveySelectedPositionAnswerId="sleep" />
            """.trimIndent(),
            root
        )
        val text = root.getChildAt(0) as SolleVikSurveySelectedPositionTextView
        val store = TorreLio.sharedPrefsStore()

        store.addAnswer("interest", "focus")
        store.addAnswer("interest", "sleep")
        assertEquals("2", text.text.toString())

        store.removeAnswer("interest", "focus")
        assertEquals("1", text.text.toString())
    }

    private inline fun <reified T> none(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE, java.lang.Long.TYPE -> 0
            else -> null
        }
    } as T
}
