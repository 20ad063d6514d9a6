/*
 * Throws a NullPointerException with a fixed message when the checked object is null, and does
 * nothing otherwise.
 */
package billing;

import java.util.Objects;

public final class NullChecks {

    public static final NullChecks INSTANCE = new NullChecks();

    private NullChecks() {}

    public static void checkNotNull(Object object) {
        Objects.requireNonNull(object, "Object can not be null");
    }
}
