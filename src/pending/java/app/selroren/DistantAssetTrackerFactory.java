package app.selroren;

import analytics.base.EventSender;
import analytics.base.EventSenderFactory;

import app.sollevik.thread.TaskRunner;

import executor.MainThreadExecutor;

import graph.DynamicScreenGraphInternal;

public final class DistantAssetTrackerFactory {

    /**
     * Each call creates a new event sender and a new tracker. The task runner is requested under
     * the fixed name below, so repeated calls all ask for that same name.
     */
    public JsonEventListener create() {
        DynamicScreenGraphInternal.Companion graph = DynamicScreenGraphInternal.Companion;
        String applicationToken = graph.getApplicationManager().getApplicationToken();
        boolean isProd = graph.baseConfig().isProd();

        EventSender sender = new EventSenderFactory().create();

        MainThreadExecutor mainThread = graph.getMainThreadPost();

        TaskRunner taskRunner = graph.rules().create(
                "distant_asset_performance_tracking_sender"
        );

        return new PerformanceTracker(
                applicationToken,
                isProd,
                sender,
                mainThread,
                taskRunner
        );
    }
}
