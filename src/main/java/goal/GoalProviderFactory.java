package goal;

import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

/**
 * Factory pour créer une instance de [GoalProvider].
 */
public final class GoalProviderFactory {

    /**
     * Crée une nouvelle instance de [GoalProvider].
     */
    public final GoalProvider createGoalProvider() {
        FlowApp.Companion companion = FlowApp.Companion;
        AppContainer appContainer = companion.getGraph();
        // Each call builds a new provider that computes its data at once and stays registered as a
        // listener.
        GoalProviderImpl goalProvider = new GoalProviderImpl(appContainer.getCompletedSessionRepository(), appContainer.getRemoteConfig());
        return goalProvider;
    }
}
