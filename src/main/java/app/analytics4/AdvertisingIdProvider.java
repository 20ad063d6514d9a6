/*
 * Supplies an advertising identifier for a context; EventLogger treats a null result as no id to
 * log.
 */
package app.analytics4;

import android.content.Context;

public interface AdvertisingIdProvider {
    String getId(Context context);
}
