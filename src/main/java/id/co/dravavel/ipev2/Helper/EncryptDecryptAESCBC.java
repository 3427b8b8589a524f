/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding. Because of that,
 * encrypt appends NUL characters to fill whole 16-byte blocks and decrypt strips trailing NULs.
 * Both methods stretch or cut the key to CIPHER_KEY_LEN characters and use the initVector bytes as
 * the IV, which must be 16 bytes long. Any failure is printed and returned as null rather than
 * thrown.
 */
package id.co.dravavel.ipev2.Helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptAESCBC {


        private static String CIPHER_NAME = "AES/CBC/NoPadding";
        private static int CIPHER_KEY_LEN = 32; //16 Bytes = 128 bits, 24 Bytes = 192 bits, 32 Bytes = 256 bits


        public static String encrypt(String key, String initVector, String value) {
            try {

                //Pad with \0 to be block size multiple (16 bytes for AES)
                int charsPerPage = 16;

                // A 5-byte value gets 11 NULs to reach 16, and a 16-byte value gets a full 16
                // more. An empty value becomes one block of NULs, which decrypt turns back into an
                // empty string.
                int fillChars = charsPerPage - value.getBytes().length % 16;

                StringBuilder repeatString = new StringBuilder(fillChars);
                for (int i = 1; i <= fillChars; i++) {
                    repeatString.append("\0");
                    repeatString.toString();
                }
                int fillStringSize = repeatString.length();

                value += repeatString.toString();


                // A 10-character key gets 22 '0' characters appended; a 40-character key keeps
                // only its first 32.
                if (key.length() < CIPHER_KEY_LEN) {
                    int numPad = CIPHER_KEY_LEN - key.length();

                    for (int i = 0; i < numPad; i++) {
                        key += "0"; //0 pad to CIPHER_KEY_LEN
                    }

                } else if (key.length() > CIPHER_KEY_LEN) {
                    key = key.substring(0, CIPHER_KEY_LEN); //truncate to CIPHER_KEY_LEN
                }

                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                Cipher cipher = Cipher.getInstance(CIPHER_NAME);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(initVector.getBytes()));

               byte[] encrypted = cipher.doFinal(value.getBytes());
               // Base64.DEFAULT inserts line breaks, which are removed here so the result is a
               // single line; Base64.decode in decrypt accepts the text either way.
               return  Base64.encodeToString(encrypted, Base64.DEFAULT ).replace("\n", "");


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        public static String decrypt(String key, String initVector, String encrypted) {
            try {
                // Encoding the IV to Base64 and decoding it again yields the same bytes as
                // initVector.getBytes(), which matches the IV encrypt uses.
                String base64iv = Base64.encodeToString(initVector.getBytes(), Base64.DEFAULT);
                IvParameterSpec iv = new IvParameterSpec(Base64.decode(base64iv, Base64.DEFAULT));

                while (key.length() < CIPHER_KEY_LEN) key += "0"; //0 pad to CIPHER_KEY_LEN
                if (key.length() > CIPHER_KEY_LEN) key = key.substring(0, CIPHER_KEY_LEN); //truncate to CIPHER_KEY_LEN

                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                Cipher cipher = Cipher.getInstance(CIPHER_NAME);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

                byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

                String decrypted = new String(original, StandardCharsets.UTF_8);
                while (decrypted.endsWith("\0")) decrypted = rtrim(decrypted, "\0");
                return decrypted;


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        //Removes one trailing padChar, ignoring case
        public static String rtrim(String source, String padChar) {
            // Throws if source is shorter than padChar. Decrypt calls this only while the text
            // ends with the pad, so the length is at least one there.
            String replaceAll = source.substring(source.length()-padChar.length(),source.length());

            if(replaceAll.equalsIgnoreCase(padChar))
                return source.substring(0,source.length()-padChar.length());
            else return source;
        }

}
