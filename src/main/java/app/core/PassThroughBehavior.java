/*
 * A crafting-table block whose use with an empty hand always returns PASS, so this block does not
 * handle that interaction.
 */
package app.core;

public class PassThroughBehavior extends CraftingTableBlock
{
   protected PassThroughBehavior(BlockProperties3.Properties2 properties)
   {
      super(properties);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit)
   {
      return InteractionResult.PASS;
   }
}
