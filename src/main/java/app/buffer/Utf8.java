package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import kotlin.jvm.internal.Intrinsics;

public final class Utf8 {

    /**
     * Encodes the string as UTF-8 bytes.
     *
     * @return the encoded bytes, as a fresh byte array.
     */
    public static final byte[] encodeUtf8(String string) {
        // Because getBytes always allocates, callers may modify the returned array freely.
        Intrinsics.checkNotNullParameter(string, "<this>");
        byte[] bytes = string.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    /**
     * Decodes the UTF-8 byte array as a string.
     *
     * @return the decoded string.
     */
    public static final String decodeUtf8(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        // Malformed byte sequences are replaced, not rejected, as the String constructor with a
        // Charset does.
        return new String(bytes, kotlin.text.Charsets.UTF_8);
    }
}
