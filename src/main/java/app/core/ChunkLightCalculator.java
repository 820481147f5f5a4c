/*
 * Estimates the world Y of the highest non-empty content around an entity, spreading the work over
 * four successive calls that each scan one quadrant of chunks within a radius. Progress is kept in
 * static fields, so the phase, the running maximum and the last finished result are shared by all
 * callers. They reset whenever the world or the entity's chunk column changes. Until the fourth
 * quadrant finishes, each call returns the result of the last complete cycle, which starts at
 * section 16. The class also builds lookup tables that map a six-bit mask to the directions whose
 * bits are set.
 */
package app.core;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

public class ChunkLightCalculator {
   /**
    * Six bits wide, so both mask tables have 64 entries, indexed 0 to 63.
    */
   public static final int MASK = 63;
   public static final Direction[][] DIRECTIONS_BY_MASK = buildDirectionMasks(false);
   public static final Direction[][] INVERSE_DIRECTIONS_BY_MASK = buildDirectionMasks(true);
   /**
    * The quadrant to scan on the next call, cycling 0, 1, 2, 3.
    */
   private static int phase = 0;
   /**
    * Running highest relative section carried between quadrant calls; -1 means none has been found
    * yet.
    */
   private static int savedY = -1;
   /**
    * Highest section from the last completed four-quadrant cycle, returned while a new cycle is
    * still in progress.
    */
   private static int savedLevel = 16;
   /**
    * Together with the chunk coordinates below, this records where the current cycle started; any
    * change restarts the scan at quadrant 0.
    */
   private static Level lastChunkSource = null;
   private static int lastChunkX = Integer.MIN_VALUE;
   private static int lastChunkZ = Integer.MIN_VALUE;

