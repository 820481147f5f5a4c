// Stand-in for the base game's client-side game packet listener, as the packets that name it PacketHandler2 call it (host class, not rebuilt);
// the listener itself is the first-commit ElementVisitor, which extends this view: each call goes on to ElementVisitor's visit.
package app.core;

/** The packets' names for ElementVisitor's callbacks; each one hands the packet to that packet's visit. */
public interface PacketHandler2 extends Callback2 {
   void visit(ObjectivePacket packet);
   void visit(StatusEffectPacket packet);
   void visit(BedPacket packet);
   void visit(BlockActionPacket packet);
   void visit(CommandTreePacket packet);
   void visit(ConfigPacket2 packet);
   void visit(DataComponent packet);
   void visit(DataPacket packet);
   void visit(DataPacket2 packet);
   void visit(EntityLinkPacket packet);
   void visit(ExplosionPacket packet);
   void visit(IntPayload packet);
   void visit(ItemHolder packet);
   void visit(ListUpdate packet);
   void visit(MapDataPacket packet);
   void visit(OptionalDataPacket packet);
   void visit(PackedPaletteMap packet);
   void visit(PacketData packet);
   void visit(PositionMessage packet);
   void visit(SetEquipmentPacket packet);
   void visit(SlotPacket packet);
   void visit(SlotPacket2 packet);
   void visit(SlotUpdatePacket2 packet);
   void visit(SpawnEntityPacket4 packet);

   default void handleBedPacket(BedPacket packet) { this.visit(packet); }

   default void handleBlockAction(BlockActionPacket packet) { this.visit(packet); }

   default void handleCommands(CommandTreePacket packet) { this.visit(packet); }

   default void handle(ConfigPacket2 packet) { this.visit(packet); }

   default void accept(DataComponent packet) { this.visit(packet); }

   default void handle(DataPacket packet) { this.visit(packet); }

   default void handle(DataPacket2 packet) { this.visit(packet); }

   default void handle(EntityLinkPacket packet) { this.visit(packet); }

   default void handleExplosion(ExplosionPacket packet) { this.visit(packet); }

   default void handleIntPayload(IntPayload packet) { this.visit(packet); }

   default void handleItemHolder(ItemHolder packet) { this.visit(packet); }

   default void handle(ListUpdate packet) { this.visit(packet); }

   default void handleMapData(MapDataPacket packet) { this.visit(packet); }


   default void handle(OptionalDataPacket packet) { this.visit(packet); }

   default void handle(PackedPaletteMap packet) { this.visit(packet); }

   default void handle(PacketData packet) { this.visit(packet); }

   default void handle(PositionMessage packet) { this.visit(packet); }

   default void handleSetEquipment(SetEquipmentPacket packet) { this.visit(packet); }

   default void handle(SlotPacket packet) { this.visit(packet); }

   default void handleSlot(SlotPacket2 packet) { this.visit(packet); }

   default void handleSlotUpdate(SlotUpdatePacket2 packet) { this.visit(packet); }

   default void handle(SpawnEntityPacket4 packet) { this.visit(packet); }

}
