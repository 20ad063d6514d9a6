package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.config.remote.RemoteConfig;
import remoteconfig.RemoteConfigFactory;

/**
 * Shared supplier for the RemoteConfig holder. Each invoke() builds a fresh RemoteConfigFactory.
 */
final class NetworkFactory extends Lambda<RemoteConfig>
        implements Function0<RemoteConfig> {

    public static final NetworkFactory INSTANCE = new NetworkFactory();

    NetworkFactory() {
        super(0);
    }

    @Override
    public final RemoteConfig invoke() {
        // A new factory per call; this class keeps no state.
        return new RemoteConfigFactory().create();
    }
}
