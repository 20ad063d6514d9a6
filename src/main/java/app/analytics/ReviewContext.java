package app.analytics;

import android.app.Activity;

/**
 * Provides the activity for {@link ReviewManager#launchReviewFlow}.
 */
public interface ReviewContext {

    /**
     * Supplies the activity that the review flow is launched from.
     */
    Activity getActivity();

    boolean isAvailable();
}
