/*
 * Declares one visit overload for each listed type, and adds default methods so that callers using
 * other names, such as a, accept, handle or a type-specific handleX or visitX, reach the same
 * visit overload. A few types get empty default visits, so implementers may leave them out. An
 * implementing class must supply every abstract visit below as well as whatever stays abstract in
 * Callback2 and PacketHandler2.
 */
package app.core;

public interface ElementVisitor extends Callback2, PacketHandler2 {
    /**
     * The overload is chosen by the argument's compile-time type, so a caller holding the exact
     * packet class reaches this method, while one holding only a supertype would not.
     */
    void visit(SpawnEntityPacket spawnEntityPacket);

    /**
     * Numbered variants such as PositionPacket2 and PositionPacket are separate types with
     * separate overloads, so handling one does not cover the other.
     */
    void visit(PositionPacket2 positionPacket2);

    void visit(BlockEntityData blockEntityData);

    void visit(SpawnEntityPacket2 spawnEntityPacket2);

    void visit(NamedTag namedTag);

    void visit(ChunkBlockPacket chunkBlockPacket);

    void visit(EntityTrackingData entityTrackingData);

    void visit(BlockEventPacket2 blockEventPacket2);

    void visit(EnchantmentMapPayload enchantmentMapPayload);

    void visit(ListUpdate listUpdate);

    void visit(PacketData packetData);

    void visit(ItemHolder itemHolder);

    /**
     * BlockEntityData and BlockEntityDataPacket are distinct parameter types; handleBlockEntity
     * below reaches only this one.
     */
    void visit(BlockEntityDataPacket blockEntityDataPacket);

    void visit(ValuePacket valuePacket);

    void visit(DataUpdatePacket dataUpdatePacket);

    void visit(BedPacket bedPacket);

    void visit(PackedPaletteMap packedPaletteMap);

    void visit(MapDataPacket mapDataPacket);

    void visit(ByteValuePacket2 byteValuePacket2);

    void visit(ContainerSlotsMessage containerSlotsMessage);

    void visit(WindowPropertyPacket windowPropertyPacket);

    void visit(BlockActionPacket blockActionPacket);

    void visit(ContainerSetSlotPacket containerSetSlotPacket);

    void visit(Mob7 mob7);

    void visit(EntityDataPacket entityDataPacket);

    void visit(EntityFlagsPacket entityFlagsPacket);

    void visit(EntityLinkPacket entityLinkPacket);

    void visit(IntArrayPacket intArrayPacket);

    void visit(ExplosionPacket explosionPacket);

    void visit(StatusEffectPacket statusEffectPacket);

    void visit(TimePacket timePacket);

    void visit(ChunkPayload chunkPayload);

    /**
     * Named apart from the visit overloads: a call to visit with an IntPairPacket binds to the
     * empty default near the end instead, so code must call this name to reach a handler.
     */
    void visitIntPair(IntPairPacket intPairPacket);

    void visit(SlotUpdatePacket2 slotUpdatePacket2);

    void visit(JoinGameInfo joinGameInfo);

    void visit(PositionedEntry2 positionedEntry2);

    void visit(PlayerPositionPacket playerPositionPacket);

    void visit(ChatPacket chatPacket);

    void visit(SectionPacket sectionPacket);

    void visit(PlayerAbilitiesPacket playerAbilitiesPacket);

    void visit(ScoreboardPacket scoreboardPacket);

    void visit(IntListPayload intListPayload);

    void visit(SlotPacket slotPacket);

    void visit(DataPacket2 dataPacket2);

    void visit(SlotPacket2 slotPacket2);

    void visit(ByteValuePacket byteValuePacket);

    void visit(InventoryPacket inventoryPacket);

    void visit(EntityTrackerPacket entityTrackerPacket);

    void visit(VectorPacket vectorPacket);

    void visit(SetEquipmentPacket setEquipmentPacket);

    void visit(BossEventPacket bossEventPacket);

    void visit(ExperiencePacket experiencePacket);

    void visit(TeamUpdatePacket teamUpdatePacket);

    void visit(ObjectivePacket objectivePacket);

    void visit(BlockPosFloatPacket blockPosFloatPacket);

    void visit(LongPairPacket longPairPacket);

    void visit(PlaySoundPacket playSoundPacket);

    void visit(SoundEffectPacket soundEffectPacket);

    void visit(PositionedEntry positionedEntry);

    void visit(IntTripleMessage intTripleMessage);

    void visit(SpawnEntityPacket4 spawnEntityPacket4);

    void visit(SyncedAttributes syncedAttributes);

    void visit(ConfigPacket2 configPacket2);

    void visit(RegistryMapHolder registryMapHolder);

    void visit(IntPairPacket2 intPairPacket2);

    /**
     * visitNoOpPacket below forwards here, so either name reaches the same implementation.
     */
    void visit(NoOpPacket2 noOpPacket2);

    void visit(SlotUpdatePacket slotUpdatePacket);

    void visit(ChangeModePacket changeModePacket);

    void visit(EntityIdRef entityIdRef);

    void visit(Placement placement);

    void visit(PositionMessage positionMessage);

    void visit(CameraPacket cameraPacket);

    void visit(IntValueHolder intValueHolder);

    void visit(HealthPacket healthPacket);

    void visit(PositionPacket positionPacket);

    void visit(PositionPairPacket positionPairPacket);

    void visit(ResourcePackHash resourcePackHash);

    void visit(UpdatePacket updatePacket);

    void visit(SelectRecipePacket selectRecipePacket);

    void visit(EntityPositionPacket entityPositionPacket);

    void visit(SyncPayload syncPayload);

    void visit(OptionalComponentPacket optionalComponentPacket);

