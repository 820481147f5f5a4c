// Stand-in for the base game's encryption helper (login key exchange; host class, not rebuilt).
package app.core;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtil {
    private CryptUtil() {
    }

    public static PublicKey decodePublicKey(byte[] encoded) throws WrappedException2 {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new WrappedException2(e);
        }
    }

    public static byte[] encrypt(Key key, byte[] data) throws WrappedException2 {
        return cipher(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decryptBytes(Key key, byte[] data) throws WrappedException2 {
        return cipher(Cipher.DECRYPT_MODE, key, data);
    }

    public static SecretKey decryptSecretKey(PrivateKey key, byte[] data) throws WrappedException2 {
        return new SecretKeySpec(decryptBytes(key, data), "AES");
    }

    private static byte[] cipher(int mode, Key key, byte[] data) throws WrappedException2 {
        try {
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new WrappedException2(e);
        }
    }
}
