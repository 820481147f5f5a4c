/*
 * Holds per-section light arrays in two stores: baseStorage is changed during updates, and
 * workingStorage is a copy that applyChanges publishes for readers. Section presence is tracked as
 * a distance-field level through getLevel, getInitialLevel and assignLevel: 0 for sections in
 * lightOn, 1 for other sections present in baseStorage, and 2 for absent or queued ones. Arrays
 * handed in by putSection are staged in sectionCache and merged by flushUpdates. flushUpdates also
 * removes queued sections, keeps data for trusted chunks, and rechecks light across section faces.
 * applyChanges then publishes the result and reports changed sections to the chunk source.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import javax.annotation.Nullable;

public abstract class SectionLightStorage<M extends RecentLookupCache<M>> extends DistanceFieldSearch {
   protected static final int NONE = 0;
   protected static final int PARTIAL = 1;
   protected static final int FULL = 2;
   protected static final NibbleArray EMPTY_DATA = new NibbleArray();
   private static final Direction[] DIRECTIONS = Direction.values();
   private final LightType chunkHolder;
   private final ChunkSource chunkTracker;
   /**
    * Sections currently at level 0.
    */
   protected final LongSet lightOn = new LongOpenHashSet();
   /**
    * Sections in lightOn marked by updateOffState; getInitialLevel gives them 2.
    */
   protected final LongSet lightOff = new LongOpenHashSet();
   /**
    * Sections outside lightOn marked by updateOffState; getInitialLevel gives them 0 until
    * assignLevel confirms level 0.
    */
   protected final LongSet tentativeOff = new LongOpenHashSet();
   /**
    * Replaced as a whole by applyChanges, so readers always see one complete snapshot.
    */
   protected volatile M workingStorage;
   protected final M baseStorage;
   /**
    * Sections whose baseStorage content changed since the last applyChanges; a non-empty set
    * triggers a new snapshot.
    */
   protected final LongSet dirtySections = new LongOpenHashSet();
   /**
    * Section positions whose light changed, reported to chunkTracker and cleared by applyChanges.
    */
   protected final LongSet dirtyChunks = new LongOpenHashSet();
   /**
    * Staged arrays from putSection plus data kept for trusted chunks; wrapped as synchronized.
    */
   protected final Long2ObjectMap<NibbleArray> sectionCache = Long2ObjectMaps.synchronize(new Long2ObjectOpenHashMap<>());
   /**
    * Sections staged with updateEdges false; their faces are still propagated when flushUpdates
    * skips the others.
    */
   private final LongSet updatedSections = new LongOpenHashSet();
   /**
    * Checked in flushUpdates against SectionPos.toChunk of a removed section.
    */
   private final LongSet trustedSections = new LongOpenHashSet();
   /**
    * Sections that fell to level 2; they stay in baseStorage until flushUpdates removes them.
    */
   private final LongSet queuedSections = new LongOpenHashSet();
   protected volatile boolean hasQueued;

   protected SectionLightStorage(LightType chunkHolder, ChunkSource chunkTrackerIn, M lightWorldIn) {
      super(3, 16, 256);
      this.chunkHolder = chunkHolder;
      this.chunkTracker = chunkTrackerIn;
      this.baseStorage = lightWorldIn;
      // Readers start on a copy rather than baseStorage, prepared with disableSlots in the same
      // way applyChanges prepares later copies.
      this.workingStorage = lightWorldIn.copy();
      this.workingStorage.disableSlots();
   }

   /**
    * Looks in baseStorage, because retainData is true, not in sectionCache.
    */
   protected boolean hasCachedSection(long sectionPos) {
      return this.getSection(sectionPos, true) != null;
   }

   @Nullable
   protected NibbleArray getSection(long sectionPos, boolean retainData) {
      // true reads the live baseStorage; false reads the published workingStorage snapshot.
      return this.getSectionFrom(retainData ? this.baseStorage : this.workingStorage, sectionPos);
   }

   @Nullable
   protected NibbleArray getSectionFrom(M storage, long sectionPos) {
      return storage.lookup(sectionPos);
   }

   @Nullable
   public NibbleArray getSectionForRead(long sectionPos) {
      // Staged data wins over the snapshot, so a section is readable before flushUpdates installs
      // it.
      NibbleArray cached = this.sectionCache.get(sectionPos);
      return cached != null ? cached : this.getSection(sectionPos, false);
   }

   protected abstract int computeLevel(long blockPos);

   protected int getStoredLevel(long blockPos) {
      // Requires the section to exist in baseStorage; otherwise the null array throws
      // NullPointerException.
      return this.getSection(SectionPos.asSection(blockPos), true).get(SectionPos.sectionRelative(BlockPos.unpackX(blockPos)), SectionPos.sectionRelative(BlockPos.unpackY(blockPos)), SectionPos.sectionRelative(BlockPos.unpackZ(blockPos)));
   }

   protected void setLightLevel(long blockPos, int lightValue) {
      long sectionPos = SectionPos.asSection(blockPos);
      // Only the first write to a section since applyChanges calls refresh on baseStorage before
      // the set.
      if (this.dirtySections.add(sectionPos)) {
         this.baseStorage.refresh(sectionPos);
      }

      this.getSection(sectionPos, true).set(SectionPos.sectionRelative(BlockPos.unpackX(blockPos)), SectionPos.sectionRelative(BlockPos.unpackY(blockPos)), SectionPos.sectionRelative(BlockPos.unpackZ(blockPos)), lightValue);
      SectionPos.forEachSectionAround(blockPos, this.dirtyChunks::add);
   }

   @Override
   protected int getLevel(long sectionPos) {
      // Long.MAX_VALUE is the source position used by updateOffState and always sits at level 2.
      if (sectionPos == Long.MAX_VALUE) {
         return 2;
      } else if (this.lightOn.contains(sectionPos)) {
         return 0;
      } else {
         // Present and not queued gives 1; queued or absent gives 2.
         return !this.queuedSections.contains(sectionPos) && this.baseStorage.hasEntry(sectionPos) ? 1 : 2;
      }
   }

   @Override
   protected int getInitialLevel(long lightOnSectionPos) {
      // lightOff wins over the other sets; for example, a section in both lightOn and lightOff
      // starts at 2.
      if (this.lightOff.contains(lightOnSectionPos)) {
         return 2;
      } else {
         return !this.lightOn.contains(lightOnSectionPos) && !this.tentativeOff.contains(lightOnSectionPos) ? 2 : 0;
      }
   }

   @Override
   protected void assignLevel(long sectionPos, int level) {
      int previousLevel = this.getLevel(sectionPos);
      // Entering level 0 moves a section from tentativeOff into lightOn.
      if (previousLevel != 0 && level == 0) {
         this.lightOn.add(sectionPos);
         this.tentativeOff.remove(sectionPos);
      }

      // Leaving level 0 clears the section from both lightOn and lightOff.
      if (previousLevel == 0 && level != 0) {
         this.lightOn.remove(sectionPos);
         this.lightOff.remove(sectionPos);
      }

      if (previousLevel >= 2 && level != 2) {
         // A section still queued for removal keeps its existing data; rising out of 2 only
         // cancels the removal.
         if (this.queuedSections.contains(sectionPos)) {
            this.queuedSections.remove(sectionPos);
         } else {
            // Installs the staged array if one exists, otherwise a new empty one, and marks the
            // 3x3x3 block of 27 sections around it as changed.
            this.baseStorage.put(sectionPos, this.getOrCreateSection(sectionPos));
            this.dirtySections.add(sectionPos);
            this.onSectionAdded(sectionPos);
            int sectionX = SectionPos.sectionX(sectionPos);
            int sectionY = SectionPos.sectionY(sectionPos);
            int sectionZ = SectionPos.sectionZ(sectionPos);

            // mark the section and all of its neighbours as changed
            for (int dz = -1; dz <= 1; dz++) {
               for (int dx = -1; dx <= 1; dx++) {
                  for (int dy = -1; dy <= 1; dy++) {
                     this.dirtyChunks.add(SectionPos.asLong(sectionX + dx, sectionY + dy, sectionZ + dz));
                  }
               }
            }
         }
      }

      if (previousLevel != 2 && level >= 2) {
         // Removal is deferred: the section only joins the queue, and flushUpdates removes it.
         this.queuedSections.add(sectionPos);
      }

      // Keeps hasPending in step with the queue without exposing the set.
      this.hasQueued = !this.queuedSections.isEmpty();
   }

   protected NibbleArray getOrCreateSection(long sectionPos) {
      // Leaves the cache entry in place; flushUpdates later finds the same instance in
      // baseStorage, skips it, and drops the entry.
      NibbleArray cached = this.sectionCache.get(sectionPos);
      return cached != null ? cached : new NibbleArray();
   }

   protected void clearLight(LightEngine<?, ?> chunkLightProvider, long sectionPos) {
      // Drops queued light positions inside the section. Below 8192 entries the whole queue is
      // scanned; at or above that, each of the 16*16*16 = 4096 positions is removed directly, so
      // the work stays bounded by 4096 removals.
      if (chunkLightProvider.getQueueSize() != 0) {
         if (chunkLightProvider.getQueueSize() < 8192) {
            chunkLightProvider.removeIf(blockPos -> SectionPos.asSection(blockPos) == sectionPos);
         } else {
            int i = SectionPos.sectionToBlockCoord(SectionPos.sectionX(sectionPos));
            int j = SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos));
            int k = SectionPos.sectionToBlockCoord(SectionPos.sectionZ(sectionPos));

            for (int l = 0; l < 16; l++) {
               for (int i1 = 0; i1 < 16; i1++) {
                  for (int j1 = 0; j1 < 16; j1++) {
                     chunkLightProvider.removeFromQueue(BlockPos.pack(i + l, j + i1, k + j1));
                  }
               }
            }
         }
      }
   }

   protected boolean hasPending() {
      return this.hasQueued;
   }

   /**
    * Runs only when removals are queued or arrays are staged. Order: remove queued sections,
    * install staged arrays for present sections, propagate across faces, then drop the entries
    * that were installed.
    */
   protected void flushUpdates(LightEngine<M, ?> chunkLightProvider, boolean doSkylight, boolean skipEdgeLightPropagation) {
      if (this.hasPending() || !this.sectionCache.isEmpty()) {
         // Clears pending light and the data of each queued section. If its chunk is trusted, the
         // data goes back into sectionCache, preferring the staged array over the removed one, so
         // a returning section can reuse it.
         for (long section : this.queuedSections) {
            this.clearLight(chunkLightProvider, section);
            NibbleArray cached = this.sectionCache.remove(section);
            NibbleArray removed = this.baseStorage.remove(section);
            if (this.trustedSections.contains(SectionPos.toChunk(section))) {
               if (cached != null) {
                  this.sectionCache.put(section, cached);
               } else if (removed != null) {
                  this.sectionCache.put(section, removed);
               }
            }
         }

         this.baseStorage.resetSlots();

         for (long section2 : this.queuedSections) {
            // Removal hooks run only after every queued section has left baseStorage.
            this.onSectionRemoved(section2);
         }

         this.queuedSections.clear();
         this.hasQueued = false;

         // Installs staged arrays only for sections present in baseStorage. The identity check
         // skips arrays that assignLevel already installed; a replaced array clears queued light
         // and marks the section dirty.
         ObjectIterator<Long2ObjectMap.Entry<NibbleArray>> objectIterator = this.sectionCache.long2ObjectEntrySet().iterator();

         while (objectIterator.hasNext()) {
            Long2ObjectMap.Entry<NibbleArray> entry = objectIterator.next();
            long l = entry.getLongKey();
            if (this.hasCachedSection(l)) {
               NibbleArray value = entry.getValue();
               if (this.baseStorage.lookup(l) != value) {
                  this.clearLight(chunkLightProvider, l);
                  this.baseStorage.put(l, value);
                  this.dirtySections.add(l);
               }
            }
         }

         this.baseStorage.resetSlots();
         // With skipEdgeLightPropagation, faces are checked only for sections staged with
         // updateEdges false.
         if (!skipEdgeLightPropagation) {
            for (long section2 : this.sectionCache.keySet()) {
               this.propagateFaces(chunkLightProvider, section2);
            }
         } else {
            for (long section2 : this.updatedSections) {
               this.propagateFaces(chunkLightProvider, section2);
            }
         }

         this.updatedSections.clear();
         // Entries for sections still absent from baseStorage stay staged for a later flush.
         ObjectIterator<Long2ObjectMap.Entry<NibbleArray>> objectIterator2 = this.sectionCache.long2ObjectEntrySet().iterator();

         while (objectIterator2.hasNext()) {
            Long2ObjectMap.Entry<NibbleArray> entry2 = objectIterator2.next();
            long l = entry2.getLongKey();
            if (this.hasCachedSection(l)) {
               objectIterator2.remove();
            }
         }
      }
   }

   /**
    * For each of the 6 directions whose neighbour is in baseStorage and not staged, checks all
    * 16x16 pairs of facing blocks. For example, DOWN pairs y = j with y = j - 1, and UP pairs j +
    * 15 with j + 16.
    */
   private void propagateFaces(LightEngine<M, ?> chunkLightProvider, long sectionPos) {
      if (this.hasCachedSection(sectionPos)) {
         int i = SectionPos.sectionToBlockCoord(SectionPos.sectionX(sectionPos));
         int j = SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos));
         int k = SectionPos.sectionToBlockCoord(SectionPos.sectionZ(sectionPos));

         for (Direction direction : DIRECTIONS) {
            long neighborSection = SectionPos.offset(sectionPos, direction);
            if (!this.sectionCache.containsKey(neighborSection) && this.hasCachedSection(neighborSection)) {
               for (int i1 = 0; i1 < 16; i1++) {
                  for (int j1 = 0; j1 < 16; j1++) {
                     long pos;
                     long neighborPos;
                     switch (direction) {
                        case DOWN:
                           pos = BlockPos.pack(i + j1, j, k + i1);
                           neighborPos = BlockPos.pack(i + j1, j - 1, k + i1);
                           break;
                        case UP:
                           pos = BlockPos.pack(i + j1, j + 16 - 1, k + i1);
                           neighborPos = BlockPos.pack(i + j1, j + 16, k + i1);
                           break;
                        case NORTH:
                           pos = BlockPos.pack(i + i1, j + j1, k);
                           neighborPos = BlockPos.pack(i + i1, j + j1, k - 1);
                           break;
                        case SOUTH:
                           pos = BlockPos.pack(i + i1, j + j1, k + 16 - 1);
                           neighborPos = BlockPos.pack(i + i1, j + j1, k + 16);
                           break;
                        case WEST:
                           pos = BlockPos.pack(i, j + i1, k + j1);
                           neighborPos = BlockPos.pack(i - 1, j + i1, k + j1);
                           break;
                        default:
                           pos = BlockPos.pack(i + 16 - 1, j + i1, k + j1);
                           neighborPos = BlockPos.pack(i + 16, j + i1, k + j1);
                     }

                     // Checked in both directions so light can cross the face either way.
                     chunkLightProvider.checkEdge(pos, neighborPos, chunkLightProvider.computeLevelFromNeighbor(pos, neighborPos, chunkLightProvider.getLevel(pos)), false);
                     chunkLightProvider.checkEdge(neighborPos, pos, chunkLightProvider.computeLevelFromNeighbor(neighborPos, pos, chunkLightProvider.getLevel(neighborPos)), false);
                  }
               }
            }
         }
      }
   }

   /**
    * No-op hook for subclasses, called when assignLevel installs a section.
    */
   protected void onSectionAdded(long sectionPos) {
   }

   /**
    * No-op hook for subclasses, called by flushUpdates after removal.
    */
   protected void onSectionRemoved(long sectionPos) {
   }

   protected void onLightChanged(long blockPos, boolean positive) {
   }

   /**
    * true adds the position to trustedSections and false removes it; flushUpdates consults the
    * set.
    */
   public void setTrusted(long sectionPos, boolean permanent) {
      if (permanent) {
         this.trustedSections.add(sectionPos);
      } else {
         this.trustedSections.remove(sectionPos);
      }
   }

   protected void putSection(long sectionPos, @Nullable NibbleArray lightArray, boolean updateEdges) {
      if (lightArray != null) {
         // A later put for the same section replaces the staged array; null discards any staged
         // array.
         this.sectionCache.put(sectionPos, lightArray);
         if (!updateEdges) {
            this.updatedSections.add(sectionPos);
         }
      } else {
         this.sectionCache.remove(sectionPos);
      }
   }

   protected void updateOffState(long sectionPos, boolean lightEnabled) {
      boolean isOn = this.lightOn.contains(sectionPos);
      // Not in lightOn with the flag false: marked tentativeOff, and the sentinel offers the
      // section level 0.
      if (!isOn && !lightEnabled) {
         this.tentativeOff.add(sectionPos);
         this.checkEdge(Long.MAX_VALUE, sectionPos, 0, true);
      }

      // In lightOn with the flag true: marked lightOff, and the sentinel offers the section level
      // 2.
      if (isOn && lightEnabled) {
         this.lightOff.add(sectionPos);
         this.checkEdge(Long.MAX_VALUE, sectionPos, 2, false);
      }
   }

   protected void processPending() {
      if (this.hasWork()) {
         // Integer.MAX_VALUE lets every pending level update run in one call.
         this.runUpdates(Integer.MAX_VALUE);
      }
   }

   protected void applyChanges() {
      // A fresh copy is made only when baseStorage changed, and it is prepared with disableSlots
      // before being published.
      if (!this.dirtySections.isEmpty()) {
         M copy = this.baseStorage.copy();
         copy.disableSlots();
         this.workingStorage = copy;
         this.dirtySections.clear();
      }

      if (!this.dirtyChunks.isEmpty()) {
         LongIterator longiterator = this.dirtyChunks.iterator();

         while (longiterator.hasNext()) {
            long sectionPos = longiterator.nextLong();
            // Each changed section is reported under this storage's LightType.
            this.chunkTracker.onLightUpdate(this.chunkHolder, SectionPos.of(sectionPos));
         }

         this.dirtyChunks.clear();
      }
   }
}
