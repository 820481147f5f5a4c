// Stand-in for the base game's player abilities packet (host class, not rebuilt).
package app.core;

public class AbilitiesPacket implements Packet<ElementVisitor> {
   private final PlayerAbilities abilities;

   public AbilitiesPacket(PlayerAbilities abilities) { this.abilities = abilities; }

   public PlayerAbilities getAbilities() { return abilities; }

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
