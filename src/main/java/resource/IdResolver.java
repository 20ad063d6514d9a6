package resource;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each view id name of a server-sent layout ("@+id/name" or "@id/name") one generated view
 * id for the life of the process, so a view and the attributes that point at it agree.
 */
public final class IdResolver {

    private static final IdResolver INSTANCE = new IdResolver();

    private final Map<String, Integer> ids = new HashMap<>();

    private IdResolver() {
    }

    public static IdResolver getInstance() {
        return INSTANCE;
    }

    /** Returns -1 for a value that is not an id reference. */
    public synchronized int resolve(String value) {
        String name;
        if (value.startsWith("@+id/")) {
            name = value.substring(5);
        } else if (value.startsWith("@id/")) {
            name = value.substring(4);
        } else {
            return -1;
        }
        Integer id = ids.get(name);
        if (id == null) {
            id = View.generateViewId();
            ids.put(name, id);
        }
        return id;
    }
}
