/*
 * Supplies the app name string resource through a context checked non-null at construction,
 * loading it once and reusing it afterwards.
 */
package appinfo;

import android.content.Context;

import app.torrelio.Preconditions;

import com.ralvalor.flow.R;

class AppNameProvider implements AppNameSource {
    private final Context context;
    private String appName;

    AppNameProvider(Context context) {
        Preconditions.checkNotNull(context);
        this.context = context;
    }

    private String loadAppName() {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getAppName() {
        // Null means not loaded yet; the first call fills the cache and later calls return the
        // stored string.
        if (appName == null) {
            appName = loadAppName();
        }
        return appName;
    }
}
