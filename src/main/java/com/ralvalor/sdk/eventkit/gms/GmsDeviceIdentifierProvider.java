package com.ralvalor.sdk.eventkit.gms;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.analytics4.AdvertisingIdProvider;

/**
 * The Google advertising id, or null when Play services cannot give it or the user limited ad
 * tracking. Blocking: EventLogger calls it off the main thread.
 */
public class GmsDeviceIdentifierProvider implements AdvertisingIdProvider {

    @Override
    public String getId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? null : info.getId();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
