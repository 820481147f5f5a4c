/*
 * Block with one POWERED flag that follows the neighbor redstone signal. Placement reads the
 * signal directly, and neighbor updates in onRemove switch power on at once. Power loss goes
 * through a scheduled tick instead.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class PoweredBlock extends Block2 {
   public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

   public PoweredBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.defaultBlockState().setValue(POWERED, Boolean.valueOf(false)));
   }

   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      return this.defaultBlockState().setValue(POWERED, Boolean.valueOf(context.getLevel().hasNeighborSignal(context.getBlockPos())));
   }

   public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
      if (!level.isClientSide) {
         boolean flag = state.getValue(POWERED);
         // A rising signal cycles POWERED on at once with flag 2; a lost signal schedules a tick 4
         // ticks later instead.
         if (flag != level.hasNeighborSignal(pos)) {
            if (flag) {
               level.scheduleTick(pos, this, 4);
            } else {
               level.setBlock(pos, state.cycle(POWERED), 2);
            }
         }
      }
   }

   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // Rechecks after the delay, switching off only if the block is still powered and the signal
      // is still gone.
      if (state.getValue(POWERED) && !level.hasNeighborSignal(pos)) {
         level.setBlock(pos, state.cycle(POWERED), 2);
      }

   }

   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers POWERED as the block's only state property, which the constructor and placement
      // then set.
      builder.add(POWERED);
   }
}
