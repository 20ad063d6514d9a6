/*
 * Immutable value holding a purchase's SKU, token, acknowledgement flag and integer state. Two
 * instances are equal only when all four fields match.
 */
package billing;

import androidx.annotation.NonNull;

import java.util.Objects;

public class PurchaseInfo {

    @NonNull
    public final String sku;
    @NonNull
    public final String token;
    public final boolean acknowledged;
    public final int state;

    public PurchaseInfo(@NonNull String sku, @NonNull String token, boolean acknowledged, int state) {
        this.sku = sku;
        this.token = token;
        this.acknowledged = acknowledged;
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means an instance of a subclass is never
        // equal to a plain PurchaseInfo.
        if (o == null || !Objects.equals(getClass(), o.getClass())) {
            return false;
        }
        PurchaseInfo that = (PurchaseInfo) o;

        return Objects.equals(sku, that.sku) &&
                Objects.equals(token, that.token) &&
                acknowledged == that.acknowledged &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        // The hash leaves out state, so purchases that differ only in state share a hash bucket.
        // equals still tells them apart, so this keeps the equals and hashCode contract.
        return Objects.hash(
                sku,
                token,
                acknowledged
        );
    }
}
