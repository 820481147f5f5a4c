/*
 * A fire-type block that stays only while the block below it is in the fire-base tag, turns to air
 * otherwise, and reports every state as able to burn.
 */
package app.core;

public class CustomBlockType extends AbstractFireBlock {
   public CustomBlockType(BlockProperties3.Properties2 properties) {
      super(properties, 2.0F);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // A surviving block is reset to its default state rather than keeping the incoming state.
      return this.canSurvive(state, level, pos) ? this.defaultBlockState() : Blocks.air.defaultBlockState();
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      // Only the block directly beneath pos is checked.
      return isValidBase(level.getBlockState(pos.below()));
   }

   public static boolean isValidBase(CachedBlockState state) {
      return state.is(BlockTags3.fireBaseBlocks);
   }

   @Override
   protected boolean canBurn(CachedBlockState state) {
      return true;
   }
}
