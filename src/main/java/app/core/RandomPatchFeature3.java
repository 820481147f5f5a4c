/*
 * Block that collides with one fixed box and can stand on mycelium, on soul soil, on a block tag
 * or on whatever its superclass accepts. It also spreads a configured feature. canPlaceAt requires
 * the block below to match the block of the feature's configured state. tryPlace succeeds at
 * random with a recovered chance, and place runs the supplied feature at the position with the
 * chunk generator. The box sizes and the chance are recovered from masked static longs.
 */
package app.core;

import java.util.Random;
import java.util.function.Supplier;

public class RandomPatchFeature3 extends SupportedBlock2 implements PlacementRule {
    protected static final VoxelShape shape;
    private static final double chance = 0.4;
    /**
     * The supplier is called on each use, so the feature is looked up then and not when the block
     * is built.
     */
    private final Supplier<ConfiguredFeature2<StateHolder2, ?>> featureSupplier;
    // XOR-masked constants, decoded where they are used
    public static volatile long chanceBits;
    public static volatile long chanceKey;
    public static volatile long shapeMin;
    public static volatile long shapeMax;
    public static volatile long shapeHeight;

    static {
        shapeHeight = 4316696056018914060L;
        shapeMax = 4318384905879177996L;
        shapeMin = 4311629506438122252L;
        chanceKey = -5751882924152573968L;
        // chanceBits depends on chanceKey, so it must be assigned after it.
        chanceBits = chanceKey ^ 0x7bc5fc312e564b0cL;
        // The box is symmetric in x and z: both run from the shapeMin value to the shapeMax value,
        // and y runs from 0 to the shapeHeight value.
        shape = Block2.createShape(Double.longBitsToDouble(shapeMin ^ 0x7bc5fc312e564b0cL), 0.0, Double.longBitsToDouble(shapeMin ^ 0x7bc5fc312e564b0cL), Double.longBitsToDouble(shapeMax ^ 0x7bc5fc312e564b0cL), Double.longBitsToDouble(shapeHeight ^ 0x7bc5fc312e564b0cL), Double.longBitsToDouble(shapeMax ^ 0x7bc5fc312e564b0cL));
    }

    protected RandomPatchFeature3(final Properties2 build, final Supplier<ConfiguredFeature2<StateHolder2, ?>> supplier) {
        super(build);
        this.featureSupplier = supplier;
    }

    /**
     * Returns the same shape whatever the state, position or context.
     */
    public VoxelShape getCollisionShapeWithContext(final CachedBlockState blockState, final WalkPlanner iBlockReader, final BlockPos pos, final CollisionContext selectionContext) {
        return RandomPatchFeature3.shape;
    }

    protected boolean isSupportedOn(final CachedBlockState blockState, final WalkPlanner iBlockReader, final BlockPos pos) {
        return blockState.is(BlockTags3.Z) || blockState.is(Blocks.mycelium) || blockState.is(Blocks.soulSoil) || super.isSupportedOn(blockState, iBlockReader, pos);
    }

    /**
     * Only the block directly below pos decides the result: it must be the block of the feature's
     * configured state.
     */
    public boolean canPlaceAt(final WalkPlanner iLevelReader, final BlockPos pos, final CachedBlockState blockState, final boolean canPassThrough) {
        final Block2 block = this.featureSupplier.get().config.state.getBlock();
        final BlockPos posDown = pos.below();
        return iLevelReader.getStateAt(posDown).is(block);
    }

    public boolean tryPlace(final Level world, final Random random, final BlockPos pos, final CachedBlockState blockState) {
        // Compares a float in [0, 1) with the recovered probability, so a value of 0 never passes
        // and 1 or more always passes.
        return random.nextFloat() < Double.longBitsToDouble(chanceBits ^ 0xf431515c3b8ffd66L);
    }

    public void place(final ServerLevel serverLevel, final Random random, final BlockPos pos, final CachedBlockState blockState) {
        this.featureSupplier.get().place(serverLevel, serverLevel.getChunkSource().getGenerator(), random, pos);
    }
}
