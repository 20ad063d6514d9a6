/*
 * Encodes byte arrays as '='-padded base64 text over a caller-supplied 64-entry alphabet; the
 * standard and URL-safe alphabets are built once when the class loads. Full three-byte groups
 * become four characters, a one- or two-byte tail gets padding, and the output bytes become a
 * String through Utf8.decodeUtf8.
 */
package app.buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import kotlin.jvm.internal.Intrinsics;

public final class Base642 {

    private static final byte[] STANDARD_ALPHABET;

    private static final byte[] URL_SAFE_ALPHABET;

    static {
        ByteString.Companion companion = ByteString.Companion;
        STANDARD_ALPHABET = companion
                .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
                .toByteArray();
        URL_SAFE_ALPHABET = companion
                .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_")
                .toByteArray();
    }

    /**
     * Encodes the byte array as a base64 string, padded with '='.
     *
     * @param map the alphabet to use, standard or URL-safe
     */
    public static final String encode(byte[] data, byte[] map) {
        Intrinsics.checkNotNullParameter(data, "<this>");
        Intrinsics.checkNotNullParameter(map, "map");
        // Input is rounded up to whole three-byte groups of four characters each: 4 bytes give
        // ((4+2)/3)*4 = 8, and empty input gives an empty string.
        byte[] encoded = new byte[(((data.length + 2) / 3) * 4)];
        // For 7 bytes this is 6, which leaves a remainder of 1.
        int fullGroupsEnd = data.length - (data.length % 3);
        int inPos = 0;
        int outPos = 0;
        while (inPos < fullGroupsEnd) {
            int secondPos = inPos + 1;
            byte byte0 = data[inPos];
            int thirdPos = secondPos + 1;
            byte byte1 = data[secondPos];
            byte byte2 = data[thirdPos];
            int out1 = outPos + 1;
            // Splits the group's 24 bits into four 6-bit indexes; the & 255 keeps negative bytes
            // from sign-extending.
            encoded[outPos] = map[(byte0 & 255) >> 2];
            int out2 = out1 + 1;
            encoded[out1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
            int out3 = out2 + 1;
            encoded[out2] = map[((byte1 & 15) << 2) | ((byte2 & 255) >> 6)];
            outPos = out3 + 1;
            encoded[out3] = map[byte2 & 63];
            inPos = thirdPos + 1;
        }
        int remainder = data.length - fullGroupsEnd;
        // One leftover byte gives two characters, the second holding its low two bits shifted up,
        // followed by two '=' bytes.
        if (remainder == 1) {
            byte byte0 = data[inPos];
            int out1 = outPos + 1;
            encoded[outPos] = map[(byte0 & 255) >> 2];
            int out2 = out1 + 1;
            encoded[out1] = map[(byte0 & 3) << 4];
            byte padding = (byte) 61;
            encoded[out2] = padding;
            encoded[out2 + 1] = padding;
        } else if (remainder == 2) {
            // Two leftover bytes give three characters and a single '='.
            byte byte0 = data[inPos];
            byte byte1 = data[inPos + 1];
            int out1 = outPos + 1;
            encoded[outPos] = map[(byte0 & 255) >> 2];
            int out2 = out1 + 1;
            encoded[out1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
            encoded[out2] = map[(byte1 & 15) << 2];
            encoded[out2 + 1] = (byte) 61;
        }
        return Utf8.decodeUtf8(encoded);
    }

    /**
     * When bit 0 of mask is set, the given map is ignored and the standard alphabet is used.
     */
    public static String encode(byte[] data, byte[] map, int mask, Object unused) {
        if ((mask & 1) != 0) {
            map = STANDARD_ALPHABET;
        }
        return encode(data, map);
    }
}
