package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import network.NetworkMonitor;
import network.NetworkMonitorFactory;

/**
 * Shared supplier for the network monitor holder. Each invoke() call builds a fresh
 * NetworkMonitorFactory.
 */
final class ViewTrackerFactory extends Lambda<NetworkMonitor>
        implements Function0<NetworkMonitor> {

    public static final ViewTrackerFactory INSTANCE =
            new ViewTrackerFactory();

    ViewTrackerFactory() {
        super(0);
    }

    @Override
    public final NetworkMonitor invoke() {
        // A new factory per call; nothing is kept between invocations here.
        return new NetworkMonitorFactory().create();
    }
}
