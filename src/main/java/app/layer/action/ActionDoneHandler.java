/*
 * Turns an action completed inside an embedded view into an analytics report. execute needs a
 * navigation flow to be running and reads it from the navigation manager. It measures how long
 * that flow has lasted with the time manager. It then packs the flow's pack, graph and flow ids,
 * together with the container, page and view ids, into an EmbeddedViewLayer record. That record
 * goes to the reporter along with the data of all layers and the action type and value.
 */
package app.layer.action;

import app.ads.AnalyticsReporter;

import app.factory.NavigationFlow;
import app.factory.NavigationManager;

import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class ActionDoneHandler implements ActionExecutor {

    private final NavigationManager layerNavigationFlowManager;
    private final AnalyticsReporter listener;
    private final TimeManager timeManager;

    public ActionDoneHandler(NavigationManager layerNavigationFlowManager, AnalyticsReporter listener, TimeManager timeManager) {
        Intrinsics.checkNotNullParameter(layerNavigationFlowManager, "layerNavigationFlowManager");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(timeManager, "timeManager");
        this.layerNavigationFlowManager = layerNavigationFlowManager;
        this.listener = listener;
        this.timeManager = timeManager;
    }

    @Override
    public void execute(String actionType, String actionValue, String pageContainerId, String pageId, String embeddedViewId) throws JSONException {
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        Intrinsics.checkNotNullParameter(actionValue, "actionValue");
        Intrinsics.checkNotNullParameter(pageContainerId, "pageContainerId");
        Intrinsics.checkNotNullParameter(pageId, "pageId");
        Intrinsics.checkNotNullParameter(embeddedViewId, "embeddedViewId");
        // The call text is used only in the exception message, so a missing flow reports which
        // view, action type and value were being handled.
        String methodWithArguments = "onActionDone(customViewId=\"" + embeddedViewId + "\", " +
                "actionType=\"" + actionType + "\", " +
                "actionValue=\"" + actionValue + "\")";
        NavigationFlow navigationFlow = layerNavigationFlowManager.getCurrentFlow();
        if (navigationFlow == null) {
            throw new IllegalStateException("Navigation flow must be started to call " +
                    "methodWithArguments: " + methodWithArguments);
        }

        // Elapsed time since the flow began; for example, a flow started at 1000 ms with the clock
        // now at 4500 ms gives 3500 ms.
        long flowDurationMs =
                timeManager.currentTimeMillis() - navigationFlow.getFlowStartedTimestampMs();
        AnalyticsReporter.EmbeddedViewLayer embeddedViewLayerData =
                new AnalyticsReporter.EmbeddedViewLayer(
                        navigationFlow.getNavigationPackId(),
                        navigationFlow.getNavigationGraphId(),
                        flowDurationMs,
                        navigationFlow.getNavigationFlowId(),
                        pageContainerId,
                        pageId,
                        embeddedViewId);
        listener.reportEmbeddedViewShown(navigationFlow.getAllLayersData(),
                embeddedViewLayerData,
                actionType,
                actionValue);
    }
}
