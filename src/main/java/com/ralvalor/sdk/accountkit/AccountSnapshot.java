/*
 * An account view that cannot be changed: auth type, account id, verified flag and entitlements.
 * Only the entitlements are required to be non-null. Entitlements groups three lists, granted,
 * revoked and pending, behind unmodifiable views, and empty() builds one in which all three lists
 * are empty.
 */
package com.ralvalor.sdk.accountkit;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AccountSnapshot {

    private final AuthType authType;
    private final String accountId;
    private final Entitlements entitlements;
    private final boolean verified;

    AccountSnapshot(
            AuthType authType,
            String accountId,
            Entitlements entitlements,
            boolean verified
    ) {
        // Only entitlements is checked, so a snapshot can hold a null auth type or account id; a
        // null entitlements throws IllegalStateException through NullChecks.
        NullChecks.checkNotNull(entitlements);
        this.authType = authType;
        this.accountId = accountId;
        this.entitlements = entitlements;
        this.verified = verified;
    }

    @NonNull
    public Entitlements getEntitlements() {
        return entitlements;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Holds the three entitlement lists, each non-null and read-only through this object.
     */
    public static class Entitlements {
        private final List<Entitlement> granted;
        private final List<Entitlement> revoked;
        private final List<Entitlement> pending;

        Entitlements(
                @NonNull List<Entitlement> granted,
                @NonNull List<Entitlement> revoked,
                @NonNull List<Entitlement> pending
        ) {
            NullChecks.checkNotNull(granted);
            NullChecks.checkNotNull(revoked);
            NullChecks.checkNotNull(pending);
            // unmodifiableList wraps rather than copies, so later changes to the caller's list
            // still show through these views.
            this.granted = Collections.unmodifiableList(granted);
            this.revoked = Collections.unmodifiableList(revoked);
            this.pending = Collections.unmodifiableList(pending);
        }

        @NonNull
        static Entitlements empty() {
            return new Entitlements(
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>()
            );
        }
    }
}
