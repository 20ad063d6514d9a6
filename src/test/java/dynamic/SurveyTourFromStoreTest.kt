package dynamic

import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import app.torrelio.TorreLio
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageContainerActivity
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSeekBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.IdResolver

/**
 * D6: the store page's survey tour link opens the served survey page, whose choices toggle their answers in the
 * survey store and their selected state, each choice's position text follows the stored answers, one line shows once
 * two answers are picked and another once the evening is, a tap on the seek bar stores its progress on the page's
 * scale, and the page opened again shows the stored answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SurveyTourFromStoreTest {

    @Test
    fun theSurveyPageStoresItsAnswersAndShowsThem() {
        val store = FromStart.store()
        FromStart.tap(store, "Survey tour")
        val page = FromStart.next(store, PageContainerActivity::class.java)
        val answers = TorreLio.sharedPrefsStore()
        fun position(answer: String) = page.findViewById<TextView>(IdResolver.getInstance().resolve("@id/survey_${answer}_position")).text.toString()

        assertNull(FromStart.shown(page, "Thanks for your picks"))
        FromStart.tap(page, "Night")
        FromStart.tap(page, "Morning")
        assertEquals(listOf("night", "morning"), answers.getAnswers("tour_time"))
        assertTrue(FromStart.shown(page, "Night")!!.isSelected)
        assertEquals("1" to "2", position("night") to position("morning"))
        assertNotNull(FromStart.shown(page, "Thanks for your picks"))

        FromStart.tap(page, "Night")
        assertEquals(listOf("morning"), answers.getAnswers("tour_time"))
        assertFalse(FromStart.shown(page, "Night")!!.isSelected)
        assertEquals("" to "1", position("night") to position("morning"))
        assertNull(FromStart.shown(page, "Thanks for your picks"))
        assertNull(FromStart.shown(page, "Evenings are calm"))
        FromStart.tap(page, "Evening")
        assertNotNull(FromStart.shown(page, "Evenings are calm"))
        val rested = page.findViewById<SolleVikSeekBarView>(IdResolver.getInstance().resolve("@id/survey_rested"))
        assertEquals(listOf("0"), answers.getAnswers("tour_rested"))
        repeat(2) { rested.getChildAt(0).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(listOf("2"), answers.getAnswers("tour_rested"))

        val calm = page.findViewById<SeekBar>(IdResolver.getInstance().resolve("@id/survey_calm"))
        assertEquals(listOf("0"), answers.getAnswers("tour_calm")) // the untouched bar counts as answered
        // A tap at 70% of the bar: the page's maximum is 10.
        val x = calm.paddingLeft + 0.7f * (calm.width - calm.paddingLeft - calm.paddingRight)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) calm.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, calm.height / 2f, 0))
        assertEquals(listOf("7"), answers.getAnswers("tour_calm"))

        // Opened again, the page shows the stored answers.
        FromStart.tap(page, "X")
        FromStart.settle(1_000)
        FromStart.tap(store, "Survey tour")
        val again = FromStart.next(store, PageContainerActivity::class.java)
        assertEquals(2, again.findViewById<SolleVikSeekBarView>(IdResolver.getInstance().resolve("@id/survey_rested")).progress)
        assertTrue(FromStart.shown(again, "Morning")!!.isSelected)
        assertFalse(FromStart.shown(again, "Night")!!.isSelected)
        assertEquals(7, again.findViewById<SeekBar>(IdResolver.getInstance().resolve("@id/survey_calm")).progress)
    }
}
