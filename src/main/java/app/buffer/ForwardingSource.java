/*
 * Abstract Source that passes read, close and timeout to the Source given to its constructor and
 * exposes it through getDelegate, so a subclass overrides only what it changes.
 */
package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default implementation of a forwarding source.
 */
public abstract class ForwardingSource implements Source {

    private final Source delegate;

    public ForwardingSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "delegate");
        this.delegate = source;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public long read(Buffer sink, long readCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        // Returns the delegate's count as is, including okio's -1 for an exhausted source.
        return this.delegate.read(sink, readCount);
    }

    /**
     * Final, so subclasses cannot redirect what callers see as the wrapped source.
     */
    public final Source getDelegate() {
        return this.delegate;
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
