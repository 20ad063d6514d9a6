package app.identity;

import app.torrelio.TorreLio;

public final class IdProviderFactory {
    public final ApplicationTokenManager createIdProvider() {
        TorreLio.Accessors accessors = TorreLio.ACCESSORS;

        // The base config id is returned only when the remote config gives no id.
        return new FallbackIdProvider(accessors.getBaseConfig().getId(), accessors.getRemoteConfig());
    }
}
