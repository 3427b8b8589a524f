/*
 * Holds the fixed AES key and IV strings used for the QR payload encryption.
 */
package id.co.dravavel.ipev2.Helper;

/**
 * Key and IV of the QR payloads (EncryptDecryptAESCBC.encrypt). The real values are a secret
 * shared with whoever reads the QR codes and are not in this tree: these are PLACEHOLDERS of the
 * right length (CIPHER_KEY 32 characters, AES-256; IV 16 characters, one AES block). QR codes made
 * with them cannot be read by the real reader until the real values are put here.
 */
public class SecretKeyEncrypted {
    public static final String CIPHER_KEY = "PLACEHOLDER-KEY-0123456789ABCDEF";
    public static final String IV = "PLACEHOLDER-IV-0";
}
