package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Options;
import okio.Timeout;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Declares a buffered byte source that is also a ReadableByteChannel. It offers reads of
 * primitives, byte arrays, ByteStrings, decimal numbers and UTF-8 lines, lookahead through
 * request, require, rangeEquals, indexOf and select, and access to its Buffer.
 */
public interface BufferedSource extends Source, ReadableByteChannel {

    boolean exhausted();

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    Buffer buffer();

    InputStream inputStream();

    byte[] readByteArray(long numBytes) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    void skip(long numBytes);

    void require(long offset) throws EOFException;

    long readAll(Sink sink);

    long readDecimalLong() throws EOFException;

    String readUtf8Line(long index) throws EOFException;

    String readUtf8LineStrict() throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    long indexOf(ByteString bytes);

    long indexOfBytes(ByteString bytes);

    String readString(Charset defaultCharset);

    /**
     * Unlike require, which declares EOFException, request reports its outcome through the boolean
     * result.
     */
    boolean request(long byteCount);

    int select(Options options);
}
