/*
 * Indexes point-of-interest records per chunk section on top of SectionStorage, creating sections
 * on add and loading them on lookup. Spatial queries widen a chunk square around a centre and
 * stream the matching records of each loaded section across the section range. They then trim the
 * results to an exact square or circle by block distance. An inner DistanceTracker keeps a
 * per-section level, seeded by markDirty and onSectionLoaded and drained by tick and
 * countFreeTickets. updateChunk rebuilds a section's records from block states, and sendPoiUpdates
 * requests chunks whose section is missing or invalid, once per chunk.
 */
package app.core;

import com.mojang.datafixers.DataFixer;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class PoiManager extends SectionStorage<PoiSection> {
   /**
    * Same bound as the literal 6 in DistanceTracker.assignLevel: levels above it are dropped from
    * the level map.
    */
   public static final int OCCUPIED_LEVEL_LIMIT = 6;
   public static final int FREE_LEVEL = 1;
   private final DistanceTracker distanceTracker;
   /**
    * Chunk keys already requested by sendPoiUpdates; this class only adds to it, so a chunk is
    * requested at most once per manager.
    */
   private final LongSet sentChunks = new LongOpenHashSet();

   public PoiManager(Path pFolder, DataFixer pDataFixer, boolean pDsync, SectionRange pSectionRange) {
      super(pFolder, PoiSection::codec, PoiSection::new, pDataFixer, DataTypeRef.POI_CHUNK, pDsync, pSectionRange);
      this.distanceTracker = new DistanceTracker();
   }

   public void add(BlockPos pPos, Target2 pType) {
      // getOrCreate makes an empty section if none exists, unlike remove, which acts only on a
      // section that loads.
      this.getOrCreate(SectionPos.of(pPos).asLong()).add(pPos, pType);
   }

   public void remove(BlockPos pPos) {
      // Does nothing when the section cannot be loaded.
      this.getOrLoad(SectionPos.of(pPos).asLong()).ifPresent((section) -> {
         section.remove(pPos);
      });
   }

   public long countInCircle(Predicate<Target2> pTypePredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      return this.getInCircle(pTypePredicate, pPos, pDistance, pOccupancy).count();
   }

   public boolean hasPoi(Target2 pType, BlockPos pPos) {
      return this.matchesAt(pPos, pType::equals);
   }

   public Stream<TicketDispenser> getInSquare(Predicate<Target2> pTypePredicate, BlockPos pCenterPos, int pRadius, PoiFilter pOccupancy) {
      // Converts the block radius to a chunk radius with one spare chunk so edge blocks are
      // covered, e.g. radius 20 gives floorDiv(20,16)+1 = 2.
      int i = Math.floorDiv(pRadius, 16) + 1;
      return ChunkPos.squareAround(new ChunkPos(pCenterPos), i).flatMap((chunkPos) -> {
         return this.getInChunkRange(pTypePredicate, chunkPos, pOccupancy);
      }).filter((section) -> {
         BlockPos blockpos = section.getPos();
         return Math.abs(blockpos.getX() - pCenterPos.getX()) <= pRadius && Math.abs(blockpos.getZ() - pCenterPos.getZ()) <= pRadius;
      });
   }

   public Stream<TicketDispenser> getInCircle(Predicate<Target2> pTypePredicate, BlockPos pCenterPos, int pRadius, PoiFilter pOccupancy) {
      // Compares squared distances to avoid a square root; radius 5 keeps records whose
      // distanceSqr is at most 25.
      int i = pRadius * pRadius;
      return this.getInSquare(pTypePredicate, pCenterPos, pRadius, pOccupancy).filter((section) -> {
         return section.getPos().distanceSqr(pCenterPos) <= (double)i;
      });
   }

   @Marker15
   public Stream<TicketDispenser> getInChunkRange(Predicate<Target2> pTypePredicate, ChunkPos pChunkPos, PoiFilter pOccupancy) {
      // Walks every section height from the minimum (inclusive) to the maximum (exclusive),
      // skipping sections that do not load.
      return IntStream.range(this.sectionRange.getMinSection(), this.sectionRange.getMaxSection()).boxed().map((integer) -> {
         return this.getOrLoad(SectionPos.of(pChunkPos, integer).asLong());
      }).filter(Optional::isPresent).flatMap((optionalSection) -> {
         return optionalSection.get().recordsMatching(pTypePredicate, pOccupancy);
      });
   }

   public Stream<BlockPos> findPositions(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      return this.getInCircle(pTypePredicate, pPos, pDistance, pOccupancy).map(TicketDispenser::getPos).filter(pPositionPredicate);
   }

   public Stream<BlockPos> findPositionsSorted(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      // Sorts by squared distance to pPos, nearest first, which consumes the whole stream before
      // yielding anything.
      return this.findPositions(pTypePredicate, pPositionPredicate, pPos, pDistance, pOccupancy).sorted(Comparator.comparingDouble((blockPos) -> {
         return blockPos.distanceSqr(pPos);
      }));
   }

   public Optional<BlockPos> findAnyPosition(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      // Returns the first match in stream order, which follows the chunk and section walk, not
      // distance.
      return this.findPositions(pTypePredicate, pPositionPredicate, pPos, pDistance, pOccupancy).findFirst();
   }

   public Optional<BlockPos> findNearest(Predicate<Target2> pTypePredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      return this.getInCircle(pTypePredicate, pPos, pDistance, pOccupancy).map(TicketDispenser::getPos).min(Comparator.comparingDouble((blockPos) -> {
         return blockPos.distanceSqr(pPos);
      }));
   }

   public Optional<BlockPos> findNearestMatching(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, BlockPos pPos, int pDistance, PoiFilter pOccupancy) {
      return this.getInCircle(pTypePredicate, pPos, pDistance, pOccupancy).map(TicketDispenser::getPos).filter(pPositionPredicate).min(Comparator.comparingDouble((blockPos) -> {
         return blockPos.distanceSqr(pPos);
      }));
   }

   public Optional<BlockPos> takePoi(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, BlockPos pPos, int pDistance) {
      // Only records passing HAS_SPACE qualify; the first match in walk order has a ticket used,
      // so the call changes that record, and an empty result means nothing was claimed.
      return this.getInCircle(pTypePredicate, pPos, pDistance, PoiFilter.HAS_SPACE).filter((record) -> {
         return pPositionPredicate.test(record.getPos());
      }).findFirst().map((section) -> {
         section.useTicket();
         return section.getPos();
      });
   }

   public Optional<BlockPos> findRandom(Predicate<Target2> pTypePredicate, Predicate<BlockPos> pPositionPredicate, PoiFilter pOccupancy, BlockPos pPos, int pDistance, Random pRand) {
      // Collects all candidates so their order can be shuffled with pRand; a seeded Random gives
      // repeatable picks, and the position predicate runs after shuffling.
      List<TicketDispenser> list = this.getInCircle(pTypePredicate, pPos, pDistance, pOccupancy).collect(Collectors.toList());
      Collections.shuffle(list, pRand);
      return list.stream().filter((record) -> {
         return pPositionPredicate.test(record.getPos());
      }).findFirst().map(TicketDispenser::getPos);
   }

   /** Gives back one ticket of the point of interest at the position (a villager leaves it). */
   public boolean release(BlockPos pPos) {
      // Returns false when the section does not load, otherwise whatever the section's release
      // reports.
      return this.getOrLoad(SectionPos.of(pPos).asLong()).map((section) -> section.release(pPos)).orElse(false);
   }

   public boolean hasRecord(BlockPos pPos) {
      return this.getOrLoad(SectionPos.of(pPos).asLong()).map((section) -> {
         return section.contains(pPos);
      }).orElse(false);
   }

   public boolean matchesAt(BlockPos pPos, Predicate<Target2> pTypePredicate) {
      return this.getOrLoad(SectionPos.of(pPos).asLong()).map((section) -> {
         return section.matchesAt(pPos, pTypePredicate);
      }).orElse(false);
   }

   public Optional<Target2> getType(BlockPos pPos) {
      return this.getOrLoad(SectionPos.of(pPos).asLong()).flatMap((section) -> {
         return section.getType(pPos);
      });
   }

   @Deprecated
   @Marker15
   public int getFreeTickets(BlockPos pPos) {
      return this.getOrLoad(SectionPos.of(pPos).asLong()).map((section) -> {
         // Falls back to 0 when the section is absent.
         return section.freeTicketsAt(pPos);
      }).orElse(0);
   }

   public int countFreeTickets(SectionPos pPos) {
      // Flushes queued level changes before reading, so recent markDirty or load events count; an
      // untracked section reads the default 7.
      this.distanceTracker.runUpdates();
      return this.distanceTracker.getLevel(pPos.asLong());
   }

   public boolean isOccupiedSection(long pSectionPos) {
      // Uses getIfLoaded so this check, reached from getInitialLevel, does not load sections; a
      // null result is treated like an absent section.
      Optional<PoiSection> optional = this.getIfLoaded(pSectionPos);
      return optional == null ? false : optional.map((section) -> {
         // A section counts as occupied when at least one record passes IS_OCCUPIED.
         return section.recordsMatching(Target2.ANY_ENTITY, PoiFilter.IS_OCCUPIED).count() > 0L;
      }).orElse(false);
   }

   @Override
   public void tick(BooleanSupplier pHaveTime) {
      super.tick(pHaveTime);
      // Level updates run after the base storage tick on every tick.
      this.distanceTracker.runUpdates();
   }

   @Override
   protected void markDirty(long pSectionPos) {
      super.markDirty(pSectionPos);
      // Re-seeds the section's level after the base storage marks it, so occupancy changes spread
      // on the next runUpdates.
      this.distanceTracker.enqueue(pSectionPos, this.distanceTracker.getInitialLevel(pSectionPos), false);
   }

   @Override
   protected void onSectionLoaded(long pSectionPos) {
      // Newly loaded sections are seeded the same way so their occupancy enters the level field.
      this.distanceTracker.enqueue(pSectionPos, this.distanceTracker.getInitialLevel(pSectionPos), false);
   }

   public void updateChunk(ChunkPos pPos, BlockStateFactory pChunkSection) {
      SectionPos sectionPos = SectionPos.of(pPos, SectionPos.blockToSectionCoord(pChunkSection.getBaseY()));
      // An existing section has its records redistributed through applyDistribution; a missing one
      // is created only when the chunk section holds POI blocks, so empty sections are not stored.
      Util.ifPresentOrElse(this.getOrLoad(sectionPos.asLong()), (section) -> {
         section.applyDistribution((distributionSetter) -> {
            if (hasPoiBlocks(pChunkSection)) {
               this.distributePoi(pChunkSection, sectionPos, distributionSetter);
            }
         });
      }, () -> {
         if (hasPoiBlocks(pChunkSection)) {
            this.distributePoi(pChunkSection, sectionPos, this.getOrCreate(sectionPos.asLong())::add);
         }
      });
   }

   private static boolean hasPoiBlocks(BlockStateFactory pSection) {
      return pSection.anyBlockMatches(Target2.POI_BLOCKS::contains);
   }

   private void distributePoi(BlockStateFactory pSection, SectionPos pSectionPos, BiConsumer<BlockPos, Target2> pPoiRegister) {
      // Visits each block position of the section, reads its state by local coordinates, and
      // registers a record for each state that Target2.fromState maps.
      pSectionPos.blocks().forEach((pos) -> {
         CachedBlockState blockstate = pSection.getBlockState(SectionPos.toLocal(pos.getX()), SectionPos.toLocal(pos.getY()), SectionPos.toLocal(pos.getZ()));
         Target2.fromState(blockstate).ifPresent((entity) -> {
            pPoiRegister.accept(pos, entity);
         });
      });
   }

   public void sendPoiUpdates(WorldReader pLevelReader, BlockPos pPos, int pDistance) {
      // Covers chunks within floorDiv(pDistance,16) chunks of pPos, e.g. 40 gives 2, across every
      // section height.
      SectionPos.rangeOf(new ChunkPos(pPos), Math.floorDiv(pDistance, 16), this.sectionRange.getMinSection(), this.sectionRange.getMaxSection()).map((section) -> {
         return Pair.of(section, this.getOrLoad(section.asLong()));
      }).filter((section) -> {
         // Keeps sections that are absent or not valid.
         return !section.getSecond().map(PoiSection::isValid).orElse(false);
      }).map((section) -> {
         return section.getFirst().toChunkPos();
      }).filter((chunkPos) -> {
         // Several sections share one chunk; Set.add returns true only the first time, so each
         // chunk is requested once.
         return this.sentChunks.add(chunkPos.asLong());
      }).forEach((chunkPos) -> {
         // Requests the chunk at EMPTY status; the returned chunk is discarded.
         pLevelReader.getChunk(chunkPos.x, chunkPos.z, ChunkStatus.EMPTY);
      });
   }

   final class DistanceTracker extends DistanceFieldSearch {
      /**
       * Holds only levels 0 to 6; missing keys read as 7 through the default return value.
       */
      private final Long2ByteMap levels = new Long2ByteOpenHashMap();
      public static volatile long levelMask = -217374742489452482L;

      protected DistanceTracker() {
         super(7, 16, 256);
         this.levels.defaultReturnValue((byte)7);
      }

      @Override
      protected int getInitialLevel(long pId) {
         // Occupied sections are sources at level 0; all others start at 7, a value assignLevel
         // never stores.
         return PoiManager.this.isOccupiedSection(pId) ? 0 : 7;
      }

      @Override
      protected int getLevel(long pId) {
         return this.levels.get(pId);
      }

      @Override
      protected void assignLevel(long pId, int pLevel) {
         // Levels above 6 are removed rather than stored, so the map holds only sections near
         // occupied ones.
         if (pLevel > 6) {
            this.levels.remove(pId);
         } else {
            this.levels.put(pId, (byte)pLevel);
         }

      }

      public void runUpdates() {
         // the update budget is derived from the masked static value
         super.processLevels((int) (DistanceTracker.levelMask ^ 0xFCFBBAD2B539CFC1L));
      }
   }

   /**
    * Selects which records a query returns by testing each TicketDispenser.
    */
   public static enum PoiFilter {
      HAS_SPACE(TicketDispenser::hasFreeTickets),
      IS_OCCUPIED(TicketDispenser::isNotFull),
      /**
       * ANY accepts every record.
       */
      ANY(record -> true);

      private final Predicate<? super TicketDispenser> test;

      private PoiFilter(Predicate<? super TicketDispenser> pTest2) {
         this.test = pTest2;
      }

      /**
       * Returns the predicate given at construction.
       */
      public Predicate<? super TicketDispenser> getPredicate() {
         return this.test;
      }
   }
}
