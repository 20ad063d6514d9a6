package logging;

/**
 * A debug log that can be switched off.
 */
public interface Logger2 {

    void d(String tag, String message);
}
