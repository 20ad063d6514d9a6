package app.operation;

import androidx.annotation.NonNull;

import app.ads.AnalyticsReporter;
import app.factory.NavigationFlow;
import app.torrelio.TorreLio;
import app.time2.TimeManager;

import kotlin.jvm.internal.Intrinsics;

public final class OperationTrackerFactory {

    /**
     * Only instance, since the constructor is private; callers share it through this field.
     */
    public static final OperationTrackerFactory instance = new OperationTrackerFactory();

    private OperationTrackerFactory() {
        // Private instance for static holding.
    }

    @NonNull
    public OperationTracker create(@NonNull NavigationFlow layerNavigationFlow) {
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        final AnalyticsReporter listener = TorreLio.Companion.sharedListener();
        final TimeManager timeManager = TorreLio.Companion.sharedExperiments();
        // Fails with the expression text if TorreLio has no time manager. The listener is not
        // checked here, but the OperationTrackerImpl constructor rejects a null one.
        Intrinsics.checkNotNullExpressionValue(timeManager, "TorreLio.sharedExperiments()");
        return new OperationTrackerImpl(layerNavigationFlow,
                listener,
                timeManager);
    }

}
