package app.analytics4;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class DeviceIds {

    private DeviceIds() {
    }

    /**
     * A name-based id from the device's build fields: the same on every call and every launch on
     * one device model and build.
     */
    static String getVendorId() {
        String device = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
