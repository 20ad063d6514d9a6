package app.review;

import app.container.AppContainer;
import com.ralvalor.flow.app.FlowApp;

/**
 * Instantiates the implementation of [ReviewTrigger] without revealing the implementation type.
 */
public final class ReviewTriggerFactory {

    /**
     * Each call builds a new requester, registering another lifecycle callback and starting
     * another review request.
     */
    public ReviewTrigger create() {
        AppContainer graph = FlowApp.Companion.getGraph();
        return new ReviewRequester(
            graph.getFlowApp(),
            graph.getHomeActivityLaunchCounterManager(),
            graph.getFavoritesRepository(),
            graph.getSessionRepository(),
            graph.getReviewManager()
        );
    }
}
