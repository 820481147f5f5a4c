/*
 * Listener interface for incoming packets. Only handle(MovementControl) must be implemented; every
 * other callback defaults to doing nothing, so an implementer overrides just the packet types it
 * reacts to.
 */
package app.core;

public interface PacketHandler {
   void handle(MovementControl control);

    // The names the packets call this listener by.
    default void handleEffects(EffectsPacket packet) {}
    default void handleFlags(FlagsPacket packet) {}
    default void handleSetSlot(SetSlotPacket packet) {}
    default void visit(BlockEventPacket packet) {}
    default void visit(ContainerPacket packet) {}
    default void visit(IdNamePacket packet) {}
    default void visit(IntPacket2 packet) {}
    default void visit(ReferencePacket packet) {}
    default void visit(SteerPacket packet) {}
    default void visit(TargetEntityPacket packet) {}
    default void handle(BlockEntityPacket packet) {}
}
