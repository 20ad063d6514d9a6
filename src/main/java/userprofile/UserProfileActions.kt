package userprofile

import mvp.MvpView

/**
 * What the Profile tab asks of its presenter: the clicks on its cards.
 */
interface UserProfileActions : MvpView<UserProfileScreen> {
    fun openFeedback()

    fun rateUs()

    fun openDailyReminder()

    fun openEditProfile()
}
