package app.locale;

import androidx.annotation.NonNull;

/**
 * Exposes content locale details on structured format.
 */
public interface LocaleProvider {

    /**
     * Content language in the format: "&lt;language&gt;-&lt;country&gt;"
     *
     * @return must be non-null and in the specified format
     */
    @NonNull
    String getLanguageTag();

}
