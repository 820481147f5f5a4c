/*
 * Water-bound crop block with a full-width shape nine pixels tall, growing upward. It accepts only
 * a full water source at placement, reports a water source as its fluid, and bone meal raises its
 * age by one per use.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class GroundCoverBlock extends CropBlock4 implements PlacementFilter2 {
    
    protected static final VoxelShape SHAPE = Block2.createShape(0.0D, 0.0D, 0.0D,
            16.0D, 9.0D, 16.0D);
    /**
     * The growth speed handed to the parent constructor along with the upward direction and shape.
     */
    private static final double DEFAULT_SPEED = 0.14D;
    
    protected GroundCoverBlock(Properties2 settings) {
        super(settings, Direction.UP, SHAPE, true, DEFAULT_SPEED);
    }
    
    @Override
    protected boolean isValidGround(CachedBlockState state) {
        // Only water counts as ground for this block.
        return state.isBlock(Blocks.water);
    }
    
    @Override
    protected Block2 getFallbackBlock() {
        // The block the parent uses in place of this one is kelp plant.
        return Blocks.kelpPlant;
    }
    
    @Override
    protected boolean isValidSupport(CachedBlockState state) {
        // Every support block is accepted except magma.
        return !state.isBlock(Blocks.magmaBlock);
    }
    
    @Override
    public boolean canPlaceAt(WalkPlanner brightnessWorld, BlockPos blockPos, CachedBlockState blockState2, NatureFeature fluidState3) {
        // Both canPlaceAt overloads return false for every input.
        return false;
    }
    
    @Override
    public boolean canPlaceAt(WorldAccess viewable, BlockPos pos, CachedBlockState state, FluidState downState) {
        return false;
    }
    
    @Override
    protected int getBonemealAgeIncrease(Random world) {
        return 1;
    }
    
    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        FluidState blockState = ctx.getLevel().getAltStateAt(ctx.getBlockPos());
        // Placement needs water at the target position with amount 8, a full source; flowing water
        // or no water gives null, which blocks the placement.
        return blockState.isIn(FluidTags.WATER) && blockState.getAmount() == 8 ? super.getStateForPlacement(ctx) : null;
    }
    
    @Override
    public FluidState getShape(CachedBlockState state) {
        // Every state reports a non-falling water source, so the block always behaves as filled
        // with water.
        return Fluids.WATER.getSource(false);
    }
    
}
