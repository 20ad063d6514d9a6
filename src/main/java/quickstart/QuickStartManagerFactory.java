/*
 * Builds the quick-start manager as QuickStartManager2 over the catalog repository and user
 * profile store, with the private "quick_starts" shared preferences.
 */
package quickstart;

import android.content.Context;

import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

public final class QuickStartManagerFactory {

    public final QuickStartManager create() {
        AppContainer graph = FlowApp.Companion.getGraph();
        return new QuickStartManager2(graph.getCatalogRepository(), graph.getUserProfileStore(),
                graph.getContext().getSharedPreferences("quick_starts", Context.MODE_PRIVATE));
    }
}
