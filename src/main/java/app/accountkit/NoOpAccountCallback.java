/*
 * Completion callback for the billing session built in `AppInitializer`; `onComplete` does
 * nothing.
 */
package app.accountkit;

import app.account.AccountFlows;

public final class NoOpAccountCallback implements AccountFlows.CompletionCallback {

    /**
     * Empty callback.
     */
    NoOpAccountCallback() {

    }

    @Override
    public void onComplete() {

    }
}
