/*
 * Carries a secret key and a nonce, each encrypted with a public key, as a packet. It writes and
 * reads the two byte arrays in the same order, and the receiver recovers both with the matching
 * private key.
 */
package app.core;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

public class EncryptedKeyPair implements Packet<TagVisitor> {
   private final byte[] encryptedSecretKey;
   private final byte[] encryptedNonce;

   public EncryptedKeyPair(SecretKey secretKey, PublicKey publicKey, byte[] nonce) throws WrappedException2 {
      super();
      // Only the key's encoded bytes are encrypted; decryptSecretKey turns them back into a key
      // object.
      this.encryptedSecretKey = CryptUtil.encrypt(publicKey, secretKey.getEncoded());
      this.encryptedNonce = CryptUtil.encrypt(publicKey, nonce);
   }

   public EncryptedKeyPair(FriendlyByteBuf buf) {
      super();
      // Read order must mirror write(): secret key first, then nonce.
      this.encryptedSecretKey = buf.readByteArray();
      this.encryptedNonce = buf.readByteArray();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeByteArray(this.encryptedSecretKey);
      buf.writeByteArray(this.encryptedNonce);
   }

   @Override
   public void handle(TagVisitor listener) {
      // Dispatches to the listener's visit method for this packet type.
      listener.visit(this);
   }

   public SecretKey decryptSecretKey(PrivateKey privateKey) throws WrappedException2 {
      return CryptUtil.decryptSecretKey(privateKey, this.encryptedSecretKey);
   }

   public byte[] decryptNonce(PrivateKey privateKey) throws WrappedException2 {
      return CryptUtil.decryptBytes(privateKey, this.encryptedNonce);
   }
}
