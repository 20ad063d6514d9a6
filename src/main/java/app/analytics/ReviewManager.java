/*
 * Declares the in-app review contract: requestReview reports through a ReviewListener, which
 * receives onSuccess or one of three ReviewError values.
 */
package app.analytics;

/**
 * Manages in-app review.
 */
public interface ReviewManager {

    void requestReview(ReviewListener listener);

    void launchReviewFlow(ReviewContext reviewContext);

    interface ReviewListener {

        void onSuccess();

        void onError(ReviewError error);
    }

    enum ReviewError {
        ACTIVITY_NOT_READY,
        REQUEST_REVIEW_FLOW_FAILED,
        REVIEW_FLOW_FAILED
    }
}
