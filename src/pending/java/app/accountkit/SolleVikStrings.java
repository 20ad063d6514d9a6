package app.accountkit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.DebugParams;

import kotlin.jvm.internal.Intrinsics;

/**
 * Strings provider for the dynamic screens.
 */
public final class SolleVikStrings {

    private final StringManager stringManager;

    /**
     * Rejects a null string manager at construction.
     */
    public SolleVikStrings(@NonNull StringManager stringManager) {
        Intrinsics.checkNotNullParameter(stringManager, "stringManager");
        this.stringManager = stringManager;
    }

    @Nullable
    public DebugParams.DebugOverride getStrings() {
        return null;
    }

    /**
     * Declares no methods, so an empty anonymous implementation satisfies it.
     */
    public interface StringManager {

    }
}
