/*
 * Round-trips bytes through CryptoUtil, checking that the plaintext is hidden and that altered or
 * short input is refused.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The client's password-based data encryption. */
class CryptoUtilTest {
    @Test
    void encryptedDataDecryptsToTheSameBytes() throws Exception {
        byte[] data = "saved client data".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CryptoUtil.encrypt(data);
        // ISO_8859_1 maps each byte to exactly one char, so the substring search is a byte-exact
        // check for the plaintext.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("saved client data"));
        assertArrayEquals(data, CryptoUtil.decrypt(sealed));
    }

    @Test
    void alteredOrTruncatedDataIsRefused() throws Exception {
        byte[] sealed = CryptoUtil.encrypt(new byte[]{1, 2, 3});
        // Flipping a single bit of the sealed output must make decryption throw rather than return
        // altered bytes.
        sealed[45] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> CryptoUtil.decrypt(sealed));
        // An input of only ten bytes is refused in the same way.
        assertThrows(IllegalArgumentException.class, () -> CryptoUtil.decrypt(new byte[10]));
    }
}
