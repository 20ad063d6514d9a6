package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.nio.channels.WritableByteChannel;

/**
 * Declares a sink that is also a WritableByteChannel and exposes its Buffer; every write method
 * returns a BufferedSink, so calls can be chained.
 */
public interface BufferedSink extends Sink, WritableByteChannel {

    BufferedSink write(byte[] source);

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source, int offset, int byteCount);

    Buffer buffer();

    BufferedSink writeIntLe(int value);

    BufferedSink writeUtf8Range(String string, int beginIndex, int endIndex);

    BufferedSink writeUtf8(String string);

    BufferedSink writeShort(int value);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeLongLe(long value);

    BufferedSink writeInt(int value);

    /**
     * Redeclared without a checked IOException, so callers using this type need not catch it.
     */
    @Override
    void flush();
}
