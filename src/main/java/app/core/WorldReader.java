/*
 * Read access to a world's chunks, biomes, heights, light and load state. Implementers supply a
 * few queries, such as chunk lookup with a load flag, chunk-loaded tests, heightmap heights, sky
 * darkening, the biome manager, uncached biomes and the dimension type. The defaults are built
 * from these: light values from getColor and getSkyDarken, sky visibility from heightmap heights,
 * and load checks from isChunkLoaded over chunk coordinates. Some defaults return fixed values.
 */
package app.core;

import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface WorldReader extends Mob, CollisionView, CellNoiseSampler.CellSource {
   @Nullable
   BaseChunk getChunk(int i, int j, ChunkStatus chunkStatus, boolean bl);

   @Deprecated
   boolean isChunkLoaded(int i, int j);

   /**
    * Used as a column's heightmap height: getHeightmapPos and hasClearPathUp read their y value
    * from it.
    */
   int getBrightness(Heightmap.Types arg, int i, int j);

   int getMaxBuildHeight();

   /** How far the sky's light is dimmed now (0 in full daylight); raw brightness subtracts it. */
   int getSkyDarken();

   CellNoiseSampler getBiomeManager();

   default Biome getBiome(BlockPos blockPos) {
      // Delegates to the biome manager's nearest-cell sampling.
      return this.getBiomeManager().sampleNearestCell(blockPos);
   }

   default Stream<CachedBlockState> getBlocksIn(AxisAlignedBox aABB) {
      int i = MathHelper.floor(aABB.minX);
      int j = MathHelper.floor(aABB.maxX);
      int k = MathHelper.floor(aABB.minY);
      int l = MathHelper.floor(aABB.maxY);
      int m = MathHelper.floor(aABB.minZ);
      int n = MathHelper.floor(aABB.maxZ);
      // Both bounds are floored, so a box from x 0.5 to 2.0 covers blocks 0 to 2. An unloaded
      // region yields an empty stream instead of a lookup.
      return this.isRegionLoaded(i, k, m, j, l, n) ? this.getBlockStates(aABB) : Stream.empty();
   }

   @Override
   default int getCombinedBrightness(BlockPos blockPos, DoubleDoubleIntFunction doubleDoubleIntFunction) {
      Biome sight = this.getBiome(blockPos);
      // The biome and the block's x and z are handed to the given function, and its int is
      // returned unchanged.
      return doubleDoubleIntFunction.computeInt(sight, blockPos.getX(), blockPos.getZ());
   }

   @Override
   default Biome getNoiseBiome(int i, int i1, int i2) {
              BaseChunk chunk = this.getChunk(BiomeCoords.fromBlock(i), BiomeCoords.fromBlock(i2), ChunkStatus.BIOMES, false);
              // The chunk is not forced to load, so it can be null when missing. The biome then
              // falls back to getUncachedNoiseBiome.
              return chunk != null ? chunk.valueAt(i, i1, i2) : this.getUncachedNoiseBiome(i, i1, i2);
   }

   Biome getUncachedNoiseBiome(int i, int i1, int i2);

   boolean isDebug();

   @Deprecated
   int getMinBuildHeight();

   DimensionType getDimensionType();

   @Override
   default int getMinY() {
      return this.getDimensionType().getMinY();
   }

   @Override
   default int getHeight() {
      return this.getDimensionType().getHeight();
   }

   default BlockPos getHeightmapPos(Heightmap.Types arg, BlockPos blockPos) {
      // Keeps x and z and replaces y with the height getBrightness reports for that heightmap
      // type.
      return new BlockPos(blockPos.getX(), this.getBrightness(arg, blockPos.getX(), blockPos.getZ()), blockPos.getZ());
   }

   default boolean isEmptyBlock(BlockPos blockPos) {
      return this.getStateAt(blockPos).isAir();
   }

   default boolean canSeeSky(BlockPos blockPos) {
      // At or above the minimum build height only the heightmap is consulted.
      if (blockPos.getY() >= this.getMinBuildHeight()) {
         return this.hasClearPathUp(blockPos);
      } else {
         BlockPos pos1 = new BlockPos(blockPos.getX(), this.getMinBuildHeight(), blockPos.getZ());
         // Below it, the column must first be open from the minimum build height up.
         if (!this.hasClearPathUp(pos1)) {
            return false;
         } else {
            BlockPos pos2 = pos1.below();

            // Walks down from one below the minimum build height and stops above the position
            // itself. For example, with a minimum of 0 and y = -3, only y = -1 and -2 are checked.
            for(BlockPos pos3 = blockPos; pos2.getY() > pos3.getY(); pos2 = pos2.below()) {
               CachedBlockState sight1 = this.getStateAt(pos2);
               // Only a block that dims light and is not a liquid stops the view down here.
               if (sight1.getLightBlock(this, pos2) > 0 && !sight1.getMaterial().isLiquid()) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Deprecated
   default float getBrightnessAt(BlockPos blockPos) {
      return this.getDimensionType().getBrightness(this.getRawBrightness(blockPos));
   }

   default int getLightFor(BlockPos blockPos, Direction direction) {
      return this.getStateAt(blockPos).getSignal(this, blockPos, direction);
   }
   /**
    * Both light types go through getColor.
    */
   default int getLightFor(LightType type, BlockPos blockPos) { return this.getColor(type, blockPos); }

   default BaseChunk getChunkAtPos(BlockPos blockPos) {
      return this.getChunkAt(SectionPos.blockToSectionCoord(blockPos.getX()), SectionPos.blockToSectionCoord(blockPos.getZ()));
   }

   default BaseChunk getChunkAt(int i, int i1) {
      // Forces loading by passing true, so a FULL chunk is expected rather than null.
      return this.getChunk(i, i1, ChunkStatus.FULL, true);
   }

   default BaseChunk getChunk(int i, int i1, ChunkStatus chunkStatus) {
      return this.getChunk(i, i1, chunkStatus, true);
   }

   @Override
   @Nullable
   default WalkPlanner getBlockGetterChunk(int x, int z) {
      // Not forced and at EMPTY status, so the result may be null as marked.
      return this.getChunk(x, z, ChunkStatus.EMPTY, false);
   }

   default boolean isInWater(BlockPos blockPos) {
      return this.getAltStateAt(blockPos).matchesProperty(FluidTags.WATER);
   }

   default boolean hasSolidBlocks(AxisAlignedBox aABB) {
      int i = MathHelper.floor(aABB.minX);
      // Max bounds are rounded up and the loops stop before them, so a box from x 0.5 to 2.0
      // checks blocks 0 and 1. One mutable position is reused for every lookup.
      int j = MathHelper.ceil(aABB.maxX);
      int k = MathHelper.floor(aABB.minY);
      int l = MathHelper.ceil(aABB.maxY);
      int m = MathHelper.floor(aABB.minZ);
      int n = MathHelper.ceil(aABB.maxZ);
      BlockPos.MutablePos mutable = new BlockPos.MutablePos();

      for(int o = i; o < j; ++o) {
         for(int p = k; p < l; ++p) {
            for(int q = m; q < n; ++q) {
               CachedBlockState blockState = this.getStateAt(mutable.set(o, p, q));
               // Any block with a non-empty shape ends the search with true.
               if (!blockState.getBlockShape().isEmpty()) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   default int getMaxLightLevel() { return 15; }

   default int getRawBrightness(BlockPos blockPos) {
      // Sky light is reduced by the current getSkyDarken value.
      return this.getLightValue(blockPos, this.getSkyDarken());
   }

   default int getLightValue(BlockPos blockPos, int i) {
      // Outside 30,000,000 blocks on x or z the value is a flat 15. Otherwise it is the larger of
      // sky light minus i and block light; for example, sky 15, i = 11 and block 7 give max(4, 7)
      // = 7.
      return blockPos.getX() >= -30000000 && blockPos.getZ() >= -30000000 && blockPos.getX() < 30000000 && blockPos.getZ() < 30000000 ? Math.max(this.getColor(LightType.SKY, blockPos) - i, this.getColor(LightType.BLOCK, blockPos)) : 15;
   }

   @Deprecated
   default boolean isBlockLoaded(int x, int z) {
      // Block x and z become chunk coordinates before the loaded test.
      return this.isChunkLoaded(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
   }

   @Deprecated
   default boolean isLoaded(BlockPos blockPos) {
      return this.isBlockLoaded(blockPos.getX(), blockPos.getZ());
   }

   @Deprecated
   default boolean isAreaLoaded(BlockPos blockPos, BlockPos blockPos1) {
      return this.isRegionLoaded(blockPos.getX(), blockPos.getY(), blockPos.getZ(), blockPos1.getX(), blockPos1.getY(), blockPos1.getZ());
   }

   @Deprecated
   default boolean isRegionLoaded(int i, int i1, int i2, int i3, int i4, int i5) {
      // Arguments are min x, y, z, then max x, y, z. A range wholly below the minimum y, or
      // starting at or above the max build height, counts as not loaded; otherwise only the x/z
      // chunk columns are checked.
      return i4 >= this.getMinY() && i1 < this.getMaxBuildHeight() ? this.isColumnLoaded(i, i2, i3, i5) : false;
   }

   @Deprecated
   default boolean isColumnLoaded(int i, int i1, int i2, int i3) {
      // Arguments are min x, min z, max x, max z. i4..i5 span x and i6..i7 span z, both inclusive,
      // and one unloaded chunk makes the result false.
      int i4 = SectionPos.blockToSectionCoord(i);
      int i5 = SectionPos.blockToSectionCoord(i2);
      int i6 = SectionPos.blockToSectionCoord(i1);
      int i7 = SectionPos.blockToSectionCoord(i3);

      for(int i8 = i4; i8 <= i5; ++i8) {
         for(int i9 = i6; i9 <= i7; ++i9) {
            if (!this.isChunkLoaded(i8, i9)) {
               return false;
            }
         }
      }

      return true;
   }

   /** Open sky above: the position is at or above the column's top motion-blocking block (the heightmap). */
   default boolean hasClearPathUp(BlockPos value) {
      return value.getY() >= this.getBrightness(Heightmap.Types.MOTION_BLOCKING, value.getX(), value.getZ());
   }

   default boolean containsAnyLiquid(AxisAlignedBox value) {
      // True as soon as one block in the box holds a non-empty fluid.
      return this.getBlockStates(value).anyMatch(state -> !state.getFluidState().isEmpty());
   }

   default boolean isRainingAt(BlockPos value) {
      return false;
   }

   /** The top of the light scale (levels 0..15) that a light value is compared with. */
   default double getSkyDarkenLimit() {
      return 15.0D;
   }

   default boolean hasChunkAt(BlockPos value) {
      // Only the column's chunk is checked; y is ignored.
      return this.isLoaded(value);
   }

   @Override
   default WalkPlanner getChunkForCollisions(int x, int z) {
      return this.getBlockGetterChunk(x, z);
   }

   @Override
   default Biome valueAt(int x, int y, int z) {
      return this.getNoiseBiome(x, y, z);
   }

   default BaseChunk getChunkAtBlock(BlockPos pos) {
      return this.getChunkAtPos(pos);
   }

   default BaseChunk getChunk(int x, int z) {
      return this.getChunkAt(x, z);
   }

   /** The key of the biome at a position, if known (empty where the reader keeps no biome keys). */
   default Optional<ResourceKey<Biome>> getBiomeKey(BlockPos pos) {
      return Optional.empty();
   }

   /** The level's sea level (0 where the reader does not know it). */
   default int getSeaLevel() {
      return 0;
   }

   /** The world border (a level has its own; other readers get an unlimited one). */
   default WorldBorder getWorldBorder() {
      // A new border is made on each call, so changes to it are not kept by the reader.
      return new WorldBorder();
   }
}
