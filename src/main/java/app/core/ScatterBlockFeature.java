/*
 * Block that, when used or attacked, looks for a random air position nearby inside the world
 * border. On the server it moves itself there; on the client it only draws portal particles along
 * the line between the two positions. Its collision shape is a fixed SHAPE built in the static
 * initializer. The particle offsets and scales are unmasked from the same static longs on every
 * use. The block has a tick rate of 5 and is never pathfindable.
 */
package app.core;

public class ScatterBlockFeature extends SupportBlock {
    /**
     * Assigned in the static block at the end of the class, after the longs it is derived from.
     */
    protected static final VoxelShape SHAPE;

    public ScatterBlockFeature(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        this.placeOrSpawn(state, level, pos);
        // The client-side flag is passed through, so the reported result depends on the side.
        return InteractionResult.fromSuccess(level.isClientSide);
    }

    @Override
    public void attack(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player) {
        this.placeOrSpawn(state, level, pos);
    }

    /**
     * Tries up to 1000 candidate offsets and acts only on the first suitable one; if none
     * qualifies, nothing happens.
     */
    private void placeOrSpawn(CachedBlockState state, Level level, BlockPos origin) {
        WorldBorder worldborder = level.getWorldBorder();

        for(int i = 0; i < 1000; ++i) {
            // Each axis offset is the difference of two uniform draws, so X and Z range from -15
            // to 15 and Y from -7 to 7, and small offsets are the most likely; for example 3 - 10
            // gives -7.
            BlockPos blockpos = origin.offset(level.random.nextInt(16) - level.random.nextInt(16), level.random.nextInt(8) - level.random.nextInt(8), level.random.nextInt(16) - level.random.nextInt(16));
            // The candidate must be air and inside the world border, so the block never replaces
            // another block or leaves the border.
            if (level.getBlockState(blockpos).isAir() && worldborder.isWithinBounds(blockpos)) {
                if (level.isClientSide) {
                    // particle trail between the new and the old position
                    for(int j = 0; j < 128; ++j) {
                        // d0 picks how far along the segment between the new position and the
                        // origin each particle appears.
                        double d0 = level.random.nextDouble();
                        // Each velocity component is a random float shifted by the unmasked offset
                        // and multiplied by the unmasked scale.
                        float f = (level.random.nextFloat() - Float.intBitsToFloat((int) (floatOffset ^ 0xc9d9ae262e4a65eaL))) * Float.intBitsToFloat((int) (floatScale ^ 0xc9d9ae262e4a65eaL));
                        float f1 = (level.random.nextFloat() - Float.intBitsToFloat((int) (floatOffset ^ 0xc9d9ae262e4a65eaL))) * Float.intBitsToFloat((int) (floatScale ^ 0xc9d9ae262e4a65eaL));
                        float f2 = (level.random.nextFloat() - Float.intBitsToFloat((int) (floatOffset ^ 0xc9d9ae262e4a65eaL))) * Float.intBitsToFloat((int) (floatScale ^ 0xc9d9ae262e4a65eaL));
                        double d1 = MathHelper.lerp(d0, (double)blockpos.getX(), (double)origin.getX()) + (level.random.nextDouble() - Double.longBitsToDouble(doubleOffset ^ 0xc9d9ae262e4a65eaL)) + Double.longBitsToDouble(doubleOffset ^ 0xc9d9ae262e4a65eaL);
                        double d2 = MathHelper.lerp(d0, (double)blockpos.getY(), (double)origin.getY()) + level.random.nextDouble() - Double.longBitsToDouble(doubleOffset ^ 0xc9d9ae262e4a65eaL);
                        double d3 = MathHelper.lerp(d0, (double)blockpos.getZ(), (double)origin.getZ()) + (level.random.nextDouble() - Double.longBitsToDouble(doubleOffset ^ 0xc9d9ae262e4a65eaL)) + Double.longBitsToDouble(doubleOffset ^ 0xc9d9ae262e4a65eaL);
                        level.addParticle(ParticleTypes.PORTAL, d1, d2, d3, (double)f, (double)f1, (double)f2);
                    }
                } else {
                    // The state is placed at the target before the origin is removed, so the block
                    // exists at its new position before the old one disappears.
                    level.setBlock(blockpos, state, 2);
                    level.removeBlock(origin, false);
                }

                // Returns after the first suitable position on both sides, so only one move or one
                // particle trail happens per use.
                return;
            }
        }

    }

    @Override
    protected int getTickRate() {
        return 5;
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
        return false;
    }

    /**
     * Static initializers run in textual order, so seedLow is set before the static block below
     * reads it; the fields without initializers hold 0 until that block runs.
     */
    public static volatile long seedLow = 2035692844720772825L;
    public static volatile long doubleOffset;
    public static volatile long floatOffset;
    public static volatile long seed;
    public static volatile long floatScale;
    public static volatile long doubleScale;
    public static volatile long seedHigh;
    public static volatile long fallbackSeed;

    // the constants above are masked bit patterns of the shape bounds and particle factors
    static {
        seedHigh = 2044137094022092505L;
        seed = -7662428376058514637L;
        fallbackSeed = -7662428376037818370L;
        doubleScale = -6176240497969286349L;
        // The three derived values read doubleScale, fallbackSeed and seed, so those must be
        // assigned first.
        doubleOffset = doubleScale^0x5c703bdb5162d6d9L;
        floatScale = fallbackSeed^0x5c703bdb5162d6d9L;
        floatOffset = seed^0x5c703bdb5162d6d9L;
        // Built last because it needs seedHigh and seedLow; the X and Z maxima share one value.
        SHAPE = Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(seedHigh^0x5c703bdb5162d6d9L), Double.longBitsToDouble(seedLow^0x5c703bdb5162d6d9L), Double.longBitsToDouble(seedHigh^0x5c703bdb5162d6d9L));
    }
}
