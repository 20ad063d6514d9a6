/*
 * Passes each AccountService call unchanged to the wrapped delegate, adding nothing of its own.
 * Results, errors and thrown exceptions from the delegate reach callers exactly as the delegate
 * produces them.
 */
package com.ralvalor.sdk.accountkit;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ForwardingAccountManager implements AccountService {

    private final AccountService delegate;
    private List<ErrorCallback> featureCallbacks;

    /**
     * The constructor is package-private, so only code in this package can wrap a service. The
     * delegate must not be null.
     */
    ForwardingAccountManager(AccountService delegate) {
        NullChecks.checkNotNull(delegate);
        this.delegate = delegate;
        this.featureCallbacks = new ArrayList<>();
    }

    @NonNull
    @Override
    public AccountSnapshot getAccountInfo() {
        return delegate.getAccountInfo();
    }

    @Override
    public void revokeToken(@NonNull String mail, @NonNull ErrorCallback callback) {
        delegate.revokeToken(mail, callback);
    }

    @Override
    public Credentials getCurrentToken() {
        return delegate.getCurrentToken();
    }

    @Override
    public void signIn(String mail, String emailToken, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        delegate.signIn(mail, emailToken, acceptMarketing, callback);
    }

    @Override
    public void setAutoRefresh(boolean enable) {
        delegate.setAutoRefresh(enable);
    }

    @Override
    public void signInWithProvider(@NonNull String purchaseToken,
                                   InAppType productType,
                                   @NonNull String productId,
                                   @NonNull ErrorCallback callback) {
        delegate.signInWithProvider(purchaseToken, productType, productId, callback);
    }

    @Override
    public void addListener(@NonNull AuthResultCallback callback) {
        delegate.addListener(callback);
    }

    @Override
    public void refreshSession(ErrorCallback callback) {
        // Queuing and shared fetches for waiting callbacks happen in the delegate, not in this
        // wrapper.
        delegate.refreshSession(callback);
    }

    @Override
    public void signUp(@NonNull String mail, @NonNull String password, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        delegate.signUp(mail, password, acceptMarketing, callback);
    }

    @Override
    public void changePassword(@NonNull String mail, @NonNull String password, @NonNull ErrorCallback callback) {
        delegate.changePassword(mail, password, callback);
    }

    @Override
    public void updateProfile(@NonNull String mail, String password, Boolean acceptMarketing, @NonNull ErrorCallback callback) {
        delegate.updateProfile(mail, password, acceptMarketing, callback);
    }
}
