/*
 * Runs the home screen from a cold start with no active network and checks that the connection
 * card appears, then that a real touch on it hides the card and moves navigation to the explore
 * destination. The main looper is idled after setup and again after the touch, so posted UI work
 * is done before each group of assertions.
 */
package com.ralvalor.flow.network_connection_card_view

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.ralvalor.flow.R
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** A2 offline card, from the app's start: shown while offline; a tap opens the downloads (Discover tab) and hides it. */
@RunWith(RobolectricTestRunner::class)
class OfflineCardTest {

    @Test
    fun offlineCardTapOpensDiscoverAndHidesTheCard() {
        // The stub backend is started before HomeActivity is built, so it is already running while
        // the activity is set up.
        StubBackend.start()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the connectivity manager report no connection, which is the
        // state in which the card is expected to show.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val cardView = home.findViewById<View>(R.id.activity_main_network_connection_card_view)
        val card = home.findViewById<View>(R.id.network_connection_card_view_card)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("You are offline", home.findViewById<TextView>(R.id.network_connection_card_view_title).text.toString())

        val t = SystemClock.uptimeMillis()
        // A down at (10,10) and an up at (11,10) 50 ms later are dispatched to the container. This
        // goes through the view's own touch handling as a short tap, rather than calling
        // performClick.
        cardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        cardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 11f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, card.visibility)
        val host = home.supportFragmentManager.findFragmentById(R.id.activity_home_nav_host_fragment) as NavHostFragment
        // The primary navigation fragment of the nav host's child manager is the destination now
        // shown; it is matched by simple class name.
        assertEquals("ExploreFragment", host.childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName)
    }
}
