package userprofile

import goal.GoalGlobal

/**
 * The Profile tab as its presenter drives it: what it shows and where its cards lead.
 */
interface UserProfileScreen {
    fun showUsername(name: String)

    fun showProfilePicture(imagePath: String)

    fun showFirstLetter(firstLetter: String)

    fun showGoalGlobal(goalGlobal: GoalGlobal)

    fun onFeedbackClick()

    fun onRateUsClick()

    fun onDailyReminderClick()

    fun onEditProfileClick()
}
