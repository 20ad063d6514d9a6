/*
 * Builds the TimeProvider; each call returns a new SystemTimeProvider.
 */
package app.time;

import androidx.annotation.NonNull;

public final class TimeProviderFactory {

    @NonNull
    public TimeProvider createTimeProvider() {
        return new SystemTimeProvider();
    }
}
