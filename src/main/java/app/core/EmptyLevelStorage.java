/*
 * A chunk that holds nothing. Every block read gives void air, fluids are empty and light emission
 * is zero. Block entity lookups return null and block, entity and block entity changes are
 * dropped. It reports itself as client-side, with every section empty, a BORDER ticking level and
 * one fixed biome.
 */
package app.core;

import javax.annotation.Nullable;

public class EmptyLevelStorage extends WorldChunk {
   public EmptyLevelStorage(Level level, ChunkPos chunkPos) {
      super(level, chunkPos);
   }

   @Override
   public CachedBlockState getStateAt(BlockPos pos) {
      return Blocks.voidAir.defaultBlockState();
   }

   @Override
   @Nullable
   public CachedBlockState setBlockState(BlockPos pos, CachedBlockState state, boolean moved) {
      // Returns null rather than an old state, and nothing is stored.
      return null;
   }

   @Override
   public FluidState getAltStateAt(BlockPos pos) {
      return Fluids.EMPTY.defaultFluidState();
   }

   @Override
   public int getLightEmission(BlockPos pos) {
      return 0;
   }

   @Override
   @Nullable
   public BlockEntityBase fetchBlockEntity(BlockPos pos, WorldChunk.AccessMode mode) {
      return null;
   }

   @Override
   public void addBlockEntity(BlockEntityBase blockEntity) {
   }

   @Override
   public void addEntity(BlockEntityBase blockEntity) {
   }

   @Override
   public void removeBlockEntity(BlockPos pos) {
   }

   @Override
   public boolean isClient() {
      // Always reports client side.
      return true;
   }

   @Override
   public boolean isSectionEmpty(int fromY, int toY) {
      // True for any range, so no section is ever treated as holding blocks.
      return true;
   }

   @Override
   public ChunkHolder.FullChunkStatus getTickingLevel() {
      return ChunkHolder.FullChunkStatus.BORDER;
   }

   @Override
   public Biome getNoiseBiome(int x, int y, int z) {
      return ConditionRegistry.DEPRECATED_BINDING;
   }
}
