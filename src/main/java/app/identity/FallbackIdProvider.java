/*
 * Returns the application token: the app id from the time source's debug params when that id is
 * non-null, otherwise the fixed fallback id given at construction. Both constructor arguments are
 * checked for null.
 */
package app.identity;

import app.debug.TimeSource;
import app.torrelio.Preconditions;

/**
 * Fall back id provider.
 */
class FallbackIdProvider implements ApplicationTokenManager {

    private final String fallbackId;
    private final TimeSource metadataSource;

    FallbackIdProvider(final String fallbackId,
                       final TimeSource metadataSource) {
        Preconditions.checkNotNull(fallbackId);
        Preconditions.checkNotNull(metadataSource);

        this.fallbackId = fallbackId;
        this.metadataSource = metadataSource;
    }

    @Override
    public String getApplicationToken() {
        final String id = metadataSource.getDebugParams().getAppId();
        // A null app id is the only case that falls back; any non-null id, even an empty one, is
        // returned as is.
        if (id != null) {
            return id;
        }
        return fallbackId;
    }
}
