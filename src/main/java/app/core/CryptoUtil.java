/*
 * Encrypts and decrypts byte arrays with a cipher plus a MAC, both keyed from password() through
 * password-based key derivation with fresh random salts. encrypt emits cipher salt, MAC salt,
 * ciphertext and a 32-byte tag; decrypt splits that layout, checks the tag, then decrypts. Every
 * algorithm name, and the password, is rebuilt on each call from long arrays by longsToBytes. The
 * shared RANDOM is created once in the static initializer and supplies the salts.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    public static final SecureRandom RANDOM;

    /**
     * Used for every derivation; encrypt and decrypt must use the same count or the rederived keys
     * differ and the tag check fails.
     */
    private static final int PBKDF2_ITERATIONS = 100_000;

    static {
        try {
            RANDOM = SecureRandom.getInstance(randomAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            // Rethrowing as unchecked makes loading the class fail instead of leaving RANDOM
            // unset.
            throw new RuntimeException(e);
        }
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        // A fresh 20-byte salt per call gives each message its own cipher key; the salt goes into
        // the output so decrypt can rederive the key.
        byte[] cipherSalt = new byte[20];
        RANDOM.nextBytes(cipherSalt);
        // Key length is in bits, so 128 yields a 16-byte key.
        byte[] cipherKey = deriveKey(cipherSalt, PBKDF2_ITERATIONS, 128);

        SecretKeySpec keySpec = new SecretKeySpec(cipherKey, cipherKeyAlgorithm());
        Cipher cipher = Cipher.getInstance(cipherTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
        byte[] encryptedData = cipher.doFinal(data);

        byte[] macSalt = new byte[20];
        RANDOM.nextBytes(macSalt);
        // A second, independent salt and a 160-bit length keep the MAC key apart from the cipher
        // key.
        byte[] key = deriveKey(macSalt, PBKDF2_ITERATIONS, 160);

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, macAlgorithm());
        Mac mac = Mac.getInstance(macAlgorithm());
        mac.init(secretKeySpec);
        byte[] hmac = mac.doFinal(encryptedData);

        // Layout is bytes 0-19 cipher salt, 20-39 MAC salt, then ciphertext, then 32 tag bytes;
        // for example 16 bytes of ciphertext give 20+20+16+32 = 88 bytes.
        byte[] result = new byte[20 + 20 + encryptedData.length + 32];
        System.arraycopy(cipherSalt, 0, result, 0, 20);
        System.arraycopy(macSalt, 0, result, 20, 20);
        System.arraycopy(encryptedData, 0, result, 40, encryptedData.length);
        // Exactly 32 tag bytes are copied, so a MAC output shorter than that would make arraycopy
        // throw.
        System.arraycopy(hmac, 0, result, 40 + encryptedData.length, 32);
        return result;
    }

    public static byte[] decrypt(byte[] input) throws Exception {
        // 72 bytes is the two salts plus the tag, so at least one ciphertext byte is required;
        // input of 72 bytes or fewer throws.
        if (input.length <= 72) {
            throw new IllegalArgumentException();
        }
        byte[] cipherSalt = Arrays.copyOfRange(input, 0, 20);
        byte[] macSalt = Arrays.copyOfRange(input, 20, 40);
        // For an 88-byte input the ciphertext is bytes 40 to 55 and the tag is bytes 56 to 87.
        byte[] encryptedData = Arrays.copyOfRange(input, 40, input.length - 32);
        byte[] hmac = Arrays.copyOfRange(input, input.length - 32, input.length);

        // The MAC key is rederived and checked first, so a bad tag stops the work before the
        // cipher key is derived.
        byte[] macKey = deriveKey(macSalt, PBKDF2_ITERATIONS, 160);

        SecretKeySpec secretKeySpec = new SecretKeySpec(macKey, macAlgorithm());
        Mac mac = Mac.getInstance(macAlgorithm());
        mac.init(secretKeySpec);
        byte[] computedHmac = mac.doFinal(encryptedData);
        // MessageDigest.isEqual compares without stopping at the first differing byte; a mismatch
        // throws IllegalArgumentException with no message, like a too-short input.
        if (!MessageDigest.isEqual(hmac, computedHmac)) {
            throw new IllegalArgumentException();
        } else {
            byte[] key = deriveKey(cipherSalt, PBKDF2_ITERATIONS, 128);
            SecretKeySpec keySpec = new SecretKeySpec(key, cipherKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(cipherTransformation());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            return cipher.doFinal(encryptedData);
        }
    }

    /**
     * Runs the configured key factory over password() and the salt; keyLength is in bits and
     * getEncoded returns the derived bytes. Each call repeats the full iteration count, so encrypt
     * and decrypt each pay for two derivations.
     */
    private static byte[] deriveKey(byte[] salt, int iterations, int keyLength) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password().toCharArray(), salt, iterations, keyLength);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(keyFactoryAlgorithm());
        return factory.generateSecret(spec).getEncoded();
    }

    /**
     * Each long is XORed with key and split into 8 bytes lowest byte first, so byte jndex holds
     * bits 8*jndex to 8*jndex+7; three longs give 24 bytes.
     */
    private static byte[] longsToBytes(long[] longs, long key) {
        byte[] result = new byte[longs.length * 8];
        for (int index = 0; index < longs.length; index++) {
            for (int jndex = 0; jndex < 8; jndex++) {
                result[index * 8 + jndex] = (byte) ((longs[index] ^ key) >> (jndex * 8) & 0xFF);
            }
        }
        return result;
    }

    /**
     * Each builder truncates the decoded bytes to the length it needs and makes the string with
     * the platform default charset.
     */
    private static String cipherKeyAlgorithm() {
        long[] longs = {4805406083113824910L};
        byte[] result = longsToBytes(longs, 4805406083119282127L);
        result = Arrays.copyOf(result, 3);
        return new String(result, 0, 3);
    }

    private static String cipherTransformation() {
        long[] longs = {-7791403889003191453L, -3250350612669462164L, -4860216110784616891L};
        byte[] result = Arrays.copyOf(longsToBytes(longs, -4860216110784616926L), 17);
        return new String(result, 0, 17);
    }

    private static String macAlgorithm() {
        long[] longs = {341922604190296760L, 3963036415202243013L};
        byte[] result = Arrays.copyOf(longsToBytes(longs, 3963036415202232304L), 10);
        return new String(result, 0, 10);
    }

    private static String password() {
        long[] longs = {-9125533513648103863L, -4363217751837104525L, -1136942443698967440L};
        byte[] result = Arrays.copyOf(longsToBytes(longs, -1136942442862056154L), 20);
        return new String(result, 0, 20);
    }

    private static String keyFactoryAlgorithm() {
        long[] longs = {144474057104728933L, 2523448749687015745L, 7734497116356595828L};
        byte[] result = Arrays.copyOf(longsToBytes(longs, 7734497116356600117L), 18);
        return new String(result, 0, 18);
    }

    private static String randomAlgorithm() {
        long[] longs = {9218484791207062003L};
        byte[] result = longsToBytes(longs, 4080526533578301856L);
        // Uses all 8 decoded bytes, unlike the builders that truncate.
        return new String(result);
    }

    public static int guard;
}
