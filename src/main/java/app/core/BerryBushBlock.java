/*
 * A block with a boolean berries property that starts without berries, keeps that flag when its
 * state is replaced, and hands interaction off to the shared BerryBearing harvest helper. Its
 * placement-rule methods form a two-step growth: canPlaceAt accepts only states without berries,
 * tryPlace always agrees, and place writes the same state back with berries set.
 */
package app.core;

import java.util.Random;

public class BerryBushBlock extends AbstractBlock implements PlacementRule, BerryBearing {
   public BerryBushBlock(BlockProperties3.Properties2 properties) {
      super(properties, Direction.DOWN, SHAPE, false);
      this.setDefaultState(this.stateDefinition.any().setValue(BERRIES, Boolean.valueOf(false)));
   }

   @Override
   protected CropBlock4 getSupportedSurface() {
      return (CropBlock4)Blocks.caveVines;
   }

   @Override
   protected CachedBlockState chooseState(CachedBlockState from, CachedBlockState to) {
      // Copies the berries flag from the old state onto the new one, so a state change neither
      // drops nor adds berries.
      return to.setValue(BERRIES, from.getValue(BERRIES));
   }

   @Override
   public ItemStack getCloneItemStack(WalkPlanner world, BlockPos pos, CachedBlockState state) {
      return new ItemStack(Items.glowBerries);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      return BerryBearing.harvestBerries(state, level, pos);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(BERRIES);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner world, BlockPos pos, CachedBlockState state, boolean client) {
      return !state.getValue(BERRIES);
   }

   @Override
   public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
      return true;
   }

   @Override
   public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state) {
      // Writes back only the berries change at the same position, leaving every other property of
      // the given state as it was.
      level.setBlock(pos, state.setValue(BERRIES, Boolean.valueOf(true)), 2);
   }
}
