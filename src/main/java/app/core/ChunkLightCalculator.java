package app.core;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * All state is static. One result is built over four consecutive calls.
 */
public class ChunkLightCalculator {
   public static final int MASK = 63;
   public static final Direction[][] DIRECTIONS_BY_MASK = buildDirectionMasks(false);
   public static final Direction[][] INVERSE_DIRECTIONS_BY_MASK = buildDirectionMasks(true);
   private static int phase = 0;
   private static int savedY = -1;
   private static int savedLevel = 16;
   private static Level lastChunkSource = null;
   private static int lastChunkX = Integer.MIN_VALUE;
   private static int lastChunkZ = Integer.MIN_VALUE;

   public static int computeBlockHeight(Level world, Entity2 entity, int radius, EmptyChunkHeightSource heightSource) {
      int i = world.getMinY();
      int j = world.getMaxY();
      int k = i >> 4;
      int l = MathHelper.floor(entity.getX()) >> 4;
      // The entity's section index is relative to minY and clamped to the world's range. For
      // example, minY -64 and maxY 320 give sections 0 to 23.
      int i1 = MathHelper.floor(entity.getY() - (double)i) >> 4;
      int j1 = MathHelper.floor(entity.getZ()) >> 4;
      i1 = Feature2.clamp(i1, 0, (j - i >> 4) - 1);
      long k1 = SectionPos.asLong(entity.getBlockPos());
      EntityTracker3 entitysection = world.getEntitySections().getSection(k1);
      boolean flag = !Feature2.isLightweight();
      int l1 = l - radius;
      int i2 = l + radius;
      int j2 = j1 - radius;
      int k2 = j1 + radius;
      // A different world or chunk column restarts the cycle, and the last result falls back to
      // 16.
      if (world != lastChunkSource || l != lastChunkX || j1 != lastChunkZ) {
         phase = 0;
         savedLevel = 16;
         lastChunkSource = world;
         lastChunkX = l;
         lastChunkZ = j1;
      }

      if (phase == 0) {
         savedY = -1;
      }

      // l2 is the highest relative section found so far; -1 means none yet.
      int l2 = savedY;
      // each call scans one quadrant around the entity's chunk
      switch (phase) {
         case 0:
            i2 = l;
            k2 = j1;
            break;
         case 1:
            l1 = l;
            k2 = j1;
            break;
         case 2:
            i2 = l;
            j2 = j1;
            break;
         case 3:
            l1 = l;
            j2 = j1;
      }

      // The ranges are half-open, so four calls cover centre-radius up to centre+radius-1.
      for(int i3 = l1; i3 < i2; ++i3) {
         for(int j3 = j2; j3 < k2; ++j3) {
            WorldChunk levelchunk = world.getChunk(i3, j3);
            if (!levelchunk.isEmpty()) {
               BlockStateFactory[] sections = levelchunk.getSections();

               // Scans from the top down, only sections above the current best, and stops at the
               // first non-air section.
               for(int k3 = sections.length - 1; k3 > l2; --k3) {
                  BlockStateFactory levelchunksection = sections[k3];
                  if (levelchunksection != null && !levelchunksection.hasOnlyAir()) {
                     if (k3 > l2) {
                        l2 = k3;
                     }
                     break;
                  }
               }

               // A map changed during iteration ends this chunk's block-entity scan early, keeping
               // what was counted.
               try {
                  Map<BlockPos, ?> map = levelchunk.getBlockEntities();
                  if (!map.isEmpty()) {
                     for(BlockPos blockpos : map.keySet()) {
                        int l3 = blockpos.getY() - i >> 4;
                        if (l3 > l2) {
                           l2 = l3;
                        }
                     }
                  }
               } catch (ConcurrentModificationException concurrentmodificationexception) {
               }
            } else if (flag) {
               // An empty chunk is asked about only when not lightweight.
               int i4 = heightSource.getHighestSection(i3, l2, j3);
               if (i4 > l2) {
                  l2 = i4;
               }
            }
         }
      }

      // Entity sections are scanned only in phase 0, across every key the world returns.
      if (phase == 0) {
         for(long l4 : world.getEntitySections().getSectionKeySet()) {
            int j4 = SectionPos.sectionY(l4) - k;
            // skip the entity's own section when it holds nothing but that entity
            if (!(l4 == k1 && j4 == i1 && entitysection != null && entitysection.getEntities().size() == 1) && j4 > l2) {
               l2 = j4;
            }
         }
      }

      // Phases 0 to 2 store the partial maximum and return the previous full result. Phase 3
      // publishes a new one.
      if (phase < 3) {
         savedY = l2;
         l2 = savedLevel;
      } else {
         savedLevel = l2;
         savedY = -1;
      }

      phase = (phase + 1) % 4;
      // Converts back to block Y: section 5 with minY -64 gives 16.
      return (l2 << 4) + i;
   }

   /**
    * True when the next call starts a new cycle.
    */
   public static boolean isFirstPhase() {
      return phase == 0;
   }

   /**
    * 64 entries, one per 6-bit mask, each listing the directions whose ordinal bit is set.
    */
   private static Direction[][] buildDirectionMasks(boolean opposite) {
      Direction[][] directions = new Direction[MASK + 1][];

      for(int i = 0; i <= MASK; ++i) {
         List<Direction> list = new ArrayList<>();

         for(int j = 0; j < Direction.VALUES.length; ++j) {
            Direction direction = Direction.VALUES[j];
            // With opposite, an entry lists the directions whose opposite's bit is set.
            if ((i & 1 << (opposite ? direction.getOpposite() : direction).ordinal()) != 0) {
               list.add(direction);
            }
         }

         directions[i] = list.toArray(new Direction[list.size()]);
      }

      return directions;
   }

   public static Direction[] getInverseDirections(int mask) {
      // Directions whose opposite's bit is clear in mask.
      return INVERSE_DIRECTIONS_BY_MASK[~mask & MASK];
   }

   public static Direction[] getDirections(int mask) {
      return DIRECTIONS_BY_MASK[mask & MASK];
   }

   public static void reset() {
      // The next call sees a different world and restarts the cycle.
      lastChunkSource = null;
   }
}
