package app.review;

import android.app.Activity;

import java.util.Objects;

import app.analytics.ReviewContext;

/**
 * Binds the activity a review flow was launched from to the requester, so availability can be
 * rechecked later.
 */
public final class ActivityMatcher implements ReviewContext {

    private final Activity activity;

    private final ReviewRequester requester;

    ActivityMatcher(Activity activity, ReviewRequester requester) {
        this.activity = activity;
        this.requester = requester;
    }

    /**
     * Returns the activity the review flow is launched from.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Checks whether this activity is still the latest started one.
     */
    @Override
    public boolean isAvailable() {
        // False once that activity has stopped or another activity has started since.
        return Objects.equals(ReviewRequester.getActivity(requester), activity);
    }
}
