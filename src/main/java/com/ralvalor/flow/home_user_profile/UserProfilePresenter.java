/*
 * Presenter for the user profile screen. On attach it fills the screen with the stored name,
 * either the profile picture or a one-letter avatar, and the global goal. Afterwards it turns each
 * user action into a screen callback, most of them paired with an analytics event. Whether the
 * picture is shown is left to the injected ProfilePictureFilter. The action methods need an
 * attached view, since the not-null check on getView() throws otherwise.
 */
package com.ralvalor.flow.home_user_profile;

import kotlin.jvm.internal.Intrinsics;

import app.profile.PicturePathProvider;

import goal.GoalProvider;

import app.analytics3.AnalyticsEvents;

import kotlin.text.StringsKt;

import mvp.BasePresenter;

import userprofile.UserProfileActions;
import userprofile.UserProfileScreen;

import app.goals.UserProfileStore;

public final class UserProfilePresenter extends BasePresenter<UserProfileScreen> implements UserProfileActions {
    private final UserProfilePresenter.ProfilePictureFilter addOn;
    private final AnalyticsEvents analyticsEventSender;
    private final GoalProvider goalManager;
    private final PicturePathProvider profilePictureProvider;
    private final UserProfileStore userProfileRepository;


    // region Init

    public UserProfilePresenter(GoalProvider goalManager, UserProfileStore userProfileRepository, PicturePathProvider profilePictureProvider, AnalyticsEvents analyticsEventSender, UserProfilePresenter.ProfilePictureFilter addOn) {
        Intrinsics.checkNotNullParameter(goalManager, "goalManager");
        Intrinsics.checkNotNullParameter(userProfileRepository, "userProfileRepository");
        Intrinsics.checkNotNullParameter(profilePictureProvider, "profilePictureProvider");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        Intrinsics.checkNotNullParameter(addOn, "addOn");
        this.goalManager = goalManager;
        this.userProfileRepository = userProfileRepository;
        this.profilePictureProvider = profilePictureProvider;
        this.analyticsEventSender = analyticsEventSender;
        this.addOn = addOn;
    }

    // endregion


    // region Public API

    @Override
    public void attachView(UserProfileScreen screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.attachView(screen);
        String name = userProfileRepository.getName();
        if (name != null) screen.showUsername(name);
        String picturePath = profilePictureProvider.getPicturePath();
        // When the filter rejects the path, the first character of a non-empty name is shown
        // instead, so "Maya" gives "M"; with no name and no accepted picture, neither is shown.
        if (addOn.accepts(picturePath)) {
            screen.showProfilePicture(picturePath);
        } else if (name != null && !name.isEmpty()) {
            screen.showFirstLetter(String.valueOf(StringsKt.first(name)));
        }
        // Shown on every attach, whatever the name or picture.
        screen.showGoalGlobal(goalManager.getGoalGlobal());
    }

    @Override
    public void rateUs() {
        UserProfileScreen screen = getView();
        Intrinsics.checkNotNull(screen);
        // Unlike the other actions, rating sends no analytics event.
        screen.onRateUsClick();
    }

    @Override
    public void openEditProfile() {
        UserProfileScreen screen = getView();
        Intrinsics.checkNotNull(screen);
        screen.onEditProfileClick();
        analyticsEventSender.onProfileEditOpened();
    }

    @Override
    public void openFeedback() {
        UserProfileScreen screen = getView();
        Intrinsics.checkNotNull(screen);
        screen.onFeedbackClick();
        analyticsEventSender.onFeedbackOpened(AnalyticsEvents.FeedbackSource.PROFILE);
    }

    @Override
    public void openDailyReminder() {
        // Here the event is sent before the screen callback, while the other actions notify the
        // screen first.
        analyticsEventSender.onEntrySourceOpened(AnalyticsEvents.EntrySource.PROFILE);
        UserProfileScreen screen = getView();
        Intrinsics.checkNotNull(screen);
        screen.onDailyReminderClick();
    }

    // endregion


    // SAM

    public interface ProfilePictureFilter {
        boolean accepts(String picturePath);
    }
}
