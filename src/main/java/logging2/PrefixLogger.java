package logging2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

/**
 * Logger with a statically defined prefix which is added before every logging message.
 * Tag is the same, regardless of prefix value.
 */
public class PrefixLogger {

    /**
     * Formatted output prefix.
     */
    private final String prefix;

    /**
     * Logger tag.
     */
    private final String tag;
    /**
     * Created from the logger tag.
     */
    private final GmsLogger tagState;
    /**
     * the result of loop in checking which level is loggable (2..7)
     */
    private final int logLevel;

    /**
     * Construct a PrefixLogger.
     */
    public PrefixLogger(@NonNull final String tag, @NonNull final String... prefix) {
        // With no prefix parts the prefix is empty, so messages are logged unchanged.
        StringBuilder stringBuilder;
        if (prefix.length == 0) {
            this.prefix = "";
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append('[');
            for (String part : prefix) {
                // The builder already holds '[', so a length above 1 means text was written and a
                // comma is needed: ("a", "b") gives "[a,b] ". An empty part adds nothing, so the
                // next part gets no comma.
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(part);
            }
            stringBuilder.append("] ");
            this.prefix = stringBuilder.toString();
        }
        this.tag = tag;
        tagState = new GmsLogger(tag);

        // Levels 2..7 run from VERBOSE to ASSERT. If none is loggable, logLevel ends at 8 and
        // isLoggable is false for every level.
        int i = 2;
        //Find the lowest level that is loggable for the tag
        while (i <= 7 && !Log.isLoggable(this.tag, i)) {
            i++;
        }
        this.logLevel = i;
    }

    public void debug(@NonNull final String format, @NonNull final Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(format, args));
        }
    }

    /**
     * Unlike debug, this logs without checking isLoggable.
     */
    public void error(@NonNull final String format, @NonNull final Object... args) {
        Log.e(tag, format(format, args));
    }

    @NonNull
    protected String format(@NonNull final String format, @NonNull final Object... args) {
        final String message;
        // With no args the format string is used as is, so a '%' in it is not read as a specifier.
        if (args == null || args.length <= 0) {
            message = format;
        } else {
            // Locale.US keeps numbers formatted the same whatever the device locale.
            message = String.format(Locale.US, format, args);
        }
        return prefix.concat(message);
    }

    public boolean isLoggable(final int logLevel) {
        return this.logLevel <= logLevel;
    }

}
