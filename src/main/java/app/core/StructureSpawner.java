/*
 * Attempts to spawn a cat near a randomly chosen player, at most once per 1200 eligible calls of
 * computeSignal. computeSignal checks the cooldown and picks a position 8 to 31 blocks away on
 * each horizontal axis. Near a village it hands the position to trySpawnNearby, and inside a swamp
 * hut to trySpawnFallback. Both count cats in a box and call placeStructure, whose 1 or 0 flows
 * back as the number spawned. The cooldown is stored XOR-ed with a per-run random key and is read
 * only through getCooldown and setCooldown.
 */
package app.core;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

// Periodically spawns a cat near a random player while the spawning game rule is on
public class StructureSpawner implements ConnectionChecker
{
    // 完全混淆 - 所有硬编码数值
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    
    // 冷却逻辑混淆
    private final static int COOLDOWN_TICKS = 1200;
    /**
     * Stores the low 32 bits of the key, which getCooldown turns back into 0, so the first
     * eligible call attempts a spawn.
     */
    private int encodedCooldown = (int)(0 ^ xorKey);

    // 混淆常量
    public static volatile long occupancyThreshold;
    public static volatile long horizontalRange;
    public static volatile long verticalRange;
    public static volatile long nearHorizontalRange;
    public static volatile long nearVerticalRange;

    // 原始值存储
    public static volatile long rawNearVerticalRange;
    public static volatile long rawNearHorizontalRange;
    public static volatile long rawVerticalRange;
    public static volatile long rawHorizontalRange;
    public static volatile long rawOccupancyThreshold = -6233100240620098739L;

    /**
     * Each range is a raw value XOR a constant; the methods below XOR again with their own
     * constant and then reinterpret the bits as doubles or compare as a long, so all three numbers
     * must change together.
     */
    static
    {
        rawHorizontalRange = -1641680420515878071L;
        rawVerticalRange = -1630421421447451831L;
        rawNearHorizontalRange = 2651244058631867039L;
        rawNearVerticalRange = 2655747658259237535L;
        nearVerticalRange = rawNearVerticalRange ^ 0x76ce7b99c1094fdeL;
        nearHorizontalRange = rawNearHorizontalRange ^ 0x76ce7b99c1094fdeL;
        verticalRange = rawVerticalRange ^ 0x76ce7b99c1094fdeL;
        horizontalRange = rawHorizontalRange ^ 0x76ce7b99c1094fdeL;
        occupancyThreshold = rawOccupancyThreshold ^ 0x76ce7b99c1094fdeL;
    }

    @Override
    public int computeSignal(ServerLevel serverWorld, boolean spawnsPersistent, boolean spawnsHostile)
    {
        // The cooldown only counts down while spawnsHostile is true and the mob-spawning rule is
        // on.
        if (spawnsHostile && serverWorld.getGameRules().getBoolean(GameRules.DO_MOB_SPAWNING))
        {
            // 冷却检查
            this.setCooldown(this, this.getCooldown(this) - 1);
            if (this.getCooldown(this) > 0) return 0;

            // The reset happens before the player and position checks, so a failed attempt still
            // waits a full cycle.
            this.setCooldown(this, COOLDOWN_TICKS);

            PlayerEntity player = serverWorld.getRandomPlayer();
            if (player == null) return 0;
            Random random = serverWorld.random;
            
            // 8 + nextInt(24) gives 8 to 31 with a random sign; for example, nextInt returning 5
            // with a negative sign gives -13.
            int offsetX = (8 + random.nextInt(24)) * (random.nextBoolean() ? -1 : 1);
            int offsetZ = (8 + random.nextInt(24)) * (random.nextBoolean() ? -1 : 1);
            BlockPos center = player.blockPosition().offset(offsetX, 0, offsetZ);

            int nearbyChunkLoadRange = 10;
            // All chunks within 10 blocks of the center must be loaded before the position is
            // tested or searched.
            if (serverWorld.hasChunksAt(center.getX() - nearbyChunkLoadRange, center.getZ() - nearbyChunkLoadRange, center.getX() + nearbyChunkLoadRange, center.getZ() + nearbyChunkLoadRange))
            {
                if (!MobSpawner.isSpawnPosValidFor(SpawnRules.PlacementType.ON_GROUND, serverWorld, center, EntityType.CAT)) return 0;

                // Village proximity is checked before the swamp hut; a position near neither
                // returns 0.
                if (serverWorld.isCloseToVillage(center, 2))
                {
                    return this.trySpawnNearby(serverWorld, center);
                }
                else if (serverWorld.structureManager().getStructureWithPieceAt(center, EntityAccess.SWAMP_HUT).isValid())
                {
                    return this.trySpawnFallback(serverWorld, center);
                }
            }
        }

        return 0;
    }

