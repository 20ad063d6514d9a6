package com.ralvalor.flow.app

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvalor.flow.R
import com.ralvalor.flow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** A1: the app class from the manifest builds its SDKs and graph, and Home opens with its three tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startOpensHomeWithItsTabs() {
        StubBackend.start()
        assertTrue(RuntimeEnvironment.getApplication() is FlowApp)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = home.findViewById<BottomNavigationView>(R.id.activity_home_bottom_navigation_view)
        assertEquals(listOf("Moods", "Discover", "Profile"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        val host = home.supportFragmentManager.findFragmentById(R.id.activity_home_nav_host_fragment) as NavHostFragment
        val shown = {
            shadowOf(Looper.getMainLooper()).idle()
            host.childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName
        }
        assertEquals("ObjectivesFragment", shown())
        home.findViewById<android.view.View>(R.id.home_fragment_catalogue_feed).performClick()
        assertEquals("ExploreFragment", shown())
        home.findViewById<android.view.View>(R.id.home_fragment_user_profile).performClick()
        assertEquals("UserProfileFragment", shown())
    }
}
