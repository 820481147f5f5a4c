// Stand-in for the base game's player abilities packet (host class, not rebuilt).
package app.core;

public class AbilitiesPacket implements Packet<ElementVisitor> {
   private final ItemUtils abilities;

   public AbilitiesPacket(ItemUtils abilities) { this.abilities = abilities; }

   public ItemUtils getAbilities() { return abilities; }

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
