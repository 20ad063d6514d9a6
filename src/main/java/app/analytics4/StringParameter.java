/*
 * Writes one fixed, non-null key and string value into each builder it is applied to, replacing
 * any earlier string under that key.
 */
package app.analytics4;

import app.torrelio.Preconditions;

public class StringParameter implements EventParameter {

    private final String key;
    private final String value;

    StringParameter(String key, String value) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        this.key = key;
        this.value = value;
    }

    @Override
    public void apply(AnalyticsEvent.Builder builder) {
        builder.putString(key, value);
    }
}
