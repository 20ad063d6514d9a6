/*
 * Shows the user's profile: the name, either a picture or the name's first letter, and overall
 * goal stats (flow time and longest streak). Card clicks go to the presenter, which answers
 * through the UserProfileScreen callbacks, so even navigation passes through the presenter. Views
 * are bound in onViewCreated, the presenter is attached in onStart and detached in onStop. Because
 * onViewCreated runs before onStart, the lateinit views are set before any callback can touch
 * them. The presenter, the callbacks and the Glide request are all created lazily and then reused
 * for the life of the fragment.
 */
package com.ralvalor.flow.home_user_profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.daily_reminder_edit.DailyReminderEditActivity
import com.ralvalor.flow.feedback.FeedbackActivity
import com.ralvalor.flow.home.HomeScreenContract
import com.ralvalor.flow.profile_edit.EditProfileActivity
import goal.GoalGlobal
import java.util.concurrent.TimeUnit
import rating.StoreOpener
import userprofile.UserProfileActions
import userprofile.UserProfileScreen

class UserProfileFragment : Fragment(R.layout.home_user_profile_fragment), HomeScreenContract {
    /**
     * Built on first use from FlowApp.graph, with a FileExistsChecker as its picture filter; the
     * same instance serves every attach and detach cycle.
     */
    private val presenter: UserProfileActions by lazy { createPresenter() }
    /**
     * A single lazy instance, so detachView receives the same object that attachView registered.
     */
    private val callbacks: UserProfileScreen by lazy { createCallbacks() }
    /**
     * Lazy because Glide.with(this) needs a fragment that is already attached; the first call
     * comes from showProfilePicture.
     */
    private val imageRequest: RequestBuilder<Bitmap> by lazy { createImageRequest() }

    /**
     * Each of these is assigned in onViewCreated or bindGoalViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstLetterTv: TextView
    private lateinit var username: TextView
    private lateinit var userPicture: ImageView
    private lateinit var goalGoalGlobalViews: GoalGlobalViews

    private data class GoalGlobalViews(
        val flowTime: TextView,
        val maxStreak: TextView
    )

    private fun createPresenter(): UserProfileActions {
        val graph = FlowApp.graph
        val filter = FileExistsChecker()
        return UserProfilePresenter(
            graph.goalProvider,
            graph.userProfileStore,
            graph.picturePathProvider,
            graph.analyticsEvents,
            filter
        )
    }

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, while ARGB_8888 uses 4. Both caches are off,
     * so a picture rewritten at the same path is decoded again instead of served stale.
     */
    private fun createImageRequest(): RequestBuilder<Bitmap> {
        val requestManager: RequestManager = Glide.with(this)
        return requestManager
            .asBitmap()
            .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
    }

    private fun createCallbacks(): UserProfileScreen {
        return object : UserProfileScreen {
            override fun showUsername(name: String) {
                username.text = name
            }

            override fun showProfilePicture(imagePath: String) {
                firstLetterTv.visibility = View.GONE
                userPicture.visibility = View.VISIBLE
                (userPicture.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                imageRequest.load(imagePath).circleCrop().into(userPicture)
            }

            override fun showGoalGlobal(goalGlobal: GoalGlobal) {
                goalGoalGlobalViews.maxStreak.text = goalGlobal.maxStreakDays.toString()
                val spendMinutes = goalGlobal.flowTimeSpendMinutes
                val hours = TimeUnit.MINUTES.toHours(spendMinutes)
                // toHours truncates. For example, 1500 minutes gives 25 hours and the hours
                // string, while 1439 minutes gives 23 hours, so "1439" is shown with the minutes
                // string.
                goalGoalGlobalViews.flowTime.text = if (hours >= 24) {
                    getString(R.string.common__counter__hours, hours)
                } else {
                    getString(R.string.common__counter__minutes, spendMinutes)
                }
            }

            override fun showFirstLetter(firstLetter: String) {
                firstLetterTv.visibility = View.VISIBLE
                userPicture.visibility = View.GONE
                firstLetterTv.text = firstLetter
            }

            /**
             * These navigation callbacks use requireContext, which throws if the fragment is no
             * longer attached when the presenter calls them.
             */
            override fun onFeedbackClick() {
                FeedbackActivity.launch(requireContext())
            }

            override fun onRateUsClick() {
                StoreOpener.open(requireContext())
            }

            override fun onDailyReminderClick() {
                DailyReminderEditActivity.start(requireContext())
            }

            override fun onEditProfileClick() {
                EditProfileActivity.launch(requireContext())
            }
        }
    }

    private fun bindGoalViews() {
        val view = requireView()
        val flowTime: TextView = view.findViewById(R.id.user_profile_goal_global_flow_time)
        val maxStreak: TextView = view.findViewById(R.id.user_profile_goal_global_max_streak)
        goalGoalGlobalViews = GoalGlobalViews(flowTime, maxStreak)
    }

    /**
     * Attaching here, after onViewCreated, lets the presenter push its data into views that are
     * already bound.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(callbacks)
    }

    /**
     * Detaches the same callbacks object, so the presenter stops calling into views that may soon
     * be destroyed.
     */
    override fun onStop() {
        super.onStop()
        presenter.detachView(callbacks)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so goalGoalGlobalViews is set before onStart attaches the presenter.
        bindGoalViews()

        val feedbackCard: View = view.findViewById(R.id.user_profile_goal_details_feedback_card)
        feedbackCard.setOnClickListener {
            presenter.openFeedback()
        }

        val rateUsCard: View = view.findViewById(R.id.user_profile_goal_details_rate_us_card)
        rateUsCard.setOnClickListener {
            presenter.rateUs()
        }

        val dailyReminder: View = view.findViewById(R.id.user_profile_goal_details_daily_reminder_card)
        dailyReminder.setOnClickListener {
            presenter.openDailyReminder()
        }

        val editProfile: ImageView = view.findViewById(R.id.user_profile_edit);
        editProfile.setOnClickListener {
            presenter.openEditProfile()
        }

        userPicture = view.findViewById(R.id.user_profile_user_picture);
        username = view.findViewById(R.id.user_profile_profile_username);
        firstLetterTv = view.findViewById(R.id.user_profile_user_first_letter);
    }

    /**
     * Always reports false, whatever the profile state.
     */
    override fun isReady(): Boolean = false
}
