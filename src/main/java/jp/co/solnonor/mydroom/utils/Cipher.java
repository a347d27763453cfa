/*
 * Encrypts a string with AES/CBC using a key derived from a password, after first scrambling the
 * plaintext bytes. encrypt hashes the password plus a fixed salt with SHA-256 and renders the
 * digest as 64 hex characters. It takes two overlapping slices of that hex: one becomes the AES
 * key and the other the XOR mask. A fresh random IV from getRamdomIV is Base64-encoded and placed
 * in front of the Base64 ciphertext.
 */
package jp.co.solnonor.mydroom.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cipher {
    private static Cipher INSTANCE;
    private final static char[] hexArray = "0123456789abcdef".toCharArray();
    private final String hardSalt = "@#Az"; // hard salt appended to the password
    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
    private static int CIPHER_KEY_LEN = 16; //16 bytes = 128 bits
    public static Cipher getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Cipher();
        }

        return INSTANCE;
    }

    public String getRamdomIV() {
        SecureRandom random = new SecureRandom();
        // Produces 8 random bytes, which become 16 hex characters. Their 16 ASCII bytes then form
        // the 16-byte IV that AES/CBC requires.
        byte iv[] = new byte[CIPHER_KEY_LEN / 2];
        random.nextBytes(iv);
        return bytesToHex(iv);
    }

    public String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a negative byte into 0..255 before it is split into two nibbles, so -1
            // becomes 255 and then "ff".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    public String encrypt(String pass, String strPlainText) {
        try {
            String strRandomIV = this.getRamdomIV();

            // secret key is derived from the SHA-256 digest of the salted password
            String strSaltedPass = pass.concat(hardSalt);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(strSaltedPass.getBytes());

            String strEncryptedKey = bytesToHex(md.digest());
            // Hex characters 2 to 17 of the 64-character digest, taken as 16 ASCII bytes, give a
            // 128-bit AES key.
            String strSecretKey = strEncryptedKey.substring(2, 2 + CIPHER_KEY_LEN);
            IvParameterSpec iv = new IvParameterSpec(strRandomIV.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(strSecretKey.getBytes(), "AES");

            byte[] bPlainText = strPlainText.getBytes();
            byte[] bEBitPlainText = new byte[bPlainText.length];
            // Hex characters 16 to 31 form a 16-byte mask that overlaps the key slice at two
            // characters. The index i % 16 cycles through it for long input.
            byte[] bBitSecrtetKey = strEncryptedKey.substring(CIPHER_KEY_LEN, 2 * CIPHER_KEY_LEN).getBytes();
            for (int i = 0; i < bPlainText.length; i++) {
                //even bytes: bit inversion
                if(i%2==0) {
                    // For example, 0x41 becomes 0xBE.
                    bEBitPlainText[i] = (byte) ~bPlainText[i];
                } else {
                    //odd bytes: XOR with part of the key digest
                    bEBitPlainText[i] = (byte) ((0xff & bPlainText[i]) ^ bBitSecrtetKey[i % bBitSecrtetKey.length]);
                }
            }

            // do cipher
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_NAME);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(bEBitPlainText);

            String cipherText = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // The 16 IV bytes always encode to 24 Base64 characters. trim drops the newline that
            // Base64.DEFAULT appends, so the IV part is exactly 24 characters followed directly by
            // the ciphertext.
            return Base64.encodeToString(strRandomIV.getBytes("UTF-8"), Base64.DEFAULT).trim() + cipherText.trim();
        } catch (Exception e) {
            // Any checked failure, such as an unknown algorithm or a bad key, is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
