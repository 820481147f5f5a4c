/*
 * Runs natural mob spawning for a server level, plus a separate creature pass used while a chunk
 * generates. createSpawnState counts the existing entities per category and adds up their density
 * charge into a SpawnBudget. spawnCategories then asks that budget, category by category, whether
 * a chunk may spawn more, and calls spawnForChunk. spawnForChunk picks a random column position
 * and passes it to spawnGroup, which makes three pack attempts around it. Each mob spawned is
 * reported back through the callback, so the budget's counts, density and listener stay current
 * within the tick. spawnMobsInChunk places creature packs from the biome's spawner config during
 * generation.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MobSpawner {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int MAX_SPAWN_ATTEMPTS_HINT = 24;
    public static final int CHUNK_RADIUS = 8;
    public static final int CHUNK_AREA = 128;
    // Divisor applied when scaling per-category caps by the chunk limit.
    public static final int MOB_CAP_SCALE = (int)Math.pow(17.0, 2.0);
    /**
     * Filled by the static initializer with every category except MISC, in declaration order.
     */
    private static final MobCategory[] SPAWNABLE_CATEGORIES;

    private MobSpawner() {
    }

    public static SpawnBudget createSpawnState(int chunkLimit, Iterable<Entity2> entities, ChunkVisitor visitor, final SpawnRestrictionTracker trigger) {
        final ForceAccumulator densityTracker = new ForceAccumulator();
        final Object2IntOpenHashMap<MobCategory> object2IntOpenHashMap = new Object2IntOpenHashMap<>();

        for (Entity2 entity2 : entities) {
            // Non-mob entities are always counted; mobs are counted only if they neither require
            // persistence nor ride another entity.
            if (!(entity2 instanceof MobEntity) || !((MobEntity)entity2).isPersistenceRequired() && !((MobEntity)entity2).isRidingEntity()) {
                final MobCategory mobCategory = entity2.getType().getCategory();
                if (mobCategory != MobCategory.MISC) {
                    BlockPos blockPos = entity2.getBlockPos();
                    // All tallying happens inside the consumer, so an entity whose chunk the
                    // visitor never supplies adds nothing to any total.
                    visitor.visit(ChunkPos.packBlock(blockPos), chunk -> {
                        SpawnerConfig.EnergyCost energyCost = getBiomeAt(blockPos, chunk).getSpawnerConfig().getEnergyCost(entity2.getType());
                        if (energyCost != null) {
                            densityTracker.add(entity2.getBlockPos(), energyCost.getCharge());
                        }

                        // Every counted entity adds to its category count, but only mobs are
                        // reported to the restriction tracker.
                        if (entity2 instanceof MobEntity) {
                            trigger.addSpawn(chunk.getPos(), mobCategory);
                        }

                        object2IntOpenHashMap.addTo(mobCategory, 1);
                    });
                }
            }
        }

        return new SpawnBudget(chunkLimit, object2IntOpenHashMap, densityTracker, trigger);
    }

    /**
     * Each block coordinate is converted with BiomeCoords.toQuart before the chunk's biome lookup.
     */
    public static Biome getBiomeAt(BlockPos pos, BaseChunk chunk) {
        return chunk.valueAt(BiomeCoords.toQuart(pos.getX()), BiomeCoords.toQuart(pos.getY()), BiomeCoords.toQuart(pos.getZ()));
    }

    /**
     * bl must be true for friendly categories to spawn, bl2 must be true for non-friendly ones,
     * and bl3 must be true for persistent ones.
     */
    public static void spawnCategories(ServerLevel world, WorldChunk chunk, SpawnBudget spawnBudget, boolean bl, boolean bl2, boolean bl3) {
        world.getProfiler().push("spawner");

        for(MobCategory mobCategory : SPAWNABLE_CATEGORIES) {
            if ((bl || !mobCategory.isFriendly()) && (bl2 || mobCategory.isFriendly()) && (bl3 || !mobCategory.isPersistent()) && spawnBudget.canSpawnCategory(mobCategory, chunk.getPos())) {
                // The budget's own methods are passed in, so every spawned mob updates the same
                // counts and density that the next category's check reads.
                spawnForChunk(mobCategory, world, chunk, spawnBudget::canSpawnAt, spawnBudget::onMobSpawned);
            }
        }

        world.getProfiler().pop();
    }

    public static void spawnForChunk(MobCategory group, ServerLevel world, WorldChunk chunk, SpawnPredicate spawnPredicate, SpawnCallback callback) {
        BlockPos blockPos = findRandomSpawnPos(world, chunk);
        // findRandomSpawnPos may return the lowest build height, and that row is skipped.
        if (blockPos.getY() >= world.getMinBuildHeight() + 1) {
            spawnGroup(group, world, chunk, blockPos, spawnPredicate, callback);
        }
    }

    @VisibleForDebug
    public static void spawnAt(MobCategory group, ServerLevel world, BlockPos pos) {
        // Shifting by 4 converts block coordinates to chunk coordinates; the always-true predicate
        // and empty callback bypass any budget.
        spawnGroup(group, world, world.getChunk(pos.getX() >> 4, pos.getZ() >> 4), pos, (type, posx, chunk) -> true, (mob, chunk) -> {
        });
    }

    public static void spawnGroup(MobCategory group, ServerLevel world, BaseChunk chunk, BlockPos pos, SpawnPredicate spawnPredicate, SpawnCallback callback) {
        StructureManager structureAccessor = world.structureManager();
        ChunkGenerator chunkGenerator = world.getChunkSource().getGenerator();
        int i = pos.getY();
        CachedBlockState blockState = chunk.getBlockState(pos);
        // A start block that is a redstone conductor cancels the whole group.
        if (!blockState.isRedstoneConductor(chunk, pos)) {
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
            // j counts mobs across all attempts and is checked against the cluster size, while m
            // counts within one attempt for the group size check.
            int j = 0;
            int spawnAttempt = 0;

            // Each of the three attempts restarts its walk from the original x and z.
            while(spawnAttempt < 3) {
                int k = pos.getX();
                int l = pos.getZ();
                // Each step moves x and z by nextInt(6) minus nextInt(6), which ranges from -5 to
                // 5.
                int minValue = 6;
                SpawnerConfig.SpawnEntry spawnEntry = null;
                ConfigMarker spawnGroupData = null;
                // Starts at 1 to 4 steps. Once an entry is picked, the count is re-rolled: for
                // example, min 2 and max 4 gives 2 to 4. The loop bound is read again on each step.
                int spawnCount = MathHelper.ceil(world.random.nextFloat() * 4.0F);
                int m = 0;

                for(int o = 0; o < spawnCount; ++o) {
                    k += world.random.nextInt(minValue) - world.random.nextInt(minValue);
                    l += world.random.nextInt(minValue) - world.random.nextInt(minValue);
                    mutablePos.set(k, i, l);
                    double d = (double)k + 0.5;
                    double e = (double)l + 0.5;
                    // A step with no nearest player spawns nothing.
                    PlayerEntity player = world.findNearestEntityFiltered(d, i, e, -1.0, false);
                    if (player != null) {
                        double f = player.distanceToSqr(d, i, e);
                        // Distances here are squared, so they are compared against squared
                        // thresholds.
                        if (isValidSpawnPos(world, chunk, mutablePos, f)) {
                            // The entry is chosen at the first valid position of an attempt, and
                            // every later mob in that attempt shares its type and group data.
                            if (spawnEntry == null) {
                                Optional<SpawnerConfig.SpawnEntry> optional = pickSpawnEntry(world, structureAccessor, chunkGenerator, group, world.random, mutablePos);
                                if (optional.isEmpty()) {
                                    // With no entry, the attempt ends, but the outer loop still
                                    // moves on to the next attempt.
                                    break;
                                }

                                spawnEntry = optional.get();
                                spawnCount = spawnEntry.minCount + world.random.nextInt(1 + spawnEntry.maxCount - spawnEntry.minCount);
                            }

                            if (canSpawnEntry(world, group, structureAccessor, chunkGenerator, spawnEntry, mutablePos, f) && spawnPredicate.test(spawnEntry.entityType, mutablePos, chunk)) {
                                MobEntity mobEntity = createMob(world, spawnEntry.entityType);
                                if (mobEntity == null) {
                                    // A mob that cannot be created abandons the whole group,
                                    // including the remaining attempts.
                                    return;
                                }

                                mobEntity.moveTo(d, i, e, world.random.nextFloat() * 360.0F, 0.0F);
                                if (isMobSpawnable(world, mobEntity, f)) {
                                    // The returned group data is fed into the next mob of the same
                                    // attempt, so later members build on the first one's data.
                                    spawnGroupData = mobEntity.finalizeSpawn(world, world.getCurrentDifficultyAt(mobEntity.getBlockPos()), MobSpawnType.NATURAL, spawnGroupData, null);
                                    ++j;
                                    ++m;
                                    world.addFreshEntity(mobEntity);
                                    callback.accept(mobEntity, chunk);
                                    // Reaching the mob's cluster size ends all attempts, not just
                                    // the current one.
                                    if (j >= mobEntity.getMaxSpawnClusterSize()) {
                                        return;
                                    }

                                    // A full group ends only this attempt's walk.
                                    if (mobEntity.isMaxGroupSizeReached(m)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                ++spawnAttempt;
            }

        }
    }

    private static boolean isValidSpawnPos(ServerLevel world, BaseChunk chunk, BlockPos.MutablePos pos, double squaredDistance) {
        // 576 is 24 squared, so spots within 24 blocks of the nearest player are refused, as are
        // spots within 24 blocks of the shared spawn point.
        if (squaredDistance <= 576.0) {
            return false;
        } else if (world.getSharedSpawnPos().closerThan(new Vec32((double)pos.getX() + 0.5, (double)pos.getY(), (double)pos.getZ() + 0.5), 24.0)) {
            return false;
        } else {
            // The position must lie in the chunk being spawned into, unless the level is ticking
            // there.
            return Objects.equals(new ChunkPos(pos), chunk.getPos()) || world.isTickingAt(pos);
        }
    }

    private static boolean canSpawnEntry(ServerLevel world, MobCategory group, StructureManager structureAccessor, ChunkGenerator chunkGenerator, SpawnerConfig.SpawnEntry spawnEntry, BlockPos.MutablePos pos, double squaredDistance) {
        EntityType<?> type = spawnEntry.entityType;
        if (type.getCategory() == MobCategory.MISC) {
            return false;
        } else if (!type.canSpawnFarFromPlayer() && squaredDistance > (double)(type.getCategory().getDespawnDistance() * type.getCategory().getDespawnDistance())) {
            return false;
        } else if (type.isSummonable() && isSpawnEntryValid(world, structureAccessor, chunkGenerator, group, spawnEntry, pos)) {
            if (!isSpawnPosValidFor(SpawnRules.getPlacementType(type), world, pos, type)) {
                return false;
            } else if (!SpawnRules.checkSpawnRules(type, world, MobSpawnType.NATURAL, pos, world.random)) {
                return false;
            } else {
                // The type's collision box at the block centre must fit in the level.
                return world.canPlaceAt(type.getDimensionsAt((double)pos.getX() + 0.5, pos.getY(), (double)pos.getZ() + 0.5));
            }
        } else {
            return false;
        }
    }

    @Nullable
    private static MobEntity createMob(ServerLevel world, EntityType<?> type) {
        try {
            Entity2 entity2 = type.create(world);
            if (entity2 instanceof MobEntity) {
                return (MobEntity)entity2;
            } else {
                // The exception is caught just below, so a non-mob type is logged and yields null
                // like any other creation failure.
                throw new IllegalStateException("Trying to spawn a non-mob: " + Registries.ENTITY_TYPE.getKey(type));
            }
        } catch (Exception exception) {
            LOGGER.warn("Failed to create mob", exception);
            return null;
        }
    }

    private static boolean isMobSpawnable(ServerLevel world, MobEntity entity, double squaredDistance) {
        // A mob beyond despawn distance that would despawn there at once is rejected before its
        // own spawn checks run.
        if (squaredDistance > (double)(entity.getType().getCategory().getDespawnDistance() * entity.getType().getCategory().getDespawnDistance()) && entity.shouldDespawnAt(squaredDistance)) {
            return false;
        } else {
            return entity.checkSpawnConditions(world, MobSpawnType.NATURAL) && entity.checkSpawnObstruction((WorldReader) world);
        }
    }

    private static Optional<SpawnerConfig.SpawnEntry> pickSpawnEntry(ServerLevel world, StructureManager structureAccessor, ChunkGenerator chunkGenerator, MobCategory group, Random random, BlockPos pos) {
        Biome registryEntry = world.getBiome(pos);
        // In river biomes, water-ambient picks return nothing 98% of the time, so only about one
        // in fifty calls picks an entry.
        return group == MobCategory.WATER_AMBIENT && registryEntry.getCategory() == Biome.Category.RIVER && random.nextFloat() < 0.98F ? Optional.empty() : getSpawnEntries(world, structureAccessor, chunkGenerator, group, pos, registryEntry).pick(random);
    }

    private static boolean isSpawnEntryValid(ServerLevel world, StructureManager structureAccessor, ChunkGenerator chunkGenerator, MobCategory group, SpawnerConfig.SpawnEntry entry, BlockPos pos) {
        // A null biome makes getSpawnEntries look the biome up at pos.
        return getSpawnEntries(world, structureAccessor, chunkGenerator, group, pos, null).getItems().contains(entry);
    }

    private static WeightedList<SpawnerConfig.SpawnEntry> getSpawnEntries(ServerLevel world, StructureManager structureAccessor, ChunkGenerator chunkGenerator, MobCategory group, BlockPos pos, @Nullable Biome biome) {
        // Inside a fortress, the structure's placement list replaces the generator's normal list.
        return isSpawnBlockedForMonster(pos, world, group, structureAccessor) ? StructureScatterFeature.placements : chunkGenerator.getMobsAt(biome != null ? biome : world.getBiome(pos), structureAccessor, group, pos);
    }

    public static boolean isSpawnBlockedForMonster(BlockPos pos, ServerLevel world, MobCategory group, StructureManager structureAccessor) {
        // All three must hold: monster category, nether bricks directly below, and a valid
        // fortress structure at pos.
        return group == MobCategory.MONSTER && world.getBlockState(pos.below()).is(Blocks.netherBricks) && structureAccessor.getStructureAt(pos, EntityAccess.FORTRESS).isValid();
    }

    private static BlockPos findRandomSpawnPos(Level world, WorldChunk chunk) {
        ChunkPos chunkPos = chunk.getPos();
        int i = chunkPos.getMinBlockX() + world.random.nextInt(16);
        int j = chunkPos.getMinBlockZ() + world.random.nextInt(16);
        int k = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, i, j) + 1;
        // The height is drawn between the lowest build height and one block above the surface
        // height.
        int l = MathHelper.nextInt(world.random, world.getMinBuildHeight(), k);
        return new BlockPos(i, l, j);
    }

    public static boolean isValidSpawnPosition(WalkPlanner getter, BlockPos pos, CachedBlockState blockState, FluidState fluidState, EntityType<?> entityType) {
        // A full cube, a signal source, any fluid, or a block tagged NO_MOB_SPAWNS rules the spot
        // out.
        if (blockState.isFullCube(getter, pos)) {
            return false;
        } else if (blockState.isSignalSource()) {
            return false;
        } else if (!fluidState.isEmpty()) {
            return false;
        } else if (blockState.is(BlockTags3.NO_MOB_SPAWNS)) {
            return false;
        } else {
            return !entityType.canSpawnInDimension(blockState);
        }
    }

    public static boolean isSpawnPosValidFor(SpawnRules.PlacementType spawnRestriction, WorldReader world, BlockPos pos, @Nullable EntityType<?> entityType) {
        // NO_RESTRICTIONS passes even with a null type or outside the world border.
        if (spawnRestriction == SpawnRules.PlacementType.NO_RESTRICTIONS) {
            return true;
        } else if (entityType != null && world.getWorldBorder().isWithinBounds(pos)) {
            CachedBlockState blockState = world.getBlockState(pos);
            FluidState fluidState = world.getFluidState(pos);
            BlockPos up = pos.above();
            BlockPos down = pos.below();

            return switch (spawnRestriction) {
                case IN_WATER ->
                        fluidState.isIn(FluidTags.WATER) && !world.getBlockState(up).isRedstoneConductor(world, up);
                case IN_LAVA ->
                        fluidState.isIn(FluidTags.LAVA);
                // Ground placement needs a block below that allows the type, and both the spot and
                // the block above must pass isValidSpawnPosition, giving two blocks of room.
                default -> {
                    if (!world.getBlockState(down).canSpawn(world, down, entityType)) {
                        yield false;
                    }
                    yield isValidSpawnPosition(world, pos, blockState, fluidState, entityType) && isValidSpawnPosition(world, up, world.getBlockState(up), world.getFluidState(up), entityType);
                }
            };
        } else {
            return false;
        }
    }

    /**
     * Each pass of the while loop places one creature pack, so more packs become likelier as the
     * spawn probability rises. A probability of 0.1, for example, usually stops after the first
     * failed roll.
     */
    public static void spawnMobsInChunk(Visitable worldAccess, Biome biome, ChunkPos chunkPos, Random random) {
        SpawnerConfig spawnerConfig = biome.getSpawnerConfig();
        WeightedList<SpawnerConfig.SpawnEntry> weightedList = spawnerConfig.getEntries(MobCategory.CREATURE);
        if (!weightedList.isEmpty()) {
            int i = chunkPos.getMinBlockX();
            int j = chunkPos.getMinBlockZ();

            while(random.nextFloat() < spawnerConfig.getSpawnProbability()) {
                Optional<SpawnerConfig.SpawnEntry> optional = weightedList.pick(random);
                if (optional.isPresent()) {
                    SpawnerConfig.SpawnEntry spawnEntry = optional.get();
                    // The pack size runs from minCount to maxCount inclusive; min 2 and max 4
                    // gives 2 + nextInt(3).
                    int k = spawnEntry.minCount + random.nextInt(1 + spawnEntry.maxCount - spawnEntry.minCount);
                    ConfigMarker spawnGroupData = null;
                    int l = i + random.nextInt(16);
                    int m = j + random.nextInt(16);
                    // n and o keep the pack centre so that out-of-chunk moves can be rerolled
                    // around it.
                    int n = l;
                    int o = m;

                    for(int p = 0; p < k; ++p) {
                        boolean bl = false;

                        // Each member gets up to four tries, and bl ends its tries after one
                        // success.
                        for(int q = 0; !bl && q < 4; ++q) {
                            BlockPos blockPos = findSpawnPos(worldAccess, spawnEntry.entityType, l, m);
                            if (spawnEntry.entityType.isSummonable() && isSpawnPosValidFor(SpawnRules.getPlacementType(spawnEntry.entityType), worldAccess, blockPos, spawnEntry.entityType)) {
                                float f = spawnEntry.entityType.getWidth();
                                // Clamping keeps the entity's width inside the chunk; with a chunk
                                // minimum of 0 and width 0.6, an x of 0 becomes 0.6.
                                double d = MathHelper.clamp((double)l, (double)i + (double)f, (double)i + 16.0 - (double)f);
                                double e = MathHelper.clamp((double)m, (double)j + (double)f, (double)j + 16.0 - (double)f);
                                // A blocked spot skips the position shuffle below and retries in place.
                                if (!worldAccess.canPlaceAt(spawnEntry.entityType.getDimensionsAt(d, (double)blockPos.getY(), e)) || !SpawnRules.checkSpawnRules(spawnEntry.entityType, worldAccess, MobSpawnType.CHUNK_GENERATION, new BlockPos(d, blockPos.getY(), e), worldAccess.getRandom())) {
                                    continue;
                                }

                                Entity2 entity2;
                                try {
                                    entity2 = spawnEntry.entityType.create(worldAccess.getSettings());
                                } catch (Exception exception) {
                                    LOGGER.warn("Failed to create mob", exception);
                                    // A failed creation also retries at the same spot without
                                    // moving.
                                    continue;
                                }

                                entity2.moveTo(d, (double)blockPos.getY(), e, random.nextFloat() * 360.0F, 0.0F);
                                if (entity2 instanceof MobEntity mobEntity && mobEntity.checkSpawnConditions(worldAccess, MobSpawnType.CHUNK_GENERATION) && mobEntity.checkSpawnObstruction(worldAccess)) {
                                    spawnGroupData = mobEntity.finalizeSpawn(worldAccess, worldAccess.getCurrentDifficultyAt(mobEntity.getBlockPos()), MobSpawnType.CHUNK_GENERATION, spawnGroupData, null);
                                    worldAccess.addFreshEntity(mobEntity);
                                    bl = true;
                                }
                            }

                            // Moves each coordinate by -4 to 4. If the result leaves the chunk,
                            // both coordinates are rerolled around the pack centre until they land
                            // inside it.
                            l += random.nextInt(5) - random.nextInt(5);

                            for(m += random.nextInt(5) - random.nextInt(5); l < i || l >= i + 16 || m < j || m >= j + 16; m = o + random.nextInt(5) - random.nextInt(5)) {
                                l = n + random.nextInt(5) - random.nextInt(5);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The search starts at the height that world.getBrightness returns for the type's heightmap at
     * x and z.
     */
    private static BlockPos findSpawnPos(WorldReader world, EntityType<?> entityType, int x, int z) {
        int y = world.getBrightness(SpawnRules.getHeightmapType(entityType), x, z);
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos(x, y, z);
        // In dimensions with a ceiling, the position first moves down to an air gap, then down
        // through that air to the first non-air block or to the lowest build height.
        if (world.getDimensionType().hasCeiling()) {
            do {
                mutablePos.moveOne(Direction.DOWN);
            } while(!world.getBlockState(mutablePos).isAir());

            do {
                mutablePos.moveOne(Direction.DOWN);
            } while(world.getBlockState(mutablePos).isAir() && mutablePos.getY() > world.getMinBuildHeight());
        }

        // Ground types drop one block further when the block below is pathfindable for land.
        if (SpawnRules.getPlacementType(entityType) == SpawnRules.PlacementType.ON_GROUND) {
            BlockPos blockPos = mutablePos.below();
            if (world.getBlockState(blockPos).isPathfindable(world, blockPos, EnvironmentType.LAND)) {
                return blockPos;
            }
        }

        return mutablePos.immutable();
    }

    static {
        SPAWNABLE_CATEGORIES = Stream.of(MobCategory.values()).filter((group) -> group != MobCategory.MISC).toArray(MobCategory[]::new);
    }

    /**
     * Holds the per-tick spawn limits: category counts, the density tracker and the restriction
     * listener, all seeded by createSpawnState and updated as mobs spawn.
     */
    public static class SpawnBudget {
        private final int chunkLimit;
        private final Object2IntOpenHashMap<MobCategory> categoryCounts;
        private final ForceAccumulator densityTracker;
        /**
         * A read-only view of categoryCounts, so callers see live counts but cannot change them.
         */
        private final Object2IntMap<MobCategory> unmodifiableCounts;
        private final SpawnRestrictionTracker listener;
        /**
         * These three fields cache the last canSpawnAt check so onMobSpawned can reuse its charge.
         */
        @Nullable
        private BlockPos lastPos;
        @Nullable
        private EntityType<?> lastType;
        private double lastDensity;

        public SpawnBudget(int chunkLimit, Object2IntOpenHashMap<MobCategory> categoryCounts, ForceAccumulator densityTracker, SpawnRestrictionTracker listener) {
            this.chunkLimit = chunkLimit;
            this.categoryCounts = categoryCounts;
            this.densityTracker = densityTracker;
            this.listener = listener;
            this.unmodifiableCounts = Object2IntMaps.unmodifiable(categoryCounts);
        }

        private boolean canSpawnAt(EntityType<?> entityType, BlockPos pos, BaseChunk chunk) {
            this.lastPos = pos;
            this.lastType = entityType;
            SpawnerConfig.EnergyCost costEntry = MobSpawner.getBiomeAt(pos, chunk).getSpawnerConfig().getEnergyCost(entityType);
            if (costEntry == null) {
                this.lastDensity = 0.0;
                return true;
            } else {
                double d = costEntry.getCharge();
                this.lastDensity = d;
                // The tracker's total at pos with charge d included must stay within the type's
                // energy budget.
                double e = this.densityTracker.total(pos, d);
                return e <= costEntry.getEnergyBudget();
            }
        }

        private void onMobSpawned(MobEntity entity, BaseChunk chunk) {
            EntityType<?> entityType = entity.getType();
            BlockPos blockPos = entity.getBlockPos();
            double d;
            // The cached charge is reused only when the mob sits at the exact position and type
            // last tested; otherwise it is looked up again.
            if (blockPos.equals(this.lastPos) && entityType == this.lastType) {
                d = this.lastDensity;
            } else {
                SpawnerConfig.EnergyCost costEntry = MobSpawner.getBiomeAt(blockPos, chunk).getSpawnerConfig().getEnergyCost(entityType);
                if (costEntry != null) {
                    d = costEntry.getCharge();
                } else {
                    d = 0.0;
                }
            }

            this.densityTracker.add(blockPos, d);
            MobCategory mobCategory = entityType.getCategory();
            this.categoryCounts.addTo(mobCategory, 1);
            // The listener gets the chunk of the mob's actual position, not the chunk being
            // spawned into.
            this.listener.addSpawn(new ChunkPos(blockPos), mobCategory);
        }

        public int getChunkLimit() {
            return this.chunkLimit;
        }

        public Object2IntMap<MobCategory> getCategoryCounts() {
            return this.unmodifiableCounts;
        }

        public boolean canSpawnCategory(MobCategory group, ChunkPos chunkPos) {
            // The category cap scales with chunkLimit over 289 in integer division: a cap of 70
            // with chunkLimit 17 gives 70 * 17 / 289 = 4.
            int i = group.getMaxInstancesPerChunk() * this.chunkLimit / MobSpawner.MOB_CAP_SCALE;
            if (this.categoryCounts.getInt(group) >= i) {
                return false;
            } else {
                // Below the cap, the listener can still refuse this chunk.
                return this.listener.canPlace(group, chunkPos);
            }
        }
    }

    @FunctionalInterface
    public interface SpawnCallback {
        void accept(MobEntity entity, BaseChunk chunk);
    }

    @FunctionalInterface
    public interface ChunkVisitor {
        /**
         * pos is a chunk position packed into a long, as produced by ChunkPos.packBlock.
         */
        void visit(long pos, Consumer<WorldChunk> chunkConsumer);
    }

    @FunctionalInterface
    public interface SpawnPredicate {
        boolean test(EntityType<?> entityType, BlockPos pos, BaseChunk chunk);
    }
}
