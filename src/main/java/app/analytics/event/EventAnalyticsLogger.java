/*
 * Puts the Play review manager behind the app's ReviewManager, with state shared between the two
 * calls. launchReviewFlow needs the ReviewInfo that a successful requestReview stores, so calling
 * it before that request completes reports ACTIVITY_NOT_READY. Every failure goes through report,
 * which logs the error's lowercase name under in_app_review and then tells the listener.
 */
package app.analytics.event;

import android.app.Activity;

import java.util.Locale;

import com.google.android.play.core.review.ReviewInfo;

import app.analytics.ReviewContext;
import app.analytics.ReviewManager;
import app.analytics4.EventLogger;

/**
 * In-app review through the Play review manager. requestReview fetches the review info ahead and
 * keeps the listener; launchReviewFlow shows the review on the context's activity and tells the
 * listener how it ended. Each outcome is also reported to the event pipeline.
 */
public class EventAnalyticsLogger implements ReviewManager {

    private final com.google.android.play.core.review.ReviewManager playReviewManager;
    private final EventLogger eventLogger;
    /**
     * Set only when a request succeeds, and stays null if it fails.
     */
    private ReviewInfo reviewInfo;
    /**
     * Replaced on each requestReview, so later outcomes go to the latest listener only.
     */
    private ReviewListener listener;

    public EventAnalyticsLogger(com.google.android.play.core.review.ReviewManager playReviewManager, EventLogger eventLogger) {
        this.playReviewManager = playReviewManager;
        this.eventLogger = eventLogger;
    }

    @Override
    public void requestReview(ReviewListener listener) {
        this.listener = listener;
        playReviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                report(ReviewError.REQUEST_REVIEW_FLOW_FAILED);
            }
        });
    }

    @Override
    public void launchReviewFlow(ReviewContext reviewContext) {
        Activity activity = reviewContext.getActivity();
        // Three separate causes share one error code: no review info yet, no activity, or a
        // context that is not available.
        if (reviewInfo == null || activity == null || !reviewContext.isAvailable()) {
            report(ReviewError.ACTIVITY_NOT_READY);
            return;
        }
        playReviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                eventLogger.logActivityReport("in_app_review", "completed");
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                report(ReviewError.REVIEW_FLOW_FAILED);
            }
        });
    }

    private void report(ReviewError error) {
        // For example, REVIEW_FLOW_FAILED is logged as review_flow_failed.
        eventLogger.logActivityReport("in_app_review", error.name().toLowerCase(Locale.ROOT));
        if (listener != null) {
            listener.onError(error);
        }
    }
}
