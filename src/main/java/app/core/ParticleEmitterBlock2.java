/*
 * Directional signal block with an adjustable charge count that sets its delay, and an ACTIVE flag
 * that tracks power arriving from its sides. Players who may build cycle the charge count by using
 * the block, and updates from side neighbours recompute ACTIVE on the server. While powered,
 * random ticks emit a particle near the block's centre, pushed along the facing direction by a
 * distance that depends on the charge count.
 */
package app.core;

import java.util.Random;

public class ParticleEmitterBlock2 extends SignalBlock {
    public static final BooleanProperty ACTIVE;
    public static final IntegerProperty CHARGES;

    protected ParticleEmitterBlock2(BlockProperties3.Properties2 holder) {
        super(holder);
        this.setDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(CHARGES, 1).setValue(ACTIVE, false).setValue(poweredProperty, false));
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState blockState, Level level, BlockPos blockPos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // Players without build permission get PASS and the state is left unchanged.
        if (!ItemUtils.isMayBuild(player.getAbilities())) {
            return InteractionResult.PASS;
        }
        // Cycling steps CHARGES to its next value, wrapping back to the first after the last.
        level.setBlock(blockPos, blockState.cycle(CHARGES), 3);
        return InteractionResult.fromSuccess(level.clientSide);
    }

    @Override
    protected int getDelay(CachedBlockState blockState) {
        // Delay grows linearly with charges: 2 charges give a delay of 4.
        return blockState.getValue(CHARGES) * 2;
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        CachedBlockState blockState = super.getStateForPlacement(context);
        return blockState.setValue(ACTIVE, this.isConnected((WorldReader) context.getLevel(), context.getBlockPos(), blockState));
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState blockState, Direction direction, CachedBlockState blockState2, WorldAccess iWorld, BlockPos blockPos, BlockPos blockPos2) {
        // ACTIVE is recomputed only on the server and only for neighbours off the facing axis;
        // changes in front or behind go to the parent logic.
        return !iWorld.isClientSide() && direction.getAxis() != blockState.getValue(FACING).getAxis() ? blockState.setValue(ACTIVE, this.isConnected(iWorld, blockPos, blockState)) : super.updateShape(blockState, direction, blockState2, iWorld, blockPos, blockPos2);
    }

    @Override
    public boolean isConnected(WorldReader blockView, BlockPos blockPos, CachedBlockState blockState) {
        return this.getMaxSidePower(blockView, blockPos, blockState) > 0;
    }

    @Override
    protected boolean isAlternateInput(CachedBlockState blockState) {
        return this.isSignalBlock(blockState);
    }

    @Override
    public void randomTick(CachedBlockState blockState, Level level, BlockPos blockPos, Random random) {
        if (blockState.getValue(poweredProperty).booleanValue()) {
            Direction direction = blockState.getValue(FACING);
            // Jitter of up to 0.1 either way around x+0.5, y+0.4, z+0.5 keeps particles close to
            // the centre.
            double x = (double)blockPos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.2;
            double y = (double)blockPos.getY() + 0.4 + (random.nextDouble() - 0.5) * 0.2;
            double z = (double)blockPos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.2;
            // Half the time the particle sits at -5/16 along the facing. Otherwise it sits at
            // (2*charges-1)/16, so 3 charges give 5/16 = 0.3125, which for NORTH (z step -1)
            // shifts z by -0.3125.
            float offset = -5.0f;
            if (random.nextBoolean()) {
                offset = (float)(2 * blockState.getValue(CHARGES) - 1);
            }
            offset = offset / 16.0f;
            double offsetX = (double)offset * direction.getStepX();
            double offsetZ = (double)offset * direction.getStepZ();
            level.addParticle(ColorScaleModifier.DEFAULT, x + offsetX, y, z + offsetZ, 0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, CHARGES, ACTIVE, poweredProperty);
    }

    static {
        // ACTIVE and CHARGES reuse the shared LOCKED and DELAY properties, so their allowed values
        // come from those definitions.
        ACTIVE = BlockStateProperties.LOCKED;
        CHARGES = BlockStateProperties.DELAY;
    }
}
