/*
 * Returns a new `TimeManagerImpl` on each `create` call; no instance is cached.
 */
package app.time2;

import androidx.annotation.NonNull;

public class TimeManagerFactory {

    @NonNull
    public TimeManager create() {
        return new TimeManagerImpl();
    }
}
