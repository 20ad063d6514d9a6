/*
 * Hosts the home screen: a navigation host fragment switched by a bottom navigation bar, plus a
 * network card whose visibility follows the loading state. Views and collaborators are created
 * lazily on first use. The presenter is built from the application graph and the ads SDK, and it
 * talks back through the navigator object, which turns its callbacks into tab selection, dialogs
 * and launching the daily reminder screen. The presenter and a back stack listener on the host's
 * child fragment manager are attached in onStart and removed in onStop. Menu selections go to the
 * presenter first and then to the navigation controller.
 */
package com.ralvalor.flow.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import app.ads.AdsSdk
import app.loading.LoadingOverlay
import app.whatsnew.WhatsNewDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.daily_reminder_view.DailyReminderActivity
import com.ralvalor.flow.network_connection_card_view.NetworkConnectionCardView
import home.HomeTab
import home.HomeView
import home.HomeViewListener
import views.ViewLookup

class HomeActivity : AppCompatActivity() {

    /**
     * Assigned in setupNavigation during onCreate; reading it earlier, for example through
     * homeFragment, throws because the property is lateinit.
     */
    private lateinit var navHostFragment: NavHostFragment
    private val bottomNavigation: BottomNavigationView by ViewLookup.lazyView(
        this,
        R.id.activity_home_bottom_navigation_view
    )
    private val networkCard: NetworkConnectionCardView by ViewLookup.lazyView(
        this,
        R.id.activity_main_network_connection_card_view
    )
    private val backHandler: FragmentManager.OnBackStackChangedListener by lazy { createBackHandler() }
    private val fragmentListener: HomeScreenContract.HomeScreenListener by lazy {
        createFragmentListener()
    }
    private val navigator: HomeViewListener by lazy { createNavigator() }
    private val presenter: HomeView by lazy { createPresenter() }

    /**
     * Resolves the first child of the navigation host on every read, so it follows whichever
     * destination is shown; it throws if that fragment does not implement HomeScreenContract, and
     * an empty child list makes the index read fail.
     */
    private val homeFragment: HomeScreenContract
        get() {
            val fragment = navHostFragment.childFragmentManager.fragments[0]
            if (fragment is HomeScreenContract) {
                return fragment
            } else {
                throw IllegalStateException("${fragment::class.simpleName} must implement ${HomeScreenContract::class.simpleName}")
            }
        }

    private fun createBackHandler(): FragmentManager.OnBackStackChangedListener {
        // The displayed fragment may change with the back stack, so hand it the listener again
        return FragmentManager.OnBackStackChangedListener {
            homeFragment.setListener(fragmentListener)
            presenter.hideTabs()
        }
    }

    /**
     * An object with no overrides only compiles while every member of HomeScreenListener has a
     * default body.
     */
    private fun createFragmentListener(): HomeScreenContract.HomeScreenListener {
        return object : HomeScreenContract.HomeScreenListener {

        }
    }

    /**
     * Collaborators are read from FlowApp.graph and AdsSdk on first use of the presenter; the host
     * provider hands back this activity.
     */
    private fun createPresenter(): HomeView {
        val graph = FlowApp.graph
        val ads = AdsSdk
        return HomePresenter(
            graph.reminderDialog,
            graph.loadingManager,
            ads.onBoardingManager,
            graph.networkConnectionCardBroadcaster,
            graph.onBoardingStatus,
            graph.metricsProvider,
            graph.remoteConfig,
            graph.reviewTrigger,
            graph.whatsNewStrategy,
            graph.displayDailyReminderScreenManager,
            graph.analyticsEvents,
            ads.placementStarter,
            object : HomePresenter.HostActivityProvider {
                override fun getActivity(): Activity {
                    return this@HomeActivity
                }
            }
        )
    }

    private fun createNavigator(): HomeViewListener {
        return object : HomeViewListener {
            override fun onTabsShown() {
                WhatsNewDialog.show(this@HomeActivity)
            }

            /**
             * Answers with the current home fragment's readiness, so like homeFragment it throws
             * if the displayed fragment is not a HomeScreenContract.
             */
            override fun isTabSelected(): Boolean {
                return homeFragment.isReady()
            }

            override fun onTabSelected(navigationTab: HomeTab) {
                // Maps each HomeTab to its menu item id; BottomNavigationView handles setting
                // selectedItemId like a tap, so the listener installed in setupNavigation runs
                // selectMenuItem.
                val itemId = when (navigationTab) {
                    HomeTab.MOODS -> R.id.home_fragment_moods
                    HomeTab.DISCOVERY -> R.id.home_fragment_catalogue_feed
                    HomeTab.PROFILE -> R.id.home_fragment_user_profile
                }
                bottomNavigation.selectedItemId = itemId
            }

            override fun onTabsHidden() {
                DailyReminderActivity.start(this@HomeActivity)
            }

            override fun setLoading(loading: Boolean) {
                networkCard.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Each of the three known ids triggers one presenter call before navigating, and any other id
     * throws. The result of onNavDestinationSelected tells the bar whether to mark the item
     * selected.
     */
    private fun selectMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home_fragment_catalogue_feed -> presenter.showProfile()
            R.id.home_fragment_moods -> presenter.showTabs()
            R.id.home_fragment_user_profile -> presenter.refresh()
            else -> throw IllegalStateException("Unknown menu item clicked")
        }
        return item.onNavDestinationSelected(navHostFragment.navController)
    }

    private fun setupNavigation() {
        navHostFragment = supportFragmentManager.findFragmentById(R.id.activity_home_nav_host_fragment) as NavHostFragment
        val controller = navHostFragment.navController
        // The launching intent's extras become the arguments of the start destination.
        controller.setGraph(R.navigation.home_nav_graph, intent.extras)
        bottomNavigation.setupWithNavController(controller)
        bottomNavigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // An empty reselect listener makes tapping the current item do nothing.
        bottomNavigation.setOnNavigationItemReselectedListener { }
        // Set after setupWithNavController, so it replaces the listener installed there and every
        // selection passes through selectMenuItem.
        bottomNavigation.setOnNavigationItemSelectedListener(::selectMenuItem)
    }

    /**
     * The default back behaviour runs only while the home fragment reports itself not visible;
     * otherwise the press is consumed.
     */
    override fun onBackPressed() {
        if (!homeFragment.isVisible()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavigation()
        LoadingOverlay.attach(this)
    }

    /**
     * The back stack listener is added after the presenter gets its view and removed before it
     * loses it, so its hideTabs call only happens while the navigator is attached.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(navigator)
        navHostFragment.childFragmentManager.addOnBackStackChangedListener(backHandler)
    }

    override fun onStop() {
        super.onStop()
        navHostFragment.childFragmentManager.removeOnBackStackChangedListener(backHandler)
        presenter.detachView(navigator)
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; CLEAR_TOP
            // also closes any activities above an existing HomeActivity in that task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
