// Stand-in for the base game's server-side level (host class, not rebuilt).
package app.core;

import java.util.*;

import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Most queries here give a fixed null, false or zero, and most actions have empty bodies, unlike
 * the base game's server level, which reads or changes the loaded world for each of them.
 */
public abstract class ServerLevel extends Level implements Visitable, WorldGenLevel {
    private final Server server;

    protected ServerLevel(Server server, LevelProperties levelData, ResourceKey<Level> dimensionKey, DimensionType dimensionType,
                          Supplier<Profiler> profilerSupplier, boolean debug, long seed) {
        super(levelData, dimensionKey, dimensionType, profilerSupplier, false, debug, seed);
        this.server = server;
        this.seedValue = seed;
    }

    @Override
    public Server getServer() { return this.server; }

    /**
     * Always null here, unlike the base game, which works out the local difficulty from the time,
     * the moon and how long the chunk has been inhabited.
     */
    public LocalDifficulty getLocalDifficulty(BlockPos value) { return null; }
    protected long gameTime;
    protected BlockPos sharedSpawnPos;
    public BlockPos getSharedSpawnPos() { return this.sharedSpawnPos; }
    protected float spawnYaw;
    public float getSpawnYaw() { return this.spawnYaw; }
    public void removePlayerImmediately(Entity2 player, Entity2.RemovalReason reason) {}
    protected boolean flat;
    public boolean isFlat() { return this.flat; }
    /** The executor packets for this level are handed to: its server's task queue. */
    public TaskExecutor<?> getTaskExecutor() { return this.server; }
    public void addDuringPortalTeleport(Entity2 value) {}
    public boolean canSleepThroughNights() { return false; }
    public void updateSleepingPlayerList() {}
    public void addDuringCommandTeleport(Entity2 value) {}
    protected TemplateManager structureManager;
    public TemplateManager getStructureManager() { return this.structureManager; }
    /**
     * Never finds anything in this stub; the base game searches outward from the position and
     * gives the nearest structure found, or null.
     */
    public BlockPos findNearestStructure(EntityAccess structure, BlockPos pos, int radius, boolean skipExistingChunks) { return null; }
    public boolean isPositionTicking(long value) { return false; }
    protected float logicalHeight;
    public int getLogicalHeight() { return (int) this.logicalHeight; }
    protected PoiManager poiManager;
    public PoiManager getPoiManager() { return this.poiManager; }
    public boolean generatesMonsters() { return false; }
    public BlockPos findSpot(Object structure, BlockPos pos, int radius, boolean skipExistingChunks) { return null; }
    public void addFreshEntityWithPassengers(Entity2 value) {}
    public Raid getRaidAt(BlockPos value) { return null; }
    /** The point-of-interest record at the position, or null where there is none (none are kept here). */
    public PoiRecord getPoiRecord(BlockPos pos) { return null; }
    /** Tells the handler (a villager) of a reputation event caused by the entity. */
    public void onReputationEvent(TriggerType type, Entity2 cause, LayerVisitor handler) { handler.accept(type, cause); }
    public int getMaxLocalRawBrightness(BlockPos value) { return 0; }
    protected float coordinateScale;
    public float getCoordinateScale() { return this.coordinateScale; }
    protected Set<String> tags = new HashSet<>();
    protected PlayerEntity randomPlayer;
    public PlayerEntity getRandomPlayer() { return this.randomPlayer; }
    public <T extends Entity2> List<T> getEntitiesInBox(TypeFilter<Entity2, T> filter, AxisAlignedBox box, Predicate<? super T> predicate) { return this.getEntities(filter, box, predicate); }

