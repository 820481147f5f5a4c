package app.core;

public class PassThroughBehavior extends CraftingTableBlock
{
   protected PassThroughBehavior(AbstractBlock2.Properties2 properties)
   {
      super(properties);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, Player player, Hand hand, BlockClipContext hit)
   {
      // Always passes, so an empty-hand use is left to other handlers.
      return InteractionResult.PASS;
   }
}