    private int trySpawnNearby(ServerLevel serverWorld, BlockPos spawnPos)
    {
        AxisAlignedBox box = new AxisAlignedBox(spawnPos)
            .inflate(Double.longBitsToDouble(horizontalRange ^ 0xdfb1efc2c566a497L), Double.longBitsToDouble(verticalRange ^ 0xdfb1efc2c566a497L), Double.longBitsToDouble(horizontalRange ^ 0xdfb1efc2c566a497L));
        int searchDistance = 48;

        // Counts occupied home points of interest within 48 blocks of the position.
        long occupiedPoiCount = serverWorld.getPoiManager().countInCircle(Target2.HOME.getPredicate(), spawnPos, searchDistance, PoiManager.PoiFilter.IS_OCCUPIED);
        // More than the threshold of occupied homes must lie within 48 blocks. Then
        // fewer than 5 cats in the box allows a spawn.
        if (occupiedPoiCount > (occupancyThreshold ^ 0xdfb1efc2c566a497L))
        {
            List<Cat> cats = serverWorld.getEntitiesOfClass(Cat.class, box);
            if (cats.size() < 5)
            {
                return this.placeStructure(spawnPos, serverWorld);
            }
        }

        return 0;
    }

    private int trySpawnFallback(ServerLevel serverWorld, BlockPos spawnPos)
    {
        AxisAlignedBox box = new AxisAlignedBox(spawnPos)
            .inflate(Double.longBitsToDouble(nearHorizontalRange ^ 0x123567f566974541L), Double.longBitsToDouble(nearVerticalRange ^ 0x123567f566974541L), Double.longBitsToDouble(nearHorizontalRange ^ 0x123567f566974541L));

        List<Cat> cats = serverWorld.getEntitiesOfClass(Cat.class, box);
        // Unlike the village path, a single cat in the box blocks the spawn.
        if (cats.size() < 1)
        {
            return this.placeStructure(spawnPos, serverWorld);
        }
        return 0;
    }

    private int placeStructure(BlockPos spawnPos, ServerLevel serverWorld)
    {
        Cat cat = EntityType.CAT.create(serverWorld);
        // A null from create yields 0 instead of a spawn.
        if (cat == null) return 0;
        // finalizeSpawn runs with the difficulty at the target position before the cat is moved
        // there and added to the level.
        cat.finalizeSpawn(serverWorld, serverWorld.getCurrentDifficultyAt(spawnPos), MobSpawnType.NATURAL, null, null);
        cat.moveTo(spawnPos, 0.0F, 0.0F);
        serverWorld.addFreshEntity(cat);
        return 1;
    }

    // 反混淆方法
    public static int getCooldown(StructureSpawner instance) {
        // Widening to long sign-extends, but the cast back keeps only the low 32 bits, where the
        // key cancels out, so this returns exactly the value last passed to setCooldown.
        return (int)((long)instance.encodedCooldown ^ xorKey);
    }

    public static void setCooldown(StructureSpawner instance, int value) {
        instance.encodedCooldown = (int)((long)value ^ xorKey);
    }
}