    public <T extends Entity2> List<T> getEntities(TypeFilter<Entity2, T> filter, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        this.getEntityLookup().forEachOfType(filter, entity -> {
            if (predicate.test(entity)) {
                result.add(entity);
            }
        });
        return result;
    }
    public int getDistance(SectionPos value) { return 0; }
    public BlockPos findNearestFeature(EntityAccess structure, BlockPos pos, int radius, boolean skipExistingChunks) { return null; }
    public boolean isInsideArea(BlockPos value) { return false; }
    public boolean isWetAt(BlockPos value) { return false; }
    public boolean isTickingAt(BlockPos value) { return false; }
    public boolean isNearVillage(BlockPos pos, int range) { return false; }
    public boolean isVillage(BlockPos value) { return false; }
    protected Container inventory;
    public Container getInventory() { return this.inventory; }
    public boolean isValidPosition(BlockPos value) { return false; }
    protected int skyDarkening;
    public int getSkyDarkening() { return this.skyDarkening; }
    protected int seaLevel = 63;
    protected boolean day;
    public boolean isVillage(BlockPos pos, int range) { return false; }
    protected boolean pendingTicks;
    public boolean hasPendingTicks() { return this.pendingTicks; }
    public boolean noSave;
    public boolean isCloseToVillage(BlockPos pos, int range) { return false; }
    public int sectionsToVillage(SectionPos value) { return 0; }
    public int getLightLevel(BlockPos pos, int arg1) { return 0; }
    public boolean hasChunksAt(int minX, int minZ, int maxX, int maxZ) { return false; }
    protected GameRules gameRules;
    protected long seedValue;
    public long getSeedValue() { return this.seedValue; }
    protected float moonBrightness;
    public float getMoonBrightness() { return this.moonBrightness; }
    protected int heightLimit;
    public int getHeightLimit() { return this.heightLimit; }
    protected ResourceKey<Level> dimension;
    protected Biome dimensionInfo;
    protected List<ServerPlayer> players = new ArrayList<>();
    public void onStructureStartsAvailable(BaseChunk value) {}
    protected StructureManager structureFeatures = new StructureManager();
    public StructureManager structureManager() { return this.structureFeatures; }
    /** The level's server players that match the predicate. */
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> found = new ArrayList<>();
        for (PlayerEntity player : this.players) {
            if (player instanceof ServerPlayer serverPlayer && predicate.test(serverPlayer)) {
                found.add(serverPlayer);
            }
        }
        return found;
    }
    public ServerLevel serverLevel() { return this; }
    public boolean canReach(Entity2 value) { return false; }
    protected final RaidManager raids = null;
    /**
     * Always null, as the field is never set; the base game gives the level's raid manager.
     */
    public RaidManager getRaids() { return this.raids; }
    @Override
    public abstract ChunkTracker getChunkSource();
    /**
     * Sends nothing and gives 0, unlike the base game, which sends the particles to nearby players
     * and counts those reached.
     */
    public <T extends ArgumentTypes> int sendParticles(T options, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) { return 0; }
    private final java.util.Map<java.util.UUID, Entity2> entitiesByUuid = new java.util.HashMap<>();

    /** The loaded entity with that uuid, or null. */
    @javax.annotation.Nullable
    public Entity2 getEntity(java.util.UUID uuid) {
        // Nothing here fills this map, so every uuid gives null, unlike the base game, which finds
        // the entity among the loaded ones.
        return this.entitiesByUuid.get(uuid);
    }
    private PortalPlacer portalForcer;

    public PortalPlacer getPortalForcer() {
        if (this.portalForcer == null) {
            this.portalForcer = new PortalPlacer(this);
        }
        return this.portalForcer;
    }

    /** The server level is its own accessor. */
    @Override
    public ServerLevel getSettings() { return this; }
    protected final LevelTicks<Block2> blockTicksScheduler = new LevelTicks<>();
    protected final LevelTicks<NatureFeature> fluidTicksScheduler = new LevelTicks<>();
    public LevelTicks<Block2> getBlockTicksScheduler() { return this.blockTicksScheduler; }
    public LevelTicks<NatureFeature> getFluidTicksScheduler() { return this.fluidTicksScheduler; }
    protected DragonFight dragonFight;
    /** The boss fight of this level, or null where the level has none. */
    public DragonFight getDragonFight() { return this.dragonFight; }

    /** The players of a server level are server players. */
    @Override
    @SuppressWarnings("unchecked")
    public java.util.List<ServerPlayer> players() {
        return (java.util.List<ServerPlayer>) super.players();
    }
}
