/*
 * Turns byte arrays and strings into ciphertext and back with a key built from a string, using an
 * algorithm name taken from a table decoded once in the static block. encrypt and decrypt build a
 * fresh key and cipher on each call and return null when they catch a checked crypto exception.
 * The string helpers wrap them with StringUtils2 encoding, and encryptToHex also logs its result.
 */
package app.report;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts and decrypts with a DES key
 */
public class DesCipher {

    /**
     * Filled once by the static block: index 0 names the algorithm for both the key factory and
     * the cipher, and index 1 is the prefix of the log line.
     */
    private static final String[] strings;
    
    static {
        // decodes the packed strings
        String[] strs = new String[2];
        String s = "";
        // The packed text starts with a three-character segment; each later segment is one length
        // character followed by that many characters, and start++ steps past that length
        // character.
        int i = 0, j = s.length();
        int partLength = 3;
        int start = -1;
        while (true) {
            start++;
            char[] chars = s.substring(start, Math.min(start + partLength, j)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // Each character is XORed with 169 XOR a mask chosen by its position k in the
                // segment, cycling through seven values, so k = 7 uses the same mask as k = 0.
                switch (k % 7) {
                    case 0:
                        mask = 217;
                        break;
                    case 1:
                        mask = 208;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 152;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 129;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (169 ^ mask));
            }
            // Segments fill the table in order, so the packed text may hold at most two segments.
            strs[i++] = new String(chars).intern();
            // This moves start past the segment; reaching the end of the text stops decoding, and
            // otherwise the next character gives the length of the following segment.
            if ((start += partLength) >= j)
                break;
            partLength = s.charAt(start);
        }
        strings = strs;
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            // DESKeySpec reads the first 8 bytes of the key's default-charset bytes and throws
            // InvalidKeyException if there are fewer, which ends in a null return.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance(strings[0]).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(strings[0]);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so callers must handle null.
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance(strings[0]).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(strings[0]);
            // 2 is the value of Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            return cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptHex(String input, String key) {
        // Reverses encryptToHex: the text is decoded with fromBase24 and then decrypted, and the
        // plain bytes become a String in the platform default charset.
        byte[] bytes = decrypt(StringUtils2.fromBase24(input), key);
        // A failed decrypt gives an empty string instead of null.
        return bytes == null ? "" : new String(bytes);
    }

    public static String encryptToHex(String input, String key) {
        String str = StringUtils2.toBase24(encrypt(input.getBytes(), key));
        // The encoded ciphertext goes to the log after the strings[1] prefix.
        Log.logLine(strings[1] + str);
        return str;
    }
}
