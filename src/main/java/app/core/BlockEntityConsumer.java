/*
 * Callback that receives a level, a position, a block state and a typed block entity.
 */
package app.core;

@FunctionalInterface
public interface BlockEntityConsumer<T extends BlockEntityBase> {
   void accept(Level level1, BlockPos blockposition, CachedBlockState iblockdata, T object);
}
