package logging;

/**
 * Logs nothing (release builds).
 */
public final class NoopLogger implements Logger2 {

    @Override
    public void d(String tag, String message) {
    }
}
