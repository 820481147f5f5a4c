// Stand-in for the base game's block-and-tint getter (host interface, not rebuilt): what the block renderer reads from a world region. Plain defaults: full light, no tint, unshaded.
package app.core;

public interface Mob {
   CachedBlockState getBlockState(BlockPos pos);

   default FluidState getState(BlockPos pos) {
      return this.getBlockState(pos).getState();
   }

   default int getColor(LightType type, BlockPos pos) {
      return 15;
   }

   default int getMinY() {
      return 0;
   }

   default int getHeight() {
      return 256;
   }

   default BlockEntityBase getBlockEntity(BlockPos pos) {
      return null;
   }

   default boolean isEmpty(BlockPos pos) {
      return this.getBlockState(pos).isAir();
   }

   default CompositeItemHandler getBiomeProvider() {
      return null;
   }

   default float getBrightness(Direction direction, boolean shaded) {
      return 1.0F;
   }

   default int getBrightnessAt(BlockPos pos, DoubleDoubleIntFunction colorResolver) {
      return -1;
   }
}
