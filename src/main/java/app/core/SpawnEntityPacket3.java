/*
 * Carries an id, a menu type and a component between sides. One constructor stores the menu type
 * as its registry index. The other reads the three fields back in the same order that write emits
 * them.
 */
package app.core;

import javax.annotation.Nullable;

public class SpawnEntityPacket3 implements Packet<ElementVisitor> {
   private final int entityId;
   private final int typeIndex;
   private final Component payload;

   public SpawnEntityPacket3(int entityId, MenuType<?> type, Component payload) {
      this.entityId = entityId;
      this.typeIndex = Registries.MENU.getId(type);
      this.payload = payload;
   }

   /**
    * Reads two var-ints, then the component, matching write; any change to one order must be made
    * in the other.
    */
   public SpawnEntityPacket3(FriendlyByteBuf friendlyByteBuf) {
      this.entityId = friendlyByteBuf.readVarInt();
      this.typeIndex = friendlyByteBuf.readVarInt();
      this.payload = friendlyByteBuf.readComponent();
   }

   @Override
   public void write(FriendlyByteBuf friendlyByteBuf) {
      friendlyByteBuf.writeVarInt(this.entityId);
      friendlyByteBuf.writeVarInt(this.typeIndex);
      friendlyByteBuf.writeComponent(this.payload);
   }

   @Override
   public void handle(ElementVisitor clientGamePacketListener) {
      clientGamePacketListener.visit(this);
   }

   public int getEntityId() {
      return this.entityId;
   }

   /**
    * The type is looked up again from the stored index on each call, so the result may be null, as
    * annotated.
    */
   @Nullable
   public MenuType<?> getEntityType() {
      return Registries.MENU.byId(this.typeIndex);
   }

   public Component getPayload() {
      return this.payload;
   }
}
