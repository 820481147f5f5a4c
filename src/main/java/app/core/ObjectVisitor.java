/*
 * Declares one visit overload per message type, so each message can dispatch to its own handler on
 * an implementing listener. The default handle methods let packets call the listener by their own
 * method names and forward to the matching visit, so only the visit overloads hold the logic.
 * Which overload runs is chosen by the argument's static type at compile time.
 */
package app.core;

/**
 * Implementers must supply every abstract visit overload; only the ones for PlayerCommandPacket
 * and ServerboundUseItemOnPacket have defaults.
 */
public interface ObjectVisitor extends Callback2 {
   void visit(ComponentHolder message);

   void visit(TruncatedString message);

   void visit(ClientRequest message);

   void visit(ClientInformationPacket message);

   void visit(TwoBytePacket message);

   void visit(EffectsPacket message);

   void visit(Dimension2 message);

   void visit(ContainerIdPacket message);

   void visit(BrandPayload message);

   void visit(PlayerInteractPacket message);


   void visit(KeepAlivePacket message);

   void visit(BoundedShape message);

   void visit(IntPacket message);

   void visit(Villager message);

   void visit(ServerboundPlayerActionPacket message);

   void visit(Block2 message);

   void visit(SteerPacket message);

   void visit(ShortValue message);

   void visit(SetSlotPacket message);

   void visit(SignUpdatePacket message);

   void visit(ResourceSyncMessage message);

   void visit(ContainerPacket message);

   void visit(GamePacket message);

   void visit(ResourcePackResponsePacket message);

   void visit(FlagsPacket message);

   void visit(PositionPacket3 message);

   void visit(IntPacket2 message);

   void visit(ReferencePacket message);

   void visit(ContainerStatePacket message);

   void visit(OpenScreenMessage message);

   void visit(IdNamePacket message);

   void visit(BlockEntityPacket message);

   void visit(EntityTagPacket message);

   void visit(IntPacket3 message);

   void visit(StringPayload message);

   void visit(IntPairPacket4 message);

   void visit(SoundEventPacket message);

   void visit(IntValuePacket message);

   void visit(Painting message);

   void visit(IntPairPacket3 message);

   void visit(BlockEventPacket message);

   void visit(StateSyncPacket message);

   void visit(PositionIndexPacket message);

   void visit(EnumBytePacket message);

   void visit(ToggleMessage message);

    // The names the packets call this listener by.
    default void handle(ClientRequest packet) { this.visit(packet); }
    /**
     * Overloads handle so that a packet of this type reaches visit(IntPairPacket3) through the
     * same call name that ClientRequest uses.
     */
    default void handle(IntPairPacket3 packet) { this.visit(packet); }
    /**
     * Named after the packet rather than overloaded, but forwards to visit in the same way.
     */
    default void handleClientInformation(ClientInformationPacket packet) { this.visit(packet); }
    default void handleSoundEvent(SoundEventPacket packet) { this.visit(packet); }
    /**
     * Does nothing unless overridden, so listeners that leave these two packet types alone ignore
     * them silently.
     */
    default void visit(PlayerCommandPacket packet) {}
    default void visit(ServerboundUseItemOnPacket packet) {}
}
