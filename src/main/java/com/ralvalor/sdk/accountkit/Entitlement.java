/*
 * Value type that pairs a feature key with an enabled flag. Equality and hashing both use these
 * two fields, so equal entitlements hash alike in sets and maps.
 */
package com.ralvalor.sdk.accountkit;

import java.util.Objects;

public final class Entitlement {

    public final String featureKey;
    public final boolean enabled;

    public Entitlement(String featureKey, boolean enabled) {
        this.featureKey = featureKey;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Entitlement that = (Entitlement) o;
        // The flag is compared first, then the key through equals, so the key of this instance
        // must be non-null whenever the flags match.
        return enabled == that.enabled &&
                featureKey.equals(that.featureKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(featureKey, enabled);
    }
}
