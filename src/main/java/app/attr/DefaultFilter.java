package app.attr;

/**
 * A filter with a fixed outcome; {@code new DefaultFilter(true)} is used when an action view
 * declares no filter.
 */
public final class DefaultFilter extends Filter {
    private final boolean value;

    public DefaultFilter(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DefaultFilter(value=" + value + ")";
    }
}
