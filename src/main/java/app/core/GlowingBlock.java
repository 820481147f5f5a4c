/*
 * Container block backed by EndGatewayBlockEntity, which also supplies its client and server
 * tickers. On each random tick it spawns one portal particle for each unit of the entity's count.
 * Each particle starts at a random point inside the block. A coin flip then replaces its x or its
 * z with a fixed offset plus a signed step, and sets the velocity on that axis to a random amount
 * below 2 in the step's direction. The two static fields are XOR'd with a shared mask and read as
 * doubles to give those offsets. Pick-block yields nothing, and fluids can't replace the block.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class GlowingBlock extends AbstractContainerBlock {
    // Masked double bits of the particle offsets used in randomTick.
    public static volatile long spreadScale = -4609452653392543176L;
    /**
     * Read the same way as spreadScale, with the same mask, and used only to scale the signed step
     * l on the chosen axis.
     */
    public static volatile long speedScale = -4595941854510431688L;

    protected GlowingBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos blockPos, CachedBlockState blockState) {
        return new EndGatewayBlockEntity(blockPos, blockState);
    }

    @Override
    @Nullable
    public <T extends BlockEntityBase> BlockEntityConsumer<T> createTicker(Level level, CachedBlockState blockState, BlockEntityType<T> blockEntityType) {
        // A ticker is returned only when the requested type is END_GATEWAY; the level side picks
        // the client or server tick.
        return castIfSameType(blockEntityType, BlockEntityType.END_GATEWAY, level.isClientSide ? EndGatewayBlockEntity::clientTick : EndGatewayBlockEntity::serverTick);
    }

    @Override
    public void randomTick(CachedBlockState blockState, Level level, BlockPos blockPos, Random random) {
        BlockEntityBase blockEntity = level.getBlockEntity(blockPos);
        // Without a gateway entity at this position, no particles are spawned.
        if (blockEntity instanceof EndGatewayBlockEntity) {
            int i = ((EndGatewayBlockEntity)blockEntity).getCount();

            // A count of zero or less skips the loop entirely.
            for(int j = 0; j < i; ++j) {
                double d = blockPos.getX() + random.nextDouble();
                double e = blockPos.getY() + random.nextDouble();
                double f = blockPos.getZ() + random.nextDouble();
                // Each base velocity component is (random - c) * c, where c comes from
                // spreadScale.
                double g = (random.nextDouble() - (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L))) * (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L));
                double h = (random.nextDouble() - (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L))) * (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L));
                double k = (random.nextDouble() - (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L))) * (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L));
                // l is -1 or +1: nextInt(2) gives 0 or 1, so 0*2-1 = -1 and 1*2-1 = 1.
                int l = random.nextInt(2) * 2 - 1;
                if (random.nextBoolean()) {
                    f = blockPos.getZ() + (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L)) + (Double.longBitsToDouble(speedScale ^ 0xffe7ef3bd18e4238L)) * l;
                    // Overrides the z velocity with a value in [0, 2) times l, so it points the
                    // same way as the z offset.
                    k = random.nextFloat() * 2.0F * l;
                } else {
                    d = blockPos.getX() + (Double.longBitsToDouble(spreadScale ^ 0xffe7ef3bd18e4238L)) + (Double.longBitsToDouble(speedScale ^ 0xffe7ef3bd18e4238L)) * l;
                    // Same as the other branch, but on the x axis.
                    g = random.nextFloat() * 2.0F * l;
                }

                level.addParticle(ParticleTypes.PORTAL, d, e, f, g, h, k);
            }

        }
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner blockGetter, BlockPos blockPos, CachedBlockState blockState) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canBeReplaced(CachedBlockState blockState, NatureFeature fluid) {
        // Always false, whatever the fluid.
        return false;
    }
}
