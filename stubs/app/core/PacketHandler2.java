// Stand-in for the base game's client-side game packet listener, as the packets that name it PacketHandler2 call it (host class, not rebuilt).
package app.core;

/** Receives the packets that name this listener; each method is a no-op until a listener overrides it. */
public interface PacketHandler2 extends PacketListener3 {
   default void handleBedPacket(BedPacket packet) {}

   default void handleBlockAction(BlockActionPacket packet) {}

   default void handleCommands(CommandTreePacket packet) {}

   default void handle(ConfigPacket2 packet) {}

   default void accept(DataComponent packet) {}

   default void handle(DataPacket packet) {}

   default void handle(DataPacket2 packet) {}

   default void handle(EntityLinkPacket packet) {}

   default void handleExplosion(ExplosionPacket packet) {}

   default void handleIntPayload(IntPayload packet) {}

   default void handleItemHolder(ItemHolder packet) {}

   default void handle(ListUpdate packet) {}

   default void handleMapData(MapDataPacket packet) {}

   default void visit(ObjectivePacket packet) {}

   default void handle(OptionalDataPacket packet) {}

   default void handle(PackedPaletteMap packet) {}

   default void handle(PacketData packet) {}

   default void handle(PositionMessage packet) {}

   default void handleSetEquipment(SetEquipmentPacket packet) {}

   default void handle(SlotPacket packet) {}

   default void handleSlot(SlotPacket2 packet) {}

   default void handleSlotUpdate(SlotUpdatePacket2 packet) {}

   default void handle(SpawnEntityPacket4 packet) {}

   default void visit(StatusEffectPacket packet) {}
}
