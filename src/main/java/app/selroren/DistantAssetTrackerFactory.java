/*
 * Builds a PerformanceTracker, handed back as a JsonEventListener, from services on the
 * TorreLio.Companion graph: the application token from the shared page store, the debug flag, a
 * fresh EventSender, the main-thread executor and a TaskRunner created under its own name. Each
 * create() call builds a new sender, runner and tracker, and nothing is cached here.
 */
package app.selroren;

import analytics.base.EventSender;
import analytics.base.EventSenderFactory;

import app.sollevik.thread.TaskRunner;

import executor.MainThreadExecutor;

import app.torrelio.TorreLio;

public final class DistantAssetTrackerFactory {

    public JsonEventListener create() {
        TorreLio.Companion graph = TorreLio.Companion;
        String applicationToken = graph.sharedPageStore().getApplicationToken();
        // The tracker takes whether to use the dev server: that is when the app is not in prod.
        boolean useDevServer = graph.sharedBaseConfig().isDebug();

        EventSender sender = new EventSenderFactory().create();

        MainThreadExecutor mainThread = graph.sharedNotifications();

        TaskRunner taskRunner = graph.sharedRules().createExecutor(
                "distant_asset_performance_tracking_sender"
        );

        return new PerformanceTracker(
                applicationToken,
                useDevServer,
                sender,
                mainThread,
                taskRunner
        );
    }
}
