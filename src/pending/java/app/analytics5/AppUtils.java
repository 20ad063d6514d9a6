/*
 * Static helpers with no state: copying an object through Java serialization, finding the value
 * paired with a name in two parallel arrays, and reading the google_app_id string resource.
 */
package app.analytics5;

import android.content.Context;
import android.text.TextUtils;

import app.torrelio.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AppUtils {

    // Copies the object by serializing and deserializing it; returns null when that fails.
    public static Object deepCopy(Object obj) {
        // A null input returns null without opening any stream.
        if (obj == null) {
            return null;
        }
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            Object obj2;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                obj2 = objectInputStream.readObject();
            } catch (Throwable th) {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                throw th;
            }
            objectOutputStream.close();
            objectInputStream.close();
            return obj2;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static String lookupMappedValue(String name, String[] names, String[] values) {
        Preconditions.checkNotNull(names);
        Preconditions.checkNotNull(values);
        // Only indices present in both arrays are searched, e.g. three names and two values search
        // indices 0 and 1 only.
        int len = Math.min(names.length, values.length);
        for (int i = 0; i < len; i++) {
            String n = names[i];
            // A null name matches only a null entry; the first match wins when a name repeats, and
            // null means no match.
            if ((name == null && n == null) || (name != null && name.equals(n))) {
                return values[i];
            }
        }
        return null;
    }

    public static String getGoogleAppId(Context context, String str, String str2) {
        Preconditions.checkNotNull(context);
        // A null or empty str2 is replaced by ResourceStrings.getPackageName(context) before the
        // google_app_id lookup.
        return ResourceStrings.getString("google_app_id", context.getResources(), TextUtils.isEmpty(str2) ? ResourceStrings.getPackageName(context) : str2);
    }
}
