package installation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on the first load and kept in the app's preferences, so it stays the same for
 * the life of the installation.
 */
public final class InstallationId {

    private static final String PREFS = "installation_id";
    private static final String KEY = "id";

    private final Context context;

    public InstallationId(Context context) {
        this.context = context;
    }

    public synchronized String load() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
