/*
 * A block that opens the cartography menu when used with an empty hand. On the server, use asks
 * the block state for its menu provider (supplied by getMenuProvider), opens that menu for the
 * player and counts an interaction stat. The client only reports success.
 */
package app.core;

import javax.annotation.Nullable;

public class CartographyTableBlock extends Block2 {
   private static final Component TITLE = new TranslatableText("container.cartography_table");

   protected CartographyTableBlock(BlockProperties3.Properties2 properties2) {
      super(properties2);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, PlayerEntity playerEntity, Hand hand, BlockClipContext blockClipContext) {
      if (level.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
         playerEntity.openMenu(cachedBlockState.getMenuProviderAt(level, blockPos));
         playerEntity.awardStat(Stats.INTERACT_WITH_CARTOGRAPHY_TABLE);
         return InteractionResult.CONSUME;
      }
   }

   @Override
   @Nullable
   public ResourceProvider2 getMenuProvider(CachedBlockState cachedBlockState, Level level, BlockPos blockPos) {
      // The lambda receives the container id and the player's inventory. The lookup context ties
      // the menu to this level and block position.
      return new DelegatingMenuProvider((i, inventory, playerEntity) -> {
         return new CartographyMenu(i, inventory, ContextLookup.of(level, blockPos));
      }, TITLE);
   }
}
