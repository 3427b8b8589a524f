/*
 * Encrypts a string to Base64 text and turns such text back into the original string, both with
 * one AES key rebuilt from the KEY constant on every call. Neither method catches anything, so a
 * wrong key, corrupted Base64 or bad padding reaches the caller as an exception.
 */
package id.co.dravavel.ipev2.Helper;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {
    //diberikan nama variabel dengan key berupa sebuah string dan algoritma yang digunakan untuk encryption
    private static final String ALGORITHM = "AES";
    /**
     * The key bytes come from this string in the default charset, and Cipher.init accepts only 16,
     * 24 or 32 byte AES keys, so changing its length can make both methods throw.
     */
    private static final String KEY = "AES_KEY_16_BYTES";

    //merubah data asli yang kita inputkan menjadi data terenkripsi dalam bentuk Base64
    public static String encrypt(String value) throws Exception {
        //mendeklarasikan variabel key dengan meanggil fungsi di bawah
        Key key = generateKey();
        //mendeklarasikan cipher menggunakan algoritma
        //melakukan inisialisasi ciphernya dan mengisikan ciphermode key
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        //proses enkripsi data
        byte[] encryptedByteValue = cipher.doFinal(value.getBytes("utf-8"));
        // Base64.DEFAULT breaks long output into lines and ends it with a newline; decrypt copes
        // with that because Base64.decode skips the line breaks.
        String encryptedField =  Base64.encodeToString(encryptedByteValue, Base64.DEFAULT);
        return encryptedField;
    }

    //merubah data encrypt menjadi data asli
    public static String decrypt(String value) throws Exception {
        //mendeklarasikan variabel key dengan meanggil fungsi di bawah
        Key key = generateKey();
        //membuat cipher menggunakan algoritma
        //melakukan inisialisasi ciphernya dan mengisikan ciphermode key
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        //data Base64 diubah kembali menjadi byte terenkripsi
        byte[] decryptedElement = Base64.decode(value, Base64.DEFAULT);
        //proses decrypt data
        byte[] decValue = c.doFinal(decryptedElement);
        String decryptedVal = new String(decValue, "utf-8");
        return decryptedVal;
    }

    //membuat key dari string KEY
    private static Key generateKey() throws Exception {
        Key key = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        return key;
    }

}
