/*
 * Assembles an EventTracker from an app manifest, a JSON event listener and a time manager, all
 * obtained from shared app-wide providers, and hands them to DistantIapPerfTracker. Each
 * createTracker call constructs a new tracker object.
 */
package app.tracking2;

import app.selroren.DistantAssetTrackerFactory;
import app.selroren.JsonEventListener;
import app.torrelio.TorreLio;
import app.time2.TimeManager;

import app.manifest.AppManifest;

import kotlin.jvm.internal.Intrinsics;

public final class TrackerFactory {

    public final EventTracker createTracker() {
        // Create dependencies
        AppManifest appManifest = TorreLio.Companion.sharedScreenHost().getAppManifest();
        JsonEventListener jsonEventListener = new DistantAssetTrackerFactory().create();
        TimeManager timeManager = TorreLio.Companion.sharedExperiments();
        Intrinsics.checkNotNullExpressionValue(timeManager, "SolleVikGraphInternal.getTimeManager()");

        // Build tracker and return
        return new DistantIapPerfTracker(appManifest, jsonEventListener, timeManager);
    }
}
