/*
 * Builds the review trigger from the application graph, with a HomeActivity launch counter kept in
 * the review_launches preferences file.
 */
package app.review;

import app.container.AppContainer;
import android.content.Context;
import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.flow.home.HomeActivity;
import launch.ActivityLaunchCounter;

/**
 * Instantiates the implementation of [ReviewTrigger] without revealing the implementation type.
 */
public final class ReviewTriggerFactory {

    /**
     * Each call makes a new requester, and each requester registers its own lifecycle callbacks
     * and review listener.
     */
    public ReviewTrigger create() {
        AppContainer graph = FlowApp.Companion.getGraph();
        return new ReviewRequester(
            graph.getFlowApp(),
            new ActivityLaunchCounter(graph.getFlowApp(), graph.getFlowApp().getSharedPreferences("review_launches", Context.MODE_PRIVATE), HomeActivity.class.getName()),
            graph.getFavoriteRepository(),
            graph.getCompletedSessionRepository(),
            graph.getReviewManager()
        );
    }
}
