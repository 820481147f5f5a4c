/*
 * Encrypts an AES secret key and a four-byte nonce for an RSA public key, writes them to a buffer
 * and reads them back. It then checks that the private key decrypts both to their original bytes.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import org.junit.jupiter.api.Test;

/** EncryptedKeyPair's calls to the login encryption helper (CryptUtil). */
class EncryptedKeyPairTest {
    @Test
    void secretKeyAndNonceSurviveTheWireAndDecryptWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        SecretKey secret = KeyGenerator.getInstance("AES").generateKey();
        byte[] nonce = {9, 8, 7, 6};
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        new EncryptedKeyPair(secret, keys.getPublic(), nonce).write(buf);
        // The reading constructor consumes the buffer that write filled, so it must read the
        // fields in the same order write put them.
        EncryptedKeyPair read = new EncryptedKeyPair(buf);
        // The encoded bytes are compared because the decrypted key is a separate object from the
        // one that was written.
        assertArrayEquals(secret.getEncoded(), read.decryptSecretKey(keys.getPrivate()).getEncoded());
        assertArrayEquals(nonce, read.decryptNonce(keys.getPrivate()));
    }
}
