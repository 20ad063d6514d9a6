/*
 * Builds `LocaleProvider` instances backed by `LocaleProviderImpl`, either from the context shared
 * by `TorreLio` or from a context passed in.
 */
package app.locale;

import android.content.Context;

import androidx.annotation.NonNull;

import app.torrelio.TorreLio;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleProviderFactory {

    /**
     * Each call makes a new provider, so its cached tag is not shared with other instances.
     */
    @NonNull
    public LocaleProvider createDefault() {
        return create(TorreLio.sharedContext());
    }

    @NonNull
    public LocaleProvider create(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new LocaleProviderImpl(context);
    }

}
