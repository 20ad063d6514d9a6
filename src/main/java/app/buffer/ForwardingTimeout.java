/*
 * Timeout whose overridden queries and setters, plus throwIfReached, all run on a delegate Timeout
 * that setDelegate can replace at any time. These setters return the delegate's own result rather
 * than this wrapper, so a chained call continues on the delegate.
 */
package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * A [Timeout] which forwards all calls to another.
 * <p>
 * delegate is the timeout instance to which all calls are forwarded.
 */
public class ForwardingTimeout extends Timeout {

    /**
     * Mutable so that setDelegate can swap it; calls made after a swap reach the new timeout, and
     * settings on the old one are not copied over.
     */
    private Timeout delegate;

    public ForwardingTimeout(Timeout timeout) {
        super();

        Intrinsics.checkNotNullParameter(timeout, "delegate");
        this.delegate = timeout;
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public void throwIfReached() throws java.io.IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineOffset) {
        return this.delegate.deadlineNanoTime(deadlineOffset);
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    public final Timeout getDelegate() {
        return this.delegate;
    }

    /**
     * Rejects null before assigning, so the field is never null; returns this wrapper for
     * chaining.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        return this;
    }
}
