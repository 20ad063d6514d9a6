/*
 * Starts catalog initialization and exposes its INITIALIZING or INITIALIZED status as
 * StateLiveData.
 */
package catalog;

import app.state.live.StateLiveData;

public interface CatalogStatusProvider {
    StateLiveData<InitStatus> getStatus();

    void initialize();

    public static enum InitStatus {
        INITIALIZING,
        INITIALIZED
    }
}
