/*
 * Turns a hex string into bytes, decrypts them with AES in ECB mode with PKCS5 padding under the
 * key from buildAesKey, and decodes the result as UTF-8. Each stage catches and prints its own
 * exceptions, and a failed decryption returns null.
 */
package sdk.helper;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public static String decrypt(String hex, String key) {
        byte[] resultBytes = null;

        try {
            // A null or one-character string becomes an empty byte array; an odd length drops the
            // last character because len rounds down, so "abc" gives one byte.
            if (hex == null || hex.length() < 2)
                resultBytes = new byte[0];
            else {
                String hexLower = hex.toLowerCase();
                int len = hexLower.length() / 2;
                byte[] result = new byte[len];
                char[] chars = hexLower.toCharArray();

                for (int i = 0; i < len; ++i) {
                    int pos = i * 2;
                    // A non-hex character makes parseInt throw, leaving resultBytes null, so
                    // doFinal throws and the method returns null.
                    int val = toByte(chars[pos], chars[pos + 1]);
                    // Example: "ff" parses to 255, toByte returns -1, and the mask and cast store
                    // the byte 0xFF.
                    result[i] = (byte) (val & 0xFF);
                }
                resultBytes = result;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        SecretKeySpec secretKeySpec = buildAesKey(key);
        byte[] decryptedBytes = null;
        try {
            String algorithm = "AES/ECB/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            decryptedBytes = cipher.doFinal(resultBytes);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (decryptedBytes == null)
            return null;

        String resultStr = null;
        try {
            resultStr = new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }
        return resultStr;
    }

    private static int toByte(char high, char low) {
        int value = Integer.parseInt(high + "" + low, 16);
        return (byte) value;
    }

    // Pads the key with '0' or cuts it to 32 characters.
    public static SecretKeySpec buildAesKey(String key) {
        String k = key == null ? "": key;
        StringBuffer str = new StringBuffer(32);
        str.append(k);
        while (str.length() < 32) {
            str.append("0");
        }
        if (str.length() > 32)
            str.setLength(32);

        byte[] raw = null;

        try {
            // The key is 32 bytes, a 256-bit AES key, only when every character encodes to one
            // UTF-8 byte; any other length makes cipher.init throw, so decrypt returns null.
            raw = str.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }
        return new SecretKeySpec(raw, "AES");
    }
}
