/*
 * Carries a GameProfile over the wire by its name alone. Reading rebuilds a profile with a null id
 * and a name of at most 16 characters, and handle hands the packet to TagVisitor.visit.
 */
package app.core;

import com.mojang.authlib.GameProfile;

public class GameProfilePacket
implements Packet<TagVisitor> {
   private final GameProfile profile;

   public GameProfilePacket(GameProfile profile) {
      this.profile = profile;
   }

   public GameProfilePacket(FriendlyByteBuf buf) {
      // No id is written, so a profile read back always has a null id.
      this.profile = new GameProfile(null, buf.readUtf(16));
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeUtf(this.profile.getName());
   }

   @Override
   public void handle(TagVisitor tagVisitor) {
      tagVisitor.visit(this);
   }

   public GameProfile getGameProfile() {
      return this.profile;
   }
}
