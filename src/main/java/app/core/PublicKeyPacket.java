/*
 * A network packet carrying a name, an encoded public key and a signature, written and read in
 * that order. It is dispatched by passing itself to a visitor. The key bytes are decoded only when
 * getPublicKey is called, and that call may throw WrappedException2.
 */
package app.core;

import java.security.PublicKey;

public class PublicKeyPacket implements Packet<PacketVisitor> {
   private final String name;
   private final byte[] publicKey;
   private final byte[] signature;

   public PublicKeyPacket(String name, byte[] publicKey, byte[] signature) {
      this.name = name;
      this.publicKey = publicKey;
      this.signature = signature;
   }

   public PublicKeyPacket(FriendlyByteBuf buf) {
      // The read order must match write. The name is read with a limit of 20.
      this.name = buf.readUtf(20);
      this.publicKey = buf.readByteArray();
      this.signature = buf.readByteArray();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeUtf(this.name);
      buf.writeByteArray(this.publicKey);
      buf.writeByteArray(this.signature);
   }

   @Override
   public void handle(PacketVisitor visitor) {
      visitor.visit(this);
   }

   public String getName() {
      return this.name;
   }

   public PublicKey getPublicKey() throws WrappedException2 {
      return CryptUtil.decodePublicKey(this.publicKey);
   }

   /**
    * Returns the stored array itself, so a caller that changes it changes this packet.
    */
   public byte[] getSignature() {
      return this.signature;
   }
}
