/*
 * Describes a plant-like block that carries a status effect and a level masked with a random key
 * chosen once per run. getCachedLevel unmasks the level, and getShape shifts a fixed box by the
 * block state's offset.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class CostedEntry extends SupportedBlock2
{
    public static volatile long keyD = -5001919829524291748L;
    public static volatile long keyB = -5001356879570870436L;
    public static volatile long keyA = -4997416229896921252L;

    protected static final float WEIGHT = 3.0F;
    private final MobEffect holder;
    // Stored XOR-masked with a per-run random key.
    private final int cachedLevel;
    /**
     * Chosen at class load, so masked values differ from run to run.
     */
    private static final long encodeKey = ThreadLocalRandom.current().nextLong();
    /**
     * Built once from doubles decoded by XOR; the y range starts at 0.0.
     */
    protected static final VoxelShape SHAPE = Block2.createShape(Double.longBitsToDouble(keyA ^ 0xFAB19C6A9638DF5CL), 0.0D, Double.longBitsToDouble(keyA ^ 0xFAB19C6A9638DF5CL), Double.longBitsToDouble(keyB ^ 0xFAB19C6A9638DF5CL), Double.longBitsToDouble(keyD ^ 0xFAB19C6A9638DF5CL), Double.longBitsToDouble(keyB ^ 0xFAB19C6A9638DF5CL));

    public CostedEntry(MobEffect statusEffect, int level, BlockProperties3.Properties2 settings)
    {
        super(settings);
        this.holder = statusEffect;

        // Instantaneous effects keep the level as given; others store the level times 20, so 8
        // becomes 160.
        if (statusEffect.isInstantaneous())
        {
            // Only the low 32 bits survive the int cast, and XOR with the same key restores
            // exactly those bits in getCachedLevel.
            this.cachedLevel = (int)(level ^ encodeKey);
        }
        else
        {
            this.cachedLevel = (int)(level * 20 ^ encodeKey);
        }
    }

    @Override
    public VoxelShape getShape(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context)
    {
        Vec32 offset = state.getOffsetVector(world, pos);
        // The same SHAPE serves every block; the offset from the state and position is added on
        // each call.
        return SHAPE.move(offset.x, offset.y, offset.z);
    }

    @Override
    public BlockProperties3.OffsetType getOffsetType()
    {
        // Makes the state report an XZ offset, which getShape then adds to SHAPE.
        return BlockProperties3.OffsetType.XZ;
    }

    public MobEffect getHolder()
    {
        return this.holder;
    }

    public int levelValue()
    {
        return getCachedLevel(this);
    }

    public static int getCachedLevel(CostedEntry block)
    {
        return (int)(block.cachedLevel ^ encodeKey);
    }
}
