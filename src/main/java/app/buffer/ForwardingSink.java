/*
 * Abstract Sink that passes write, flush, close and timeout straight to the Sink given to its
 * constructor, so a subclass overrides only the calls it needs to change.
 */
package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default implementation of a forwarding sink.
 */
public abstract class ForwardingSink implements Sink {

    private final Sink delegate;

    public ForwardingSink(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "delegate");
        this.delegate = sink;
    }

    @Override
    public void close() throws java.io.IOException {
        this.delegate.close();
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void write(Buffer buffer, long byteCount) throws java.io.IOException {
        // Only the buffer is null-checked; byteCount reaches the delegate unchanged.
        Intrinsics.checkNotNullParameter(buffer, "source");
        this.delegate.write(buffer, byteCount);
    }

    @Override
    public void flush() throws java.io.IOException {
        this.delegate.flush();
    }

    @Override
    public String toString() {
        // Uses the runtime subclass name, so a subclass CountingSink prints CountingSink followed
        // by the delegate's toString in parentheses.
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
