/*
 * Horizontally facing block that, on the server, opens a loom menu bound to its world and position
 * and counts the interaction, while the client only reports success.
 */
package app.core;

public class LoomBlock extends HorizontalDirectionalBlock {
   private static final Component LOOM_NAME = new TranslatableText("container.loom");

   protected LoomBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

    @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hitResult) {
      if (world.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
         player.openMenu(state.getMenuProviderAt(world, pos));
         player.awardStat(Stats.INTERACT_WITH_LOOM);
         return InteractionResult.CONSUME;
      }
   }

    @Override
   public ResourceProvider2 getMenuProvider(CachedBlockState state, Level world, BlockPos pos) {
      // A new menu is built for each opening, with the container id and inventory supplied by the
      // caller.
      return new DelegatingMenuProvider((containerId, inventory, player) -> {
         return new LoomMenu(containerId, inventory, ContextLookup.of(world, pos));
      }, LOOM_NAME);
   }

    @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The block faces opposite the direction the placement context reports.
      return this.defaultBlockState().setValue(constantKey, context.getFacingOrNorth().getOpposite());
   }

    @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // The facing property must be registered here for setValue during placement to accept it.
      builder.add(constantKey);
   }
}
