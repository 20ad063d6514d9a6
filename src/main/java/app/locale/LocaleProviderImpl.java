/*
 * Builds a language-country tag from the context's current configuration and keeps it after the
 * first request. On API 24 and later it takes the first entry of the configuration's locale list,
 * falling back to the legacy locale field when the list is empty. Earlier versions read only that
 * field.
 */
package app.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.torrelio.Preconditions;

import java.util.Locale;

class LocaleProviderImpl implements LocaleProvider {

    @NonNull
    private final Context context;

    @Nullable
    private String cachedLanguageTag;

    LocaleProviderImpl(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        this.context = context;
    }

    @NonNull
    private String buildLanguageTag() {
        final Locale locale = currentLocale();
        // For example, language fr with country CA gives fr-CA. A locale with no country gives an
        // empty country part, so fr alone becomes fr-.
        return locale.getLanguage() + '-' + locale.getCountry();
    }

    @NonNull
    private Locale currentLocale() {
        final Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return localeFromList(configuration);
        } else {
            return localeFromConfig(configuration);
        }
    }

    @NonNull
    @TargetApi(Build.VERSION_CODES.N)
    private Locale localeFromList(@NonNull Configuration configuration) {
        final LocaleList locales = configuration.getLocales();
        // An empty list would make `get(0)` fail, so the legacy field is used instead.
        return locales.isEmpty() ? localeFromConfig(configuration) : locales.get(0);
    }

    @NonNull
    private Locale localeFromConfig(@NonNull Configuration configuration) {
        return configuration.locale;
    }

    @NonNull
    @Override
    public String getLanguageTag() {
        if (cachedLanguageTag == null) {
            cachedLanguageTag = buildLanguageTag();
        }
        return cachedLanguageTag;
    }

}
