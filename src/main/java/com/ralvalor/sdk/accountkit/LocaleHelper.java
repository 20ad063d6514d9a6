/*
 * Returns the device's current language as an upper-case code, for example a locale of "en" gives
 * "EN".
 */
package com.ralvalor.sdk.accountkit;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

class LocaleHelper {

    static String getLanguageCode(Context context) {
        // From API 24 onward the first locale in the resource configuration is used; older
        // versions fall back to the JVM default locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                getConfigLocale(context) :
                getDefaultLocale();
        return locale.getLanguage().toUpperCase();
    }

    private static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    private static Locale getConfigLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
