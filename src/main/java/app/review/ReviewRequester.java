package app.review;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Objects;

import app.analytics.ReviewContext;
import app.analytics.ReviewManager;
import app.analytics.ReviewManager.ReviewError;
import app.analytics.ReviewManager.ReviewListener;
import app.favorite.FavoriteRepository;
import launch.LaunchCounter;
import app.session.CompletedSessionRepository;

/**
 * Implementation of [ReviewTrigger].
 */
public final class ReviewRequester implements ReviewTrigger {

    /**
     * Most recently started activity, or null once it stops; kept by ActivityTracker.
     */
    private Activity activity;

    private final LaunchCounter launchCounter;
    private final FavoriteRepository favorites;
    private final CompletedSessionRepository sessions;
    private final ReviewManager reviewManager;

    /**
     * Set once a flow is launched or the review request succeeds; from then on every trigger is
     * ignored.
     */
    private boolean requested;

    /**
     * @param application Required to register [ActivityLifecycleCallbacks] which track the started activity.
     * @param launchCounter Counts the launches of the home activity.
     * @param favorites To know about the user's favorite soundscapes.
     * @param sessions To know about the user's completed sessions.
     * @param reviewManager Facade to trigger the in-app review prompt.
     */
    public ReviewRequester(
        Application application,
        LaunchCounter launchCounter,
        FavoriteRepository favorites,
        CompletedSessionRepository sessions,
        ReviewManager reviewManager
    ) {
        this.launchCounter = launchCounter;
        this.favorites = favorites;
        this.sessions = sessions;
        this.reviewManager = reviewManager;

        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        // A review request starts at construction; only its success sets requested, so an error
        // leaves the triggers active.
        this.reviewManager.requestReview(createReviewCallback());
    }

    /**
     * Package-level accessor so ActivityMatcher can compare its activity with the current one.
     */
    static Activity getActivity(ReviewRequester requester) {
        return requester.activity;
    }

    private static void setActivity(ReviewRequester requester, Activity activity) {
        requester.activity = activity;
    }

    private static void setRequested(ReviewRequester requester, boolean requested) {
        requester.requested = requested;
    }

    private ReviewContext createActivityGuard(Activity activity) {
        return new ActivityMatcher(activity, this);
    }

    private ReviewListener createReviewCallback() {
        return new ReviewListener() {
            @Override
            public void onError(ReviewError failReason) {
            }

            @Override
            public void onSuccess() {
                ReviewRequester.setRequested(ReviewRequester.this, true);
            }
        };
    }

    /**
     * Position of the home activity launch count in a cycle of 5.
     */
    private int getLaunchBucket() {
        // Counts 0, 5, 10 and so on give 0, so the home-screen rule holds on every fifth count; a
        // count of 7 gives 2 and does not.
        return launchCounter.getCount() % 5;
    }

    /**
     * Implements rules under which the in-app review is triggered.
     */
    @Override
    public void onTrigger(Trigger from) {
        // Triggers that arrive after a request, or while no activity is started, are dropped, not
        // queued.
        if (requested) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // Holds the rule result for whichever trigger arrived; stays false for any other value.
        boolean fIsHomeScreenActivityLaunchBucketZero = false;
        switch (from) {
            case HOME_SCREEN_LAUNCHED:
                fIsHomeScreenActivityLaunchBucketZero = getLaunchBucket() == 0;
                break;
            case SESSION_COMPLETED:
                // Holds only when exactly two completed sessions exist, not at three or more.
                fIsHomeScreenActivityLaunchBucketZero = sessions.getSessions().size() == 2;
                break;
            case SOUNDSCAPE_LIKED:
                // Holds once the first favorite is recorded; the presenters record it just before
                // they send this trigger.
                fIsHomeScreenActivityLaunchBucketZero = favorites.isFirstFavoriteAdded();
                break;
        }

        if (!fIsHomeScreenActivityLaunchBucketZero) {
            return;
        }

        // Set before launching so a repeated trigger cannot start a second flow.
        requested = true;
        // The guard lets the review flow check later that this activity is still the current one.
        reviewManager.launchReviewFlow(createActivityGuard(activity));
    }

    /**
     * Tracks the most recently started activity.
     */
     private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start replaces the tracked activity, so the latest started one wins.
                setActivity(ReviewRequester.this, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Cleared only if the stopped activity is still the tracked one; a stop arriving
                // after another start keeps the newer activity.
                if (Objects.equals(ReviewRequester.getActivity(ReviewRequester.this), activity)) {
                    setActivity(ReviewRequester.this, null);
                }
            }
        }
}
