/*
 * Propagates block light with levels that count down from 15: a source emitting e enters at 15 -
 * e, and each step adds a cost from computeLevel. setLevel pushes a changed level out to the six
 * neighbors. computeMinLevel recomputes a position from its neighbors and from a sentinel position
 * that stands for the sources and is computed from the static fields.
 */
package app.core;

import org.apache.commons.lang3.mutable.MutableInt;

public final class BlockLightEngine extends LightEngine<LightLevelCache.LightLevelMap, LightLevelCache> {
   private final BlockPos.MutablePos cursor = new BlockPos.MutablePos();
   private static final Direction[] DIRECTIONS = Direction.values();

   public BlockLightEngine(ChunkSource pLightChunkGetter) {
      super(pLightChunkGetter, LightType.BLOCK, new LightLevelCache(pLightChunkGetter));
   }

   /**
    * Reads the emission at a packed position through the shared cursor, finding the chunk by
    * section coordinates; a missing chunk gives 0.
    */
   private int getStoredLight(long pId) {
      int i = BlockPos.unpackX(pId);
      int j = BlockPos.unpackY(pId);
      int k = BlockPos.unpackZ(pId);
      WalkPlanner chunkaccess = this.level.getChunk(SectionPos.blockToSectionCoord(i), SectionPos.blockToSectionCoord(k));
      return chunkaccess != null ? chunkaccess.getStateLevel(this.cursor.set(i, j, k)) : 0;
   }

   /**
    * Returns the cost of moving from the first position to the second. It is 15 if the second is
    * the sentinel, if no direction matches the coordinate signs, if the counter that getLightState
    * fills for the destination is 15 or more, or if the facing shapes occlude. Otherwise it is
    * pLevel plus that counter, at least 1: pLevel 3 with a counter of 0 gives 4, and with 2 gives
    * 5.
    */
   protected int computeLevel(long pWorldPos, long pEnvId, int pLevel) {
      long m = maskJ ^ 0xeb6e19c745b78dcL;
      if (pEnvId == m) {
         return 15;
      } else if (pWorldPos == m) {
         // From the sentinel the result is pLevel plus 15 minus the stored emission, so emission
         // 12 with pLevel 0 gives 3.
         return pLevel + 15 - this.getStoredLight(pEnvId);
      } else if (pLevel >= 15) {
         return pLevel;
      } else {
         Direction direction = Direction.fromDeltas(Integer.signum(BlockPos.unpackX(pEnvId) - BlockPos.unpackX(pWorldPos)), Integer.signum(BlockPos.unpackY(pEnvId) - BlockPos.unpackY(pWorldPos)), Integer.signum(BlockPos.unpackZ(pEnvId) - BlockPos.unpackZ(pWorldPos)));
         if (direction == null) {
            return 15;
         } else {
            MutableInt mutableint = new MutableInt();
            CachedBlockState blockstate = this.getLightState(pEnvId, mutableint);
            if (mutableint.getValue() >= 15) {
               return 15;
            } else {
               CachedBlockState blockstate1 = this.getLightState(pWorldPos, (MutableInt)null);
               VoxelShape voxelshape = this.computeFaceShape(blockstate1, pWorldPos, direction);
               VoxelShape voxelshape1 = this.computeFaceShape(blockstate, pEnvId, direction.getOpposite());
               return VoxelShapes.faceShapeOccludes(voxelshape, voxelshape1) ? 15 : pLevel + Math.max(1, mutableint.getValue());
            }
         }
      }
   }

   protected void setLevel(long pId, int pLevel, boolean pIsDecreasing) {
      long i = SectionPos.asSection(pId);

      for(Direction direction : DIRECTIONS) {
         long j = BlockPos.offset(pId, direction);
         long k = SectionPos.asSection(j);
         // A neighbor in another section is updated only when that section is cached, so light
         // does not spread into sections without data.
         if (i == k || this.chunkSource.hasCachedSection(k)) {
            this.propagate(pId, j, pLevel, pIsDecreasing);
         }
      }

   }

   protected int computeMinLevel(long pWorldPos, long pEnvId, int pLevel) {
      int i = pLevel;
      long m = maskM ^ 0x90b84d334931fdabL;
      if (m != pEnvId) {
         // Starts from the sentinel's own contribution; a 0 cannot be beaten, so the method
         // returns at once.
         int j = this.computeLevel(m, pWorldPos, 0);
         if (pLevel > j) {
            i = j;
         } else {
            i = pLevel;
         }

         if (i == 0) {
            return i;
         }
      }

      long k1 = SectionPos.asSection(pWorldPos);
      NibbleArray datalayer = this.chunkSource.getSection(k1, true);

      for(Direction direction : DIRECTIONS) {
         long k = BlockPos.offset(pWorldPos, direction);
         if (k != pEnvId) {
            long l = SectionPos.asSection(k);
            NibbleArray datalayer1;
            if (k1 == l) {
               datalayer1 = datalayer;
            } else {
               datalayer1 = this.chunkSource.getSection(l, true);
            }

            if (datalayer1 != null) {
               // Each neighbor other than pEnvId offers its stored value plus the step cost, and
               // the smallest value wins.
               int k1x = this.computeLevel(k, pWorldPos, this.computeSkyLight(datalayer1, k));
               if (i > k1x) {
                  i = k1x;
               }

               if (i == 0) {
                  return i;
               }
            }
         }
      }

      return i;
   }

   public void onLightUpdate(BlockPos pPos, int pState) {
      this.chunkSource.processPending();
      long i = maskL ^ 0x3856f1a2a4f56732L;
      // Enters the new value as an edge from the sentinel at 15 minus that value, after pending
      // section work is done; 14 becomes 1.
      this.checkEdge(i, pPos.asLong(), 15 - pState, true);
   }

   public static volatile long maskJ;
   public static volatile long maskM;
   public static volatile long maskL;
   public static volatile long maskK;
   public static volatile long maskH;
   public static volatile long maskI = 6858082572843331223L;

   static {
      maskH = -4529951156147508256L;
      maskK = 7623712349977948537L;
      maskL = maskK ^ 0x2e65d3a0213b29b4L;
      maskM = maskH ^ 0x2e65d3a0213b29b4L;
      maskJ = maskI ^ 0x2e65d3a0213b29b4L;
   }
}
