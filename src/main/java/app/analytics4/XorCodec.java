/*
 * Decodes a base64 string and XORs its bytes with a repeating seed.
 */
package app.analytics4;

import android.util.Base64;

final class XorCodec {
    
    private static byte[] decodeBase64(String base64Data) {
        try {
            return Base64.decode(base64Data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Invalid base64 surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    static String decodeXor(String data64, String seed) {
        return new String(xorBytes(decodeBase64(data64), seed.getBytes()));
    }

    private static byte[] xorBytes(byte[] data, byte[] key) {
        byte[] xored = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key wraps around: five data bytes with a three-byte key use key bytes 0, 1, 2,
            // 0, 1.
            xored[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return xored;
    }
}
