/*
 * Assembles the analytics fanout. It wraps the EventLogger from ServiceLocator in an
 * AnalyticsLogger and the FlowApp from the app graph in an AmplitudeAnalytics, then hands both to
 * AnalyticsFanout. Each onAppLaunched call builds new instances.
 */
package app.analytics3;

import app.accountkit.ServiceLocator;
import app.analytics4.EventLogger;

import com.ralvalor.flow.app.FlowApp;

public final class AnalyticsSinkFactory {

    private final AmplitudeAnalytics createAmplitudeSender() {
        FlowApp app = FlowApp.Companion.getGraph().getFlowApp();
        return new AmplitudeAnalytics(app);
    }

    private final AnalyticsLogger createBackendSender() {
        EventLogger eventLogger = ServiceLocator.Companion.getEventLogger();
        return new AnalyticsLogger(eventLogger);
    }

    /**
     * The backend sender is built before the amplitude one.
     */
    public final AnalyticsEvents onAppLaunched() {
        AnalyticsLogger backendSender = createBackendSender();
        AmplitudeAnalytics amplitudeSender = createAmplitudeSender();
        return new AnalyticsFanout(amplitudeSender, backendSender);
    }
}
