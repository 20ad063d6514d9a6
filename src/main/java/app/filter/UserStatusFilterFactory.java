/*
 * Produces filter evaluators whose attribute keys resolve against user status. Four key strings
 * are read from string resources at construction. Each evaluator answers a key by comparing it
 * with those strings and querying the shared user qualifier.
 */
package app.filter;

import app.ads.LayerObservable;

import android.content.Context;

import app.torrelio.TorreLio;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import com.ralvalor.flow.R;

public final class UserStatusFilterFactory {
    private final @NotNull String registeredKey;
    private final @NotNull String validatedKey;
    private final @NotNull String premiumKey;
    private final @NotNull String introOfferKey;
    /**
     * Field initializers run before the constructor body, so the context is set when the key
     * lookups below use it.
     */
    private final @NotNull Context context = TorreLio.sharedContext();

    public UserStatusFilterFactory() {
        this.registeredKey = context.getString(R.string.ds_user_is_account_registered);
        this.validatedKey = context.getString(R.string.ds_user_is_account_validated);
        this.premiumKey = context.getString(R.string.ds_user_is_premium);
        this.introOfferKey = context.getString(R.string.ds_user_is_eligible_for_intro_offer);
    }

    private @NotNull DelegatingFilterEvaluator.KeyPredicate createKeyPredicate() {
        // The qualifier is fetched once per evaluator and captured, so that evaluator asks the
        // same instance for every key.
        final LayerObservable layerObservable = TorreLio.sharedUserQualifier();
        return new DelegatingFilterEvaluator.KeyPredicate() {
            @Override
            public boolean hasKey(@NotNull String key) {
                if (Objects.equals(registeredKey, key)) {
                    return layerObservable.isPaused();
                }
                if (Objects.equals(validatedKey, key)) {
                    return layerObservable.isActive();
                }
                if (Objects.equals(premiumKey, key)) {
                    return layerObservable.isReady();
                }
                if (Objects.equals(introOfferKey, key)) {
                    return layerObservable.isConnected();
                }
                // Keys outside these four count as absent, so a TRUE attribute on them never
                // matches and a FALSE one always does.
                return false;
            }
        };
    }

    public FilterEvaluator createFilterEvaluator() {
        return new DelegatingFilterEvaluator(createKeyPredicate());
    }
}
