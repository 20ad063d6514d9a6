package feedback;

import app.analytics3.AnalyticsEvents;
import app.config.remote.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import mvp.BasePresenter;

/**
 * Closes the feedback page once the form has been sent, that is when the page loads the
 * remote-config response URL, and reports the completed feedback once.
 */
public final class FeedbackPresenterImpl extends BasePresenter<FeedbackScreen> implements FeedbackPresenter {
    private final AnalyticsEvents analyticsEventSender;
    private final RemoteConfig remoteConfig;
    private boolean completed;

    public FeedbackPresenterImpl(AnalyticsEvents analyticsEventSender, RemoteConfig remoteConfig) {
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        this.analyticsEventSender = analyticsEventSender;
        this.remoteConfig = remoteConfig;
    }

    /**
     * Leaving before sending the form is not reported; the activity closes itself.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResourceLoaded(String url) {
        String responseUrl = remoteConfig.getFeedbackResponseUrl();
        if (url == null || completed || responseUrl.isEmpty() || !url.startsWith(responseUrl)) {
            return;
        }
        completed = true;
        // Reported to the analytics as the user property "Feedback Complete".
        analyticsEventSender.onSessionStarted();
        FeedbackScreen screen = getView();
        if (screen != null) {
            screen.close();
        }
    }
}
