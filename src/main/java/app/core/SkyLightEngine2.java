/*
 * Sky-light section storage that keeps, per column key, one above the topmost stored section in
 * levelMap, with defaultLevel serving as both the lowest section Y seen and the map's answer for
 * columns with no entry. Adding and removing sections moves that top and, for columns in
 * sourceSections, queues sections in pendingAdd or pendingRemove. flushUpdates hands both queues
 * to the light engine when flush is true and then clears them. Reads below a column's top walk
 * upward to the nearest stored section, and getOrCreateSection fills missing sections from it.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;

public class SkyLightEngine2 extends SectionLightStorage<SkyLightEngine2.LightStorageState> {
   /**
    * Only the four horizontal directions; flushUpdates uses them to push light across the side
    * faces of a newly lit section.
    */
   private static final Direction[] DIRECTIONS3 = new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
   /**
    * Sections flushUpdates has already lit; add returns false for a repeat, so a section is lit
    * once until the removal pass takes it out.
    */
   private final LongSet updatedSections2 = new LongOpenHashSet();
   /**
    * A section is in at most one of pendingAdd and pendingRemove, since markForAddition and
    * markForRemoval each drop it from the other, so the last call wins.
    */
   private final LongSet pendingAdd = new LongOpenHashSet();
   private final LongSet pendingRemove = new LongOpenHashSet();
   /**
    * Only columns listed here have their top changes queued as light work; other columns just move
    * levelMap.
    */
   private final LongSet sourceSections = new LongOpenHashSet();
   /**
    * Mirrors whether either pending set holds entries; flushUpdates resets it after draining them.
    */
   private volatile boolean hasPending;
   public static volatile long defaultLevelSeed;
   public static volatile long skyPosMask;
   public static volatile long maskLong;
   public static volatile long baseMask = 403780417335634060L;

   protected SkyLightEngine2(ChunkSource tracker) {
      // Both maps start empty, and the initial defaultLevel comes from defaultLevelSeed, which the
      // static block sets before any instance exists.
      super(LightType.SKY, tracker, new SkyLightEngine2.LightStorageState(new Long2ObjectOpenHashMap(), new Long2IntOpenHashMap(), (int)(defaultLevelSeed ^ 0xe96be81b881efa0L)));
   }

   @Override
   protected int computeLevel(long blockPos) {
      return this.getLightLevel(blockPos, false);
   }

   protected int getLightLevel(long pos, boolean ignoreCore) {
      long sectionPos = SectionPos.asSection(pos);
      int sectionY = SectionPos.sectionY(sectionPos);
      LightStorageState storage = ignoreCore ? this.baseStorage : this.workingStorage;
      // depth is the column's top; it equals defaultLevel only when the column has no entry,
      // because stored tops are always at least defaultLevel + 1, and that sends the read to the
      // final return.
      int depth = storage.levelMap.get(SectionPos.columnKey(sectionPos));
      if (depth != storage.defaultLevel && sectionY < depth) {
         NibbleArray array = getSectionFrom(storage, sectionPos);
         if (array == null) {
            pos = BlockPos.clearSignBits(pos);

            // Walk up the column until a stored section is found; above the top the sky is fully lit.
            while(array == null) {
               ++sectionY;
               if (sectionY >= depth) {
                  return 15;
               }

               // pos moves up a whole section together with sectionPos, so its local coordinates
               // stay the same: block Y 5 in section 0 becomes Y 21 in section 1, still local y 5.
               pos = BlockPos.offset(pos, 0, 16, 0);
               sectionPos = SectionPos.offset(sectionPos, Direction.UP);
               array = getSectionFrom(storage, sectionPos);
            }
         }

         return array.get(
            SectionPos.localCoord(BlockPos.unpackX(pos)), SectionPos.localCoord(BlockPos.unpackY(pos)), SectionPos.localCoord(BlockPos.unpackZ(pos))
         );
      }
      // Reached at or above the top, or for a column with no entry: the working state always reads
      // 15, the base state 15 only for source columns and 0 otherwise.
      return !ignoreCore || this.isSourceSection(sectionPos) ? 15 : 0;
   }

   @Override
   protected void onSectionAdded(long sectionPos) {
      int sectionY = SectionPos.sectionY(sectionPos);
      // The map's default return value follows defaultLevel, so columns without an entry keep
      // reporting the floor after it drops.
      if (this.baseStorage.defaultLevel > sectionY) {
         this.baseStorage.defaultLevel = sectionY;
         this.baseStorage.levelMap.defaultReturnValue(this.baseStorage.defaultLevel);
      }

      long key = SectionPos.columnKey(sectionPos);
      int minY = this.baseStorage.levelMap.get(key);
      // The top only rises here. Example: adding section Y 3 to a column whose top is 2 stores 4;
      // adding Y 1 later changes nothing.
      if (minY < sectionY + 1) {
         this.baseStorage.levelMap.put(key, sectionY + 1);
         if (this.sourceSections.contains(key)) {
            this.markForAddition(sectionPos);
            // The old top section at minY - 1 stops being the top, so it is queued for removal; a
            // column with no previous entry has no old top.
            if (minY > this.baseStorage.defaultLevel) {
               this.markForRemoval(SectionPos.asLong(SectionPos.sectionX(sectionPos), minY - 1, SectionPos.sectionZ(sectionPos)));
            }

            this.updateHasPending();
         }
      }
   }

   private void markForRemoval(long sectionPos) {
      this.pendingRemove.add(sectionPos);
      this.pendingAdd.remove(sectionPos);
   }

   private void markForAddition(long sectionPos) {
      this.pendingAdd.add(sectionPos);
      this.pendingRemove.remove(sectionPos);
   }

   private void updateHasPending() {
      this.hasPending = !this.pendingAdd.isEmpty() || !this.pendingRemove.isEmpty();
   }

   @Override
   protected void onSectionRemoved(long sectionPos) {
      long key = SectionPos.columnKey(sectionPos);
      boolean isSource = this.sourceSections.contains(key);
      if (isSource) {
         this.markForRemoval(sectionPos);
      }

      int sectionY = SectionPos.sectionY(sectionPos);
      // Only removing the top section moves the top. Example: with top 5, removing section 4 while
      // 3 is missing and 2 is cached walks down to 2 and stores 3.
      if (this.baseStorage.levelMap.get(key) == sectionY + 1) {
         long neighborPos = sectionPos;

         // The walk stops once sectionY drops below defaultLevel, so it ends even when nothing
         // below is cached.
         while(!this.hasCachedSection(neighborPos) && this.isLevelEnabled(sectionY)) {
            --sectionY;
            neighborPos = SectionPos.offset(neighborPos, Direction.DOWN);
         }

         if (this.hasCachedSection(neighborPos)) {
            this.baseStorage.levelMap.put(key, sectionY + 1);
            if (isSource) {
               this.markForAddition(neighborPos);
            }
         } else {
            // With no cached section left, the column falls back to reporting defaultLevel.
            this.baseStorage.levelMap.remove(key);
         }
      }

      if (isSource) {
         this.updateHasPending();
      }
   }

   @Override
   protected void onLightChanged(long sectionPos, boolean isSource) {
      this.processPending();
      // add returns false for a key already present, so the queueing below happens only the first
      // time a key becomes a source.
      if (isSource && this.sourceSections.add(sectionPos)) {
         int minY = this.baseStorage.levelMap.get(sectionPos);
         if (minY != this.baseStorage.defaultLevel) {
            this.markForAddition(SectionPos.asLong(SectionPos.sectionX(sectionPos), minY - 1, SectionPos.sectionZ(sectionPos)));
            this.updateHasPending();
         }
      } else if (!isSource) {
         this.sourceSections.remove(sectionPos);
      }
   }

   @Override
   protected boolean hasPending() {
      return super.hasPending() || this.hasPending;
   }

   // Sections below the top of a column take their light from the nearest stored section above.
   @Override
   protected NibbleArray getOrCreateSection(long sectionPos) {
      NibbleArray existing = this.sectionCache.get(sectionPos);
      if (existing != null) {
         return existing;
      } else {
         // The search starts one section up, since this section has no cache entry.
         long key = SectionPos.offset(sectionPos, Direction.UP);
         int minY = this.baseStorage.levelMap.get(SectionPos.columnKey(sectionPos));
         // Only sections below the column's top borrow data; at or above it, or in a column with
         // no entry, a new empty NibbleArray is returned.
         if (minY != this.baseStorage.defaultLevel && SectionPos.sectionY(key) < minY) {
            NibbleArray neighbor;
            do {
               neighbor = this.getSection(key, true);
               key = SectionPos.offset(key, Direction.UP);
            } while(neighbor == null);

            return expandToFull(neighbor);
         } else {
            return new NibbleArray();
         }
      }
   }

   // Repeats the lowest layer of the given section through all 16 layers.
   private static NibbleArray expandToFull(NibbleArray array) {
      if (array.isEmpty()) {
         return new NibbleArray();
      } else {
         byte[] source = array.getData();
         // 2048 bytes hold 4096 four-bit values; each 128-byte run is one 256-entry layer, so
         // copying bytes 0 to 127 to each offset i * 128 fills all 16 layers.
         byte[] dest = new byte[2048];

         for(int i = 0; i < 16; ++i) {
            System.arraycopy(source, 0, dest, i * 128, 128);
         }

         return new NibbleArray(dest);
      }
   }

   @Override
   protected void flushUpdates(LightEngine<SkyLightEngine2.LightStorageState, ?> lightEngine, boolean flush, boolean checkEdge) {
      super.flushUpdates(lightEngine, flush, checkEdge);
      if (flush) {
         if (!this.pendingAdd.isEmpty()) {
            for(long sectionPos : this.pendingAdd) {
               // getLevel picks the path: 2 skips the section, 1 runs the full relight below, and
               // any other value only seeds the top layer from above.
               int type = this.getLevel(sectionPos);
               // A section also queued for removal, or already lit, is passed over.
               if (type != 2 && !this.pendingRemove.contains(sectionPos) && this.updatedSections2.add(sectionPos)) {
                  if (type == 1) {
                     this.clearLight(lightEngine, sectionPos);
                     if (this.dirtySections.add(sectionPos)) {
                        this.baseStorage.refresh(sectionPos);
                     }

                     // (byte) -1 is 0xFF, so every four-bit entry in the section becomes 15.
                     Arrays.fill(this.getSection(sectionPos, true).getData(), (byte)-1);
                     // Block coordinates of the section's lowest corner.
                     int blockX = SectionPos.sectionToBlockCoord(SectionPos.sectionX(sectionPos));
                     int blockY = SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos));
                     int blockZ = SectionPos.sectionToBlockCoord(SectionPos.sectionZ(sectionPos));

                     for(Direction dir : DIRECTIONS3) {
                        long neighborPos = SectionPos.offset(sectionPos, dir);
                        // Only neighbours this pass will not light itself, either queued for
                        // removal or neither lit nor queued for adding, and for which
                        // hasCachedSection holds, get edge propagation.
                        if ((this.pendingRemove.contains(neighborPos) || !this.updatedSections2.contains(neighborPos) && !this.pendingAdd.contains(neighborPos))
                           && this.hasCachedSection(neighborPos)) {
                           for(int k = 0; k < 16; ++k) {
                              for(int l = 0; l < 16; ++l) {
                                 long posFrom;
                                 long posTo;
                                 // For NORTH and SOUTH, k runs along x and l along y on the z
                                 // face; for WEST and the default case, which can only be EAST, k
                                 // runs along y and l along z. Each pair goes from the edge block
                                 // inside this section to the touching block outside.
                                 switch(dir) {
                                    case NORTH:
                                       posFrom = BlockPos.pack(blockX + k, blockY + l, blockZ);
                                       posTo = BlockPos.pack(blockX + k, blockY + l, blockZ - 1);
                                       break;
                                    case SOUTH:
                                       posFrom = BlockPos.pack(blockX + k, blockY + l, blockZ + 16 - 1);
                                       posTo = BlockPos.pack(blockX + k, blockY + l, blockZ + 16);
                                       break;
                                    case WEST:
                                       posFrom = BlockPos.pack(blockX, blockY + k, blockZ + l);
                                       posTo = BlockPos.pack(blockX - 1, blockY + k, blockZ + l);
                                       break;
                                    default:
                                       posFrom = BlockPos.pack(blockX + 16 - 1, blockY + k, blockZ + l);
                                       posTo = BlockPos.pack(blockX + 16, blockY + k, blockZ + l);
                                 }

                                 int edgeLevel = lightEngine.getEdgeLevel(posFrom, posTo, 0);
                                 lightEngine.propagateEdge(posFrom, posTo, edgeLevel, true);
                              }
                           }
                        }
                     }

                     // Then each block of the bottom layer pushes light to the block just below
                     // the section.
                     for(int i = 0; i < 16; ++i) {
                        for(int j = 0; j < 16; ++j) {
                           long posFrom = BlockPos.pack(
                              SectionPos.toBlock(SectionPos.sectionX(sectionPos), i),
                              SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos)),
                              SectionPos.toBlock(SectionPos.sectionZ(sectionPos), j)
                           );
                           long posTo = BlockPos.pack(
                              SectionPos.toBlock(SectionPos.sectionX(sectionPos), i),
                              SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos)) - 1,
                              SectionPos.toBlock(SectionPos.sectionZ(sectionPos), j)
                           );
                           int edgeLevel = lightEngine.getEdgeLevel(posFrom, posTo, 0);
                           lightEngine.propagateEdge(posFrom, posTo, edgeLevel, true);
                        }
                     }
                  } else {
                     for(int i = 0; i < 16; ++i) {
                        for(int j = 0; j < 16; ++j) {
                           long posFrom = BlockPos.pack(
                              SectionPos.toBlock(SectionPos.sectionX(sectionPos), i),
                              SectionPos.toBlock(SectionPos.sectionY(sectionPos), 15),
                              SectionPos.toBlock(SectionPos.sectionZ(sectionPos), j)
                           );
                           // Each block of the top layer, local y 15, gets a propagation from the
                           // position built from skyPosMask, with level 0.
                           lightEngine.propagateEdge(skyPosMask ^ 0x2ed1a3cc2dc03a70L, posFrom, 0, true);
                        }
                     }
                  }
               }
            }
         }

         // Cleared whole, including entries passed over above, so they are not retried on the next
         // flush.
         this.pendingAdd.clear();
         if (!this.pendingRemove.isEmpty()) {
            for(long sectionPos : this.pendingRemove) {
               // Only sections this engine lit before and for which hasCachedSection still holds
               // are undone, with level 15 and a false final flag, the reverse of the seeding
               // call.
               if (this.updatedSections2.remove(sectionPos) && this.hasCachedSection(sectionPos)) {
                  for(int i = 0; i < 16; ++i) {
                     for(int j = 0; j < 16; ++j) {
                        long posFrom = BlockPos.pack(
                           SectionPos.toBlock(SectionPos.sectionX(sectionPos), i),
                           SectionPos.toBlock(SectionPos.sectionY(sectionPos), 15),
                           SectionPos.toBlock(SectionPos.sectionZ(sectionPos), j)
                        );
                        lightEngine.propagateEdge(skyPosMask ^ 0x2ed1a3cc2dc03a70L, posFrom, 15, false);
                     }
                  }
               }
            }
         }

         this.pendingRemove.clear();
         this.hasPending = false;
      }
   }

   protected boolean isLevelEnabled(int i) {
      // Bounds the downward walk in onSectionRemoved.
      return i >= this.baseStorage.defaultLevel;
   }

   protected boolean isDarkened(long pos) {
      long key = SectionPos.columnKey(pos);
      int minY = this.baseStorage.levelMap.get(key);
      // True for a column with no entry, or for a section at or above the column's top.
      return minY == this.baseStorage.defaultLevel || SectionPos.sectionY(pos) >= minY;
   }

   // The names the sky light engine calls these by.
   protected boolean hasSection(long sectionPos) { return this.hasCachedSection(sectionPos); }
   protected boolean isAboveBottom(int sectionY) { return this.isLevelEnabled(sectionY); }
   protected NibbleArray getChunk(long sectionPos, boolean retainData) { return this.getSection(sectionPos, retainData); }
   protected int getRawLevel(long pos, boolean ignoreCore) { return this.getLightLevel(pos, ignoreCore); }
   protected void flushPending() { this.processPending(); }
   protected boolean isMarked(long sectionPos) { return this.isDarkened(sectionPos); }

   protected boolean isSourceSection(long pos) {
      // Any section in a source column counts, since only the column key is looked up.
      long key = SectionPos.columnKey(pos);
      return this.sourceSections.contains(key);
   }

   static {
      maskLong = 6494866400137280860L;
      // Runs after baseMask's field initializer, which comes earlier in the class, so
      // defaultLevelSeed reads the assigned value; maskLong must be set before skyPosMask is
      // derived from it.
      skyPosMask = maskLong ^ 0xb0c3aa7b1f2b8d3L;
      defaultLevelSeed = baseMask ^ 0xb0c3aa7b1f2b8d3L;
   }

   /**
    * levelMap's default return value must match defaultLevel; onSectionAdded changes the two
    * together.
    */
   protected static final class LightStorageState extends RecentLookupCache<SkyLightEngine2.LightStorageState> {
      public int defaultLevel;
      public final Long2IntOpenHashMap levelMap;

      public LightStorageState(Long2ObjectOpenHashMap<NibbleArray> sectionCache, Long2IntOpenHashMap levelMap, int defaultLevel) {
         super(sectionCache);
         this.levelMap = levelMap;
         levelMap.defaultReturnValue(defaultLevel);
         this.defaultLevel = defaultLevel;
      }

      @Override
      public SkyLightEngine2.LightStorageState copy() {
         // levelMap is cloned, so the copy's column tops can change independently of this state.
         return new SkyLightEngine2.LightStorageState(this.entries.clone(), this.levelMap.clone(), this.defaultLevel);
      }
   }
}
