/*
 * XORs UTF-8 text with a repeating UTF-8 key and carries the result as Base64. encrypt XORs first
 * and then Base64-encodes with all whitespace removed, while decrypt Base64-decodes first and then
 * XORs with the same key, so decrypt(encrypt(s, k), k) gives back s. INSTANCE holds no state; the
 * static methods use it only to reach the private helpers.
 */
package billing;

import android.util.Base64;

import androidx.annotation.NonNull;

import kotlin.text.Charsets;
import kotlin.text.Regex;

/**
 * Encoder/decoder that xor a string from a given key and return a base64.
 */
public final class Base64XorCodec {

    public static final Base64XorCodec INSTANCE = new Base64XorCodec();

    private Base64XorCodec() {}

    @NonNull
    private byte[] decodeBase64(String base64) {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    private String encodeBase64(byte[] bytes) {
        String result = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Base64.DEFAULT output contains line breaks, so every whitespace character is stripped to
        // produce a single unbroken string.
        return new Regex("\\s").replace(
                result,
                ""
        );
    }

    public static String decrypt(String s, String key) {
        Base64XorCodec codec = Base64XorCodec.INSTANCE;
        byte[] stringByte = codec.decodeBase64(s);
        byte[] keyByte = key.getBytes(Charsets.UTF_8);
        byte[] xor = codec.xorBytes(stringByte, keyByte);

        return new String(
                xor,
                Charsets.UTF_8
        );
    }

    public static String encrypt(String s, String key) {
        Base64XorCodec codec = Base64XorCodec.INSTANCE;
        byte[] stringByte = s.getBytes(Charsets.UTF_8);
        byte[] keyByte = key.getBytes(Charsets.UTF_8);

        byte[] xor = codec.xorBytes(stringByte, keyByte);
        return codec.encodeBase64(xor);
    }

    @NonNull
    private byte[] xorBytes(@NonNull byte[] aBytes, @NonNull byte[] bBytes) {
        byte[] result = new byte[aBytes.length];
        for (int i = 0; i < aBytes.length; i++) {
            byte a = aBytes[i];
            byte b = bBytes[i % bBytes.length];
            //noinspection NumericOverflow
            result[i] = (byte) (Integer.valueOf(a) ^ Integer.valueOf(b));
        }
        return result;
    }
}
