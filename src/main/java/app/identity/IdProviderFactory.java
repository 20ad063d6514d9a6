package app.identity;

import app.torrelio.TorreLio;

public final class IdProviderFactory {
    public final ApplicationTokenManager createIdProvider() {
        // The base config's app token is returned only when the debug params give no id.
        return new FallbackIdProvider(TorreLio.Companion.sharedBaseConfig().getAppToken(), TorreLio.sharedRemoteConfig());
    }
}