    void visit(OpenTabPacket openTabPacket);

    void visit(CommandTreePacket commandTreePacket);

    void visit(OptionalDataPacket optionalDataPacket);

    void visit(SuggestionsPacket suggestionsPacket);

    void visit(RecipeListPacket recipeListPacket);

    void visit(EntityLinkData entityLinkData);

    void visit(DataPacket dataPacket);

    void visit(LightUpdate lightUpdate);

    void visit(DataComponent dataComponent);

    void visit(SpawnEntityPacket3 spawnEntityPacket3);

    void visit(TitlePacket titlePacket);

    void visit(ParticlePacket particlePacket);

    void visit(IntPayload intPayload);

    void visit(SectionCoordsPacket sectionCoordsPacket);

    void visit(ActionPacket actionPacket);

    void visit(ValueWrapper valueWrapper);

    void visit(ItemPacket itemPacket);

    void visit(ContainerPayload containerPayload);

    void visit(ChunkPosPacket chunkPosPacket);

    /**
     * Last abstract overload; every method after it has a default body.
     */
    void visit(ResourcePacket resourcePacket);

    // The names the packets call this listener by.
    default void a(SpawnEntityPacket packet) { this.visit(packet); }
    /**
     * Each adapter only forwards, so its behaviour is whatever the matching abstract visit does;
     * the exact parameter type is what selects that overload.
     */
    default void accept(EnchantmentMapPayload packet) { this.visit(packet); }
    default void accept(SyncPayload packet) { this.visit(packet); }
    /**
     * handle is overloaded by parameter type, so adding a type here needs a visit for that same
     * type, or the call binds to a supertype overload or fails to compile.
     */
    default void handle(BlockPosFloatPacket packet) { this.visit(packet); }
    default void handle(EntityIdRef packet) { this.visit(packet); }
    default void handle(EntityLinkData packet) { this.visit(packet); }
    default void handle(EntityTrackingData packet) { this.visit(packet); }
    default void handle(IntTripleMessage packet) { this.visit(packet); }
    default void handle(LightUpdate packet) { this.visit(packet); }
    default void handle(LongPairPacket packet) { this.visit(packet); }
    default void handle(RegistryMapHolder packet) { this.visit(packet); }
    default void handle(SectionPacket packet) { this.visit(packet); }
    default void handle(SelectRecipePacket packet) { this.visit(packet); }
    default void handle(SoundEffectPacket packet) { this.visit(packet); }
    default void handle(SpawnEntityPacket2 packet) { this.visit(packet); }
    default void handle(VectorPacket packet) { this.visit(packet); }
    default void handle(WindowPropertyPacket packet) { this.visit(packet); }
    /**
     * The handleX adapters forward in the same way under names that carry the type.
     */
    default void handleBlockEntity(BlockEntityDataPacket packet) { this.visit(packet); }
    default void handleChunkPos(ChunkPosPacket packet) { this.visit(packet); }
    default void handleContainerPayload(ContainerPayload packet) { this.visit(packet); }
    default void handleDataUpdate(DataUpdatePacket packet) { this.visit(packet); }
    default void handleEntityFlags(EntityFlagsPacket packet) { this.visit(packet); }
    default void handleEntityPosition(EntityPositionPacket packet) { this.visit(packet); }
    default void handleEntityTracker(EntityTrackerPacket packet) { this.visit(packet); }
    default void handleIntArrayPacket(IntArrayPacket packet) { this.visit(packet); }
    default void handleItemPacket(ItemPacket packet) { this.visit(packet); }
    default void handleOpenTab(OpenTabPacket packet) { this.visit(packet); }
    default void handleOptionalComponent(OptionalComponentPacket packet) { this.visit(packet); }
    default void handlePlayerAbilities(PlayerAbilitiesPacket packet) { this.visit(packet); }
    default void handlePlayerPosition(PlayerPositionPacket packet) { this.visit(packet); }
    default void handlePositionPair(PositionPairPacket packet) { this.visit(packet); }
    default void handleResourcePack(ResourcePackHash packet) { this.visit(packet); }
    default void handleSectionCoords(SectionCoordsPacket packet) { this.visit(packet); }
    default void handleSoundPacket(PlaySoundPacket packet) { this.visit(packet); }
    default void handleSuggestions(SuggestionsPacket packet) { this.visit(packet); }
    default void handleTeamUpdate(TeamUpdatePacket packet) { this.visit(packet); }
    default void handleTime(TimePacket packet) { this.visit(packet); }
    /**
     * Forwards an IntValueHolder like the others, under a name unrelated to the type.
     */
    default void handleWarningBlocks(IntValueHolder packet) { this.visit(packet); }
    /**
     * The visitX adapters also forward; visitNamedTag and visitNoOpPacket lead to overloads
     * declared above.
     */
    default void visitChunkPayload(ChunkPayload packet) { this.visit(packet); }
    default void visitEntityData(EntityDataPacket packet) { this.visit(packet); }
    default void visitNamedTag(NamedTag packet) { this.visit(packet); }
    default void visitNoOpPacket(NoOpPacket2 packet) { this.visit(packet); }
    /**
     * Empty defaults: these types are silently dropped unless an implementer overrides them.
     */
    default void visit(IntPairPacket packet) {}
    /**
     * AnimatePacket and the types after it have no abstract overload here, so this empty body is
     * all they get by default.
     */
    default void visit(AnimatePacket packet) {}
    default void visit(EffectPacket packet) {}
    default void visit(DifficultyPacket packet) {}
    default void visit(AbilitiesPacket packet) {}
    default void visit(LookAtPacket packet) {}
    default void visit(DisplayObjectivePacket packet) {}
    default void visit(RespawnPacket packet) {}
}
