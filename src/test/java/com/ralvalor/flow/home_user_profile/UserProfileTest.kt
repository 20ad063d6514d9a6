package com.ralvalor.flow.home_user_profile

import android.app.Application
import app.analytics3.AnalyticsEvents
import app.goals.GoalPreferencesStore
import app.goals.UserProfileStore
import app.profile.ProfilePicturePaths
import goal.GoalGlobal
import goal.GoalProvider
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import userprofile.UserProfileScreen

/** A5: the Profile tab shows the name with its first letter or the saved picture, the stats, and routes its cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val store: UserProfileStore = GoalPreferencesStore(app.getSharedPreferences("user_profile", 0))
    private val paths = ProfilePicturePaths(app.filesDir.path)
    private val events = mutableListOf<String>()
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsEvents::class.java)) { _, method, _ ->
        events += method.name
        null
    } as AnalyticsEvents
    private val stats = GoalGlobal(4, 2, 65)
    private val presenter = UserProfilePresenter(GoalProvider { stats }, store, paths, analytics, FileExistsChecker())

    @Test
    fun nameFirstLetterOrSavedPictureStatsAndCardsReachTheirScreens() {
        store.name = "Ann"
        val screen = Screen()
        presenter.attachView(screen)
        assertEquals(listOf("name Ann", "letter A", "goal $stats"), screen.calls)

        File(paths.picturePath).apply { parentFile!!.mkdirs(); writeText("saved picture") }
        presenter.detachView(screen)
        screen.calls.clear()
        presenter.attachView(screen)
        assertEquals(listOf("name Ann", "picture ${paths.picturePath}", "goal $stats"), screen.calls)

        screen.calls.clear()
        presenter.openFeedback()
        presenter.rateUs()
        presenter.openDailyReminder()
        presenter.openEditProfile()
        assertEquals(listOf("feedback", "rate us", "daily reminder", "edit profile"), screen.calls)
        assertEquals(listOf("onFeedbackOpened", "onEntrySourceOpened", "onProfileEditOpened"), events)
    }

    private class Screen : UserProfileScreen {
        val calls = mutableListOf<String>()
        override fun showUsername(name: String) { calls += "name $name" }
        override fun showProfilePicture(imagePath: String) { calls += "picture $imagePath" }
        override fun showFirstLetter(firstLetter: String) { calls += "letter $firstLetter" }
        override fun showGoalGlobal(goalGlobal: GoalGlobal) { calls += "goal $goalGlobal" }
        override fun onFeedbackClick() { calls += "feedback" }
        override fun onRateUsClick() { calls += "rate us" }
        override fun onDailyReminderClick() { calls += "daily reminder" }
        override fun onEditProfileClick() { calls += "edit profile" }
    }
}
