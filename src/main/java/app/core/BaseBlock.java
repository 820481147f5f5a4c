/*
 * Abstract placeable block that keeps a skull type key, creates a SkullBlockEntity for every
 * position and is never pathfindable. A ticker running SkullBlockEntity::updateState is offered
 * only on the client and only for dragon head or dragon wall head states.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class BaseBlock extends AbstractContainerBlock implements Placeable {
   private final SkullBlock.SkullTypeKey settings;

   public BaseBlock(SkullBlock.SkullTypeKey settings, BlockProperties3.Properties2 properties) {
      super(properties);
      this.settings = settings;
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new SkullBlockEntity(pos, state);
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      // Server-side levels and every other head state get null from this method.
      return level.isClientSide && (state.is(Blocks.dragonHead) || state.is(Blocks.dragonWallHead))
         ? castIfSameType(type, BlockEntityType.SKULL, SkullBlockEntity::updateState)
         : null;
   }

   public SkullBlock.SkullTypeKey getSettings() {
      return this.settings;
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
      return false;
   }
}
