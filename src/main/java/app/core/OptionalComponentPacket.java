/*
 * Carries a resource location that may be absent. On the wire it is a boolean presence flag
 * followed by the location only when present, and handling passes the packet to
 * handleOptionalComponent.
 */
package app.core;

import javax.annotation.Nullable;

public class OptionalComponentPacket implements Packet<ElementVisitor> {
   @Nullable
   private final ResourceLocation component;

   public OptionalComponentPacket(@Nullable final ResourceLocation identifier) {
      this.component = identifier;
   }

   @Override
   public void handle(final ElementVisitor clientGamePacketListener) {
      clientGamePacketListener.handleOptionalComponent(this);
   }

   /**
    * Reads in the order write emits: the flag first, then the location only if the flag was true.
    */
   public OptionalComponentPacket(final FriendlyByteBuf packetByteBuf) {
      if (packetByteBuf.readBoolean()) {
         this.component = packetByteBuf.readResourceLocation();
      }
      else {
         this.component = null;
      }
   }

   @Override
   public void write(final FriendlyByteBuf packetByteBuf) {
      packetByteBuf.writeBoolean(this.component != null);
      if (this.component != null) {
         packetByteBuf.writeResourceLocation(this.component);
      }
   }

   @Nullable
   public ResourceLocation getComponent() {
      return this.component;
   }
}