   public static int computeBlockHeight(Level world, Entity2 entity, int radius, EmptyChunkHeightSource heightSource) {
      int minY = world.getMinY();
      int maxY = world.getMaxY();
      int minSection = minY >> 4;
      int chunkX = MathHelper.floor(entity.getX()) >> 4;
      // The section index is measured from the world bottom and then clamped into the valid
      // section range, so a position above or below the world still maps to a real section.
      int sectionY = MathHelper.floor(entity.getY() - (double)minY) >> 4;
      int chunkZ = MathHelper.floor(entity.getZ()) >> 4;
      sectionY = Feature2.clamp(sectionY, 0, (maxY - minY >> 4) - 1);
      long entitySectionKey = SectionPos.asLong(entity.getBlockPos());
      EntityTracker3 entitysection = world.getEntitySections().getSection(entitySectionKey);
      // Chunks reported empty are queried through the height source only when not in lightweight
      // mode.
      boolean queryEmpty = !Feature2.isLightweight();
      int minX = chunkX - radius;
      int maxX = chunkX + radius;
      int minZ = chunkZ - radius;
      int maxZ = chunkZ + radius;
      // A new world or chunk column discards the partial progress and the previous result, because
      // both describe another area.
      if (world != lastChunkSource || chunkX != lastChunkX || chunkZ != lastChunkZ) {
         phase = 0;
         savedLevel = 16;
         lastChunkSource = world;
         lastChunkX = chunkX;
         lastChunkZ = chunkZ;
      }

      if (phase == 0) {
         savedY = -1;
      }

      // highest is the highest relative section found so far; -1 means none yet.
      int highest = savedY;
      // each call scans one quadrant around the entity's chunk
      switch (phase) {
         // Quadrant 0 covers chunkX-radius to chunkX-1 by chunkZ-radius to chunkZ-1, because the
         // loops below exclude the max bound. For radius 2 at chunk (10,10) that is x 8 to 9 and z
         // 8 to 9.
         case 0:
            maxX = chunkX;
            maxZ = chunkZ;
            break;
         case 1:
            minX = chunkX;
            maxZ = chunkZ;
            break;
         case 2:
            maxX = chunkX;
            minZ = chunkZ;
            break;
         case 3:
            minX = chunkX;
            minZ = chunkZ;
      }

      for(int i3 = minX; i3 < maxX; ++i3) {
         for(int j3 = minZ; j3 < maxZ; ++j3) {
            WorldChunk levelchunk = world.getChunk(i3, j3);
            if (!levelchunk.isEmpty()) {
               BlockStateFactory[] sections = levelchunk.getSections();

               // Scans sections top-down and stops at the first one holding anything but air. It
               // only looks above the current maximum, so later chunks skip work that could not
               // raise it.
               for(int k3 = sections.length - 1; k3 > highest; --k3) {
                  BlockStateFactory levelchunksection = sections[k3];
                  if (levelchunksection != null && !levelchunksection.hasOnlyAir()) {
                     if (k3 > highest) {
                        highest = k3;
                     }
                     break;
                  }
               }

               // Block entities can sit in sections already counted as air-only, so their
               // positions can raise the maximum too. A concurrent change to the map abandons this
               // chunk's block-entity check instead of failing the whole call.
               try {
                  Map<BlockPos, ?> map = levelchunk.getBlockEntities();
                  if (!map.isEmpty()) {
                     for(BlockPos blockpos : map.keySet()) {
                        int blockSection = blockpos.getY() - minY >> 4;
                        if (blockSection > highest) {
                           highest = blockSection;
                        }
                     }
                  }
               } catch (ConcurrentModificationException concurrentmodificationexception) {
               }
            } else if (queryEmpty) {
               // For a chunk with no loaded content, the height source supplies a section, which
               // counts only if it is above the current maximum.
               int emptyHighest = heightSource.getHighestSection(i3, highest, j3);
               if (emptyHighest > highest) {
                  highest = emptyHighest;
               }
            }
         }
      }

      // Entity sections are not split by quadrant, so they are checked once per cycle, during the
      // first quadrant call.
      if (phase == 0) {
         for(long sectionKey : world.getEntitySections().getSectionKeySet()) {
            int entitySectionY = SectionPos.sectionY(sectionKey) - minSection;
            // skip the entity's own section when it holds nothing but that entity
            if (!(sectionKey == entitySectionKey && entitySectionY == sectionY && entitysection != null && entitysection.getEntities().size() == 1) && entitySectionY > highest) {
               highest = entitySectionY;
            }
         }
      }

      // Before the last quadrant, the partial maximum is stored and the previous cycle's result is
      // returned. The fourth call publishes its own maximum as the new result.
      if (phase < 3) {
         savedY = highest;
         highest = savedLevel;
      } else {
         savedLevel = highest;
         savedY = -1;
      }

      phase = (phase + 1) % 4;
      // Converts the relative section back to a world Y. With minY -64 and section 5, the result
      // is 5*16-64 = 16.
      return (highest << 4) + minY;
   }

   /**
    * True when the next call will begin a fresh cycle.
    */
   public static boolean isFirstPhase() {
      return phase == 0;
   }

   /**
    * For each mask value, lists the directions whose ordinal bit is set. With opposite set, a
    * direction is included when its opposite's bit is set instead.
    */
   private static Direction[][] buildDirectionMasks(boolean opposite) {
      Direction[][] directions = new Direction[MASK + 1][];

      for(int i = 0; i <= MASK; ++i) {
         List<Direction> list = new ArrayList<>();

         for(int j = 0; j < Direction.VALUES.length; ++j) {
            Direction direction = Direction.VALUES[j];
            if ((i & 1 << (opposite ? direction.getOpposite() : direction).ordinal()) != 0) {
               list.add(direction);
            }
         }

         directions[i] = list.toArray(new Direction[list.size()]);
      }

      return directions;
   }

   public static Direction[] getInverseDirections(int mask) {
      // Complements the mask within six bits, so the result holds the directions whose opposites
      // are absent from the mask; for example, mask 0 selects the table entry at 63.
      return INVERSE_DIRECTIONS_BY_MASK[~mask & MASK];
   }

   public static Direction[] getDirections(int mask) {
      return DIRECTIONS_BY_MASK[mask & MASK];
   }

   public static void reset() {
      // Clearing only the world reference is enough to make the next call restart at quadrant 0.
      lastChunkSource = null;
   }
}
