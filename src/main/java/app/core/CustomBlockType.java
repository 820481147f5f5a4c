package app.core;

public class CustomBlockType extends AbstractFireBlock {
   public CustomBlockType(BlockProperties3.Holder properties) {
      super(properties, 2.0F);
   }

   @Override
   public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
      return this.canRespawnIn(state, level, pos) ? this.defaultBlockState() : Blocks.air.defaultBlockState();
   }

   @Override
   public boolean canRespawnIn(BlockState state, WorldReader level, BlockPos pos) {
      return isValidBase(level.getBlockState(pos.below()));
   }

   public static boolean isValidBase(BlockState state) {
      return state.is(BlockTags3.fireBaseBlocks);
   }

   @Override
   protected boolean canBurn(BlockState state) {
      return true;
   }
}
