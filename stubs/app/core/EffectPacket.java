// Stand-in for the base game's entity effect update packet (host class, not rebuilt).
package app.core;

public class EffectPacket implements Packet<ElementVisitor> {
   private final int entityId;
   private final MobEffectInstance effect;

   public EffectPacket(int entityId, MobEffectInstance effect) {
      this.entityId = entityId;
      this.effect = effect;
   }

   public int getEntityId() { return entityId; }
   public MobEffectInstance getEffect() { return effect; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeVarInt(entityId); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
