/*
 * Stand-in for the attribution SDK (not served here): keeps the settings the app gives it and a
 * device id made on the first start and kept in the app's preferences. It reports to no server, so
 * no conversion data ever arrives.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean advertisingIdentifiersDisabled;
    private String customerUserId;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void setDisableAdvertisingIdentifiers(boolean disable) {
        this.advertisingIdentifiersDisabled = disable;
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public void start(Context context) {
        started = true;
        getAppsFlyerUID(context);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public boolean isStarted() {
        return started;
    }
}
