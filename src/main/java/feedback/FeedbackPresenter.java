package feedback;

import mvp.MvpView;

/**
 * Watches the feedback form's page loads; onResourceLoaded gets every URL the page loads (may be
 * null).
 */
public interface FeedbackPresenter extends MvpView<FeedbackScreen> {
    void onBackPressed();

    void onResourceLoaded(String url);
}
