/*
 * A crafting-table style block whose menu is a SmithingMenu titled by the container.upgrade
 * translation key.
 */
package app.core;

public class UpgradeBlock extends CraftingTableBlock {
   private static final Component CONTAINER_TITLE = new TranslatableText("container.upgrade");

   protected UpgradeBlock(Properties2 properties) {
      super(properties);
   }

   @Override
   public ResourceProvider2 getMenuProvider(CachedBlockState state, Level world, BlockPos pos) {
      return new DelegatingMenuProvider(
              (i, inventory, player) -> new SmithingMenu(i, inventory, ContextLookup.of(world, pos)),
              CONTAINER_TITLE
      );
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player,
                                              Hand hand, BlockClipContext hit) {
      // On the client this reports success without opening anything. On the server it opens the
      // menu from the state's provider, awards the interact stat and returns CONSUME.
      if (world.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
         player.openMenu(state.getMenuProviderAt(world, pos));
         player.awardStat(Stats.INTERACT);
         return InteractionResult.CONSUME;
      }
   }
}
