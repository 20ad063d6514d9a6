/*
 * Builds an upper-cased device label from Build.MANUFACTURER and Build.MODEL in the default
 * locale.
 */
package billing;

import android.os.Build;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class DeviceInfo {

    public static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {}

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive (ignoreCase is false). A model that starts with the
        // manufacturer name in a different case still gets the manufacturer and " - " prepended.
        if (StringsKt.startsWith(model, manufacturer, false)) {
            // Avoid duplicating MANUFACTURER name
            Locale locale = Locale.getDefault();
            model = model.toUpperCase(locale);
        } else {
            // Else add MANUFACTURER name
            Locale locale = Locale.getDefault();
            model = (manufacturer + " - " + model).toUpperCase(locale);
        }
        return model;
    }
}
