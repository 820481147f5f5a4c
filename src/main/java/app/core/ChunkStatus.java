/*
 * Defines the ordered chunk generation stages, from "empty" to "full", as registered singletons
 * linked by parent references. Each stage's index is one more than its parent's, so comparing
 * indices orders stages. Each stage carries an async task used by generate, which runs on the
 * middle chunk of a neighbourhood list, and a sync task used by generateSync. A stage's work runs
 * only when the chunk is not yet at that stage, and some stages also run when forced; the work
 * then raises a proto chunk's status. Static lookup tables map between stage indices and the
 * distance values used by getDistance and byIndex.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Either;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import javax.annotation.Nullable;

public class ChunkStatus {
   public static final int RADIUS = 8;

   private static final EnumSet<Heightmap.Types> PRE_FEATURES_TYPES = EnumSet.of(Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG);
   public static final EnumSet<Heightmap.Types> ALL_HEIGHTMAP_TYPES = EnumSet.of(Heightmap.Types.OCEAN_FLOOR, Heightmap.Types.WORLD_SURFACE, Heightmap.Types.MOTION_BLOCKING, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
   /**
    * Fallback sync task: it only raises a proto chunk's status, never lowers it, and returns the
    * chunk unchanged as the left side of an already completed future.
    */
   private static final SyncTask DEFAULT_TASK = (status, level, templateManager, lightEngine, toFullChunk, chunk) -> {
      if (chunk instanceof ProtoChunk protochunk && !chunk.getStatus().isAtOrAfter(status)) {
         protochunk.setStatus(status);
      }

      return CompletableFuture.completedFuture(Either.left(chunk));
   };
   /**
    * Root stage with no parent, so its index is 0 and getParent returns itself. Its step does
    * nothing, but VoidStep still raises the status.
    */
   public static final ChunkStatus EMPTY = create("empty", null, -1, PRE_FEATURES_TYPES, ChunkStatus.ChunkType.PROTOCHUNK, (status, level, generator, chunks, chunk) -> {
   });
   public static final ChunkStatus STRUCTURE_STARTS = create(
      "structure_starts",
      EMPTY,
      0,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> {
         // This async task ignores force, so a chunk already at this stage is never regenerated
         // here.
         if (chunk.getStatus().isAtOrAfter(status)) {
            return CompletableFuture.completedFuture(Either.left(chunk));
         } else {
            // Structures are created only when the world's generation options enable them. The
            // status and the availability callback still run either way.
            if (level.getServer().getWorldData().worldGenOptions().generateStructures()) {
               generator.createStructures(level.registryAccess(), level.structureManager(), chunk, templateManager, level.getSeedValue());
            }

            if (chunk instanceof ProtoChunk protochunk) {
               protochunk.setStatus(status);
            }

            level.onStructureStartsAvailable(chunk);
            return CompletableFuture.completedFuture(Either.left(chunk));
         }
      },
      (status, level, templateManager, lightEngine, toFullChunk, chunk) -> {
         // The sync path does the same bookkeeping as the async path but never creates structures.
         if (!chunk.getStatus().isAtOrAfter(status)) {
            if (chunk instanceof ProtoChunk protochunk) {
               protochunk.setStatus(status);
            }

            level.onStructureStartsAvailable(chunk);
         }

         return CompletableFuture.completedFuture(Either.left(chunk));
      }
   );
   public static final ChunkStatus STRUCTURE_REFERENCES = create(
      "structure_references",
      STRUCTURE_STARTS,
      8,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, level, generator, chunks, chunk) -> {
         ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, -1);
         generator.createReferences((WorldGenLevel)worldgenregion, level.structureManager().forWorldGenRegion(worldgenregion), chunk);
      }
   );
   public static final ChunkStatus BIOMES = create(
      "biomes",
      STRUCTURE_REFERENCES,
      8,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> {
         // Force reruns biome creation even on a chunk that is already past this stage.
         if (force || !chunk.getStatus().isAtOrAfter(status)) {
            ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, -1);
            return generator.createBiomes(
                  level.registryAccess().registryOrThrow(Registries.BIOME), executor, BlendedChunk.of(worldgenregion), level.structureManager().forWorldGenRegion(worldgenregion), chunk
               )
               .thenApply(result -> {
                  // The status is set on the chunk delivered by the generator's future, not on the
                  // input chunk.
                  if (result instanceof ProtoChunk protochunk) {
                     protochunk.setStatus(status);
                  }

                  return Either.left(result);
               });
         } else {
            return CompletableFuture.completedFuture(Either.left(chunk));
         }
      }
   );
   public static final ChunkStatus NOISE = create(
      "noise",
      BIOMES,
      8,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> {
         if (force || !chunk.getStatus().isAtOrAfter(status)) {
            ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, 0);
            return generator.fillFromNoise(executor, BlendedChunk.of(worldgenregion), level.structureManager().forWorldGenRegion(worldgenregion), chunk)
               .thenApply(
                  result -> {
                     if (result instanceof ProtoChunk protochunk) {
                        UpgradeData blendingdata = protochunk.getUpgradeData();
                        // Upgrade data is always prepared when present, but it is applied only
                        // while it reports itself active. The status is raised only after both
                        // steps.
                        if (blendingdata != null) {
                           UpgradeData.prepare(protochunk);
                           if (blendingdata.isActive()) {
                              blendingdata.apply(protochunk);
                           }
                        }
            
                        protochunk.setStatus(status);
                     }
            
                     return Either.left(result);
                  }
               );
         } else {
            return CompletableFuture.completedFuture(Either.left(chunk));
         }
      }
   );
   public static final ChunkStatus SURFACE = create(
      "surface",
      NOISE,
      8,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, level, generator, chunks, chunk) -> {
         ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, 0);
         generator.buildSurface(worldgenregion, level.structureManager().forWorldGenRegion(worldgenregion), chunk);
      }
   );
   public static final ChunkStatus CARVERS = create(
      "carvers",
      SURFACE,
      8,
      PRE_FEATURES_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, level, generator, chunks, chunk) -> {
         ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, 0);
         // Lighting is blended only for proto chunks, and this happens before the carvers run on
         // the chunk.
         if (chunk instanceof ProtoChunk protochunk) {
            BlendedChunk.blendLighting((WorldGenLevel)worldgenregion, protochunk);
         }

         generator.applyCarvers(worldgenregion, level.getSeedValue(), level.getBiomeManager(), level.structureManager().forWorldGenRegion(worldgenregion), chunk, GenerationStep.ResourceKey.AIR);
      }
   );
   /**
    * No generation work; from this stage on, the full heightmap set replaces the world-gen pair.
    */
   public static final ChunkStatus LIQUID_CARVERS = create(
      "liquid_carvers", CARVERS, 8, ALL_HEIGHTMAP_TYPES, ChunkStatus.ChunkType.PROTOCHUNK, (status, level, generator, chunks, chunk) -> {
      }
   );
   public static final ChunkStatus FEATURES = create(
      "features",
      LIQUID_CARVERS,
      8,
      ALL_HEIGHTMAP_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> {
         // The cast is unconditional, so this stage requires a ProtoChunk and throws otherwise.
         // The light engine is attached even when the rest of the work is skipped.
         ProtoChunk protochunk = (ProtoChunk)chunk;
         protochunk.setLightEngine(lightEngine);
         if (!force && chunk.getStatus().isAtOrAfter(status)) {
            return CompletableFuture.completedFuture(Either.left(chunk));
         } else {
            // Heightmaps are primed before decoration so that placement during decoration can read
            // surface heights.
            Heightmap.primeHeightmaps(
               chunk,
               EnumSet.of(Heightmap.Types.MOTION_BLOCKING, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Heightmap.Types.OCEAN_FLOOR, Heightmap.Types.WORLD_SURFACE)
            );
            ChunkRegion worldgenregion = new ChunkRegion(level, chunks, status, 1);
            generator.applyBiomeDecoration(worldgenregion, chunk, level.structureManager().forWorldGenRegion(worldgenregion));
            BlendedChunk.blendChunk(worldgenregion, chunk);
            protochunk.setStatus(status);
            return CompletableFuture.completedFuture(Either.left(chunk));
         }
      }
   );
   /**
    * Both the async and sync tasks share lightChunk, so the two paths behave identically.
    */
   public static final ChunkStatus LIGHT = create(
      "light",
      FEATURES,
      1,
      ALL_HEIGHTMAP_TYPES,
      ChunkStatus.ChunkType.PROTOCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> lightChunk(
            status, lightEngine, chunk
         ),
      (status, level, templateManager, lightEngine, toFullChunk, chunk) -> lightChunk(status, lightEngine, chunk)
   );

   public static final ChunkStatus SPAWN = create("spawn", LIGHT, 0, ALL_HEIGHTMAP_TYPES, ChunkStatus.ChunkType.PROTOCHUNK, (status, level, generator, chunks, chunk) -> {
      // Initial mobs are spawned only for chunks without upgrade data.
      if (!chunk.hasUpgradeData()) {
         generator.spawnOriginalMobs(new ChunkRegion(level, chunks, status, -1));
      }
   });

   public static final ChunkStatus HEIGHTMAPS = create(
      "heightmaps", SPAWN, 0, ALL_HEIGHTMAP_TYPES, ChunkStatus.ChunkType.PROTOCHUNK, (status, level, generator, chunks, chunk) -> {
      }
   );
   /**
    * The only stage whose chunk type is LEVELCHUNK. Both tasks hand the conversion to the
    * caller-supplied toFullChunk function.
    */
   public static final ChunkStatus FULL = create(
      "full",
      HEIGHTMAPS,
      0,
      ALL_HEIGHTMAP_TYPES,
      ChunkStatus.ChunkType.LEVELCHUNK,
      (status, executor, level, generator, templateManager, lightEngine, toFullChunk, chunks, chunk, force) -> toFullChunk.apply(chunk),
      (status, level, templateManager, lightEngine, toFullChunk, chunk) -> toFullChunk.apply(chunk)
   );
   /**
    * Maps a distance to a stage: byIndex returns the entry at that position. The order runs from
    * FULL at distance 0 down to STRUCTURE_STARTS, which fills every position from 4 to 11.
    */
   private static final List<ChunkStatus> ALL_STATUSES = ImmutableList.of(
      FULL,
      FEATURES,
      LIQUID_CARVERS,
      BIOMES,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS,
      STRUCTURE_STARTS
   );
   /**
    * Inverse of ALL_STATUSES, built from FULL's index down to 0 with insertions at the front. For
    * each stage index j, the pointer i advances while the next entry's stage index is still at
    * least j. Traced values: FULL through LIGHT (12..9) map to 0, FEATURES (8) to 1,
    * LIQUID_CARVERS through NOISE (7..4) to 2, BIOMES and STRUCTURE_REFERENCES to 3, and
    * STRUCTURE_STARTS and EMPTY to 11.
    */
   private static final IntList INDEX_BY_DISTANCE = Util.make(new IntArrayList(getStatusChain().size()), list -> {
      int i = 0;

      for (int j = getStatusChain().size() - 1; j >= 0; j--) {
         while (i + 1 < ALL_STATUSES.size() && j <= ALL_STATUSES.get(i + 1).getIndex()) {
            i++;
         }

         list.add(0, i);
      }
   });
   private final String name;
   private final int index;
   private final ChunkStatus root;
   private final AsyncTask generator;
   private final SyncTask syncGenerator;
   private final int taskMargin;
   private final ChunkStatus.ChunkType chunkType;
   private final EnumSet<Heightmap.Types> heightmapTypes;

   private static CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> lightChunk(
      ChunkStatus status, ThreadedLevelLightEngine lightEngine, BaseChunk chunk
   ) {
      // The flag is computed before the status is raised below, so it reflects the chunk's state
      // on entry. It is true only when the chunk was already at this stage and its light is marked
      // correct.
      boolean flag = needsLight(status, chunk);
      if (!chunk.getStatus().isAtOrAfter(status)) {
         ((ProtoChunk)chunk).setStatus(status);
      }

      return lightEngine.lightChunk(chunk, flag).thenApply(Either::left);
   }

   private static ChunkStatus create(String name, @Nullable ChunkStatus parent, int taskMargin, EnumSet<Heightmap.Types> heightmapTypes, ChunkStatus.ChunkType chunkType, ChunkStatus.VoidStep step) {
      // the cast selects the AsyncTask overload instead of this one
      return create(name, parent, taskMargin, heightmapTypes, chunkType, (ChunkStatus.AsyncTask)step);
   }

   private static ChunkStatus create(String name, @Nullable ChunkStatus parent, int taskMargin, EnumSet<Heightmap.Types> heightmapTypes, ChunkStatus.ChunkType chunkType, ChunkStatus.AsyncTask generator) {
      return create(name, parent, taskMargin, heightmapTypes, chunkType, generator, DEFAULT_TASK);
   }

   private static ChunkStatus create(
      String name,
      @Nullable ChunkStatus parent,
      int taskMargin,
      EnumSet<Heightmap.Types> heightmapTypes,
      ChunkStatus.ChunkType chunkType,
      ChunkStatus.AsyncTask generator,
      ChunkStatus.SyncTask syncGenerator
   ) {
      // Every stage is registered under its name, which is what byName and toString look up.
      return Registries.register(
         Registries.CHUNK_STATUS,
         name,
         new ChunkStatus(name, parent, taskMargin, heightmapTypes, chunkType, generator, syncGenerator)
      );
   }

   /**
    * Walks parents from FULL until it reaches the self-parented root, adds that root, then
    * reverses the list. The result runs EMPTY first and FULL last, with 13 entries.
    */
   public static List<ChunkStatus> getStatusChain() {
      List<ChunkStatus> list = Lists.newArrayList();

      ChunkStatus chunkstatus;
      for (chunkstatus = FULL; chunkstatus.getParent() != chunkstatus; chunkstatus = chunkstatus.getParent()) {
         list.add(chunkstatus);
      }

      list.add(chunkstatus);
      Collections.reverse(list);
      return list;
   }

   private static boolean needsLight(ChunkStatus status, BaseChunk chunk) {
      return chunk.getStatus().isAtOrAfter(status) && chunk.isLightCorrect();
   }

   public static ChunkStatus byIndex(int index) {
      // Out-of-range inputs are clamped. Any index of 12 or more gives EMPTY and any negative
      // index gives FULL, so byIndex(0) is FULL and byIndex(1) is FEATURES.
      return index >= ALL_STATUSES.size() ? EMPTY : (index < 0 ? FULL : ALL_STATUSES.get(index));
   }

   public static int count() {
      return ALL_STATUSES.size();
   }

   public static int getDistance(ChunkStatus status) {
      // Example: STRUCTURE_STARTS has index 1, which maps to 11.
      return INDEX_BY_DISTANCE.getInt(status.getIndex());
   }

   public ChunkStatus(
      String name,
      @Nullable ChunkStatus parent,
      int taskMargin,
      EnumSet<Heightmap.Types> heightmapTypes,
      ChunkStatus.ChunkType chunkType,
      ChunkStatus.AsyncTask generator,
      ChunkStatus.SyncTask syncGenerator
   ) {
      this.name = name;
      // A null parent makes the stage its own parent. getStatusChain relies on this to stop.
      this.root = parent == null ? this : parent;
      this.generator = generator;
      this.syncGenerator = syncGenerator;
      this.taskMargin = taskMargin;
      this.chunkType = chunkType;
      this.heightmapTypes = heightmapTypes;
      // Index is the stage's depth in the parent chain. isAtOrAfter depends on this depth for
      // ordering.
      this.index = parent == null ? 0 : parent.getIndex() + 1;
   }

   public int getIndex() {
      return this.index;
   }

   public String getName() {
      return this.name;
   }

   public ChunkStatus getParent() {
      return this.root;
   }

   public CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> generate(
      Executor executor,
      ServerLevel level,
      ChunkGenerator chunkGenerator,
      TemplateManager templateManager,
      ThreadedLevelLightEngine lightEngine,
      Function<BaseChunk, CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>>> toFullChunk,
      List<BaseChunk> chunks,
      boolean force
   ) {
      // The target chunk is the middle element of the neighbourhood list. In a 25-chunk list it is
      // element 12.
      BaseChunk chunkaccess = chunks.get(chunks.size() / 2);
      ProfiledDuration resourcekey = JvmProfiler.INSTANCE.onChunkGenerate(chunkaccess.getPos(), level.dimension(), this.name);
      CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> completablefuture = this.generator
         .generate(this, executor, level, chunkGenerator, templateManager, lightEngine, toFullChunk, chunks, chunkaccess, force);
      // The profiler may return null. The timing finishes only when the future completes normally,
      // because thenApply is skipped on an exceptional completion.
      return resourcekey != null ? completablefuture.thenApply(result -> {
               resourcekey.finish();
               return result;
            }) : completablefuture;
   }

   public CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> generateSync(
      ServerLevel level,
      TemplateManager templateManager,
      ThreadedLevelLightEngine lightEngine,
      Function<BaseChunk, CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>>> toFullChunk,
      BaseChunk chunk
   ) {
      // This path has no executor, generator or neighbour list, so the sync tasks work on the
      // single chunk alone.
      return this.syncGenerator.generateSync(this, level, templateManager, lightEngine, toFullChunk, chunk);
   }

   public int getTaskMargin() {
      return this.taskMargin;
   }

   public ChunkStatus.ChunkType getChunkType() {
      return this.chunkType;
   }

   public static ChunkStatus byName(String name) {
      return Registries.CHUNK_STATUS.get(ResourceLocation.parse(name));
   }

   public EnumSet<Heightmap.Types> getHeightmapTypes() {
      return this.heightmapTypes;
   }

   public boolean isAtOrAfter(ChunkStatus status) {
      return this.getIndex() >= status.getIndex();
   }

   @Override
   public String toString() {
      // The string form is the registry key, not the plain name field.
      return Registries.CHUNK_STATUS.getKey(this).toString();
   }

   /**
    * Full generation contract. The returned future carries the chunk on the left, or a load result
    * on the right.
    */
   interface AsyncTask {
      CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> generate(
         ChunkStatus status,
         Executor executor,
         ServerLevel level,
         ChunkGenerator generator,
         TemplateManager templateManager,
         ThreadedLevelLightEngine lightEngine,
         Function<BaseChunk, CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>>> toFullChunk,
         List<BaseChunk> chunks,
         BaseChunk chunk,
         boolean force
      );
   }

   public enum ChunkType {
      PROTOCHUNK,
      LEVELCHUNK;
   }

   interface SyncTask {
      CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> generateSync(
         ChunkStatus status,
         ServerLevel level,
         TemplateManager templateManager,
         ThreadedLevelLightEngine lightEngine,
         Function<BaseChunk, CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>>> toFullChunk,
         BaseChunk chunk
      );
   }

   /**
    * Adapts a synchronous step to AsyncTask, so a stage lambda needs only to implement runSync.
    */
   interface VoidStep extends ChunkStatus.AsyncTask {
      @Override
      default CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> generate(
         ChunkStatus status,
         Executor executor,
         ServerLevel level,
         ChunkGenerator generator,
         TemplateManager templateManager,
         ThreadedLevelLightEngine lightEngine,
         Function<BaseChunk, CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>>> toFullChunk,
         List<BaseChunk> chunks,
         BaseChunk chunk,
         boolean force
      ) {
         // The step and the status change happen together: when forced, or when the chunk has not
         // reached this stage. The future returned is always already completed with the same
         // chunk.
         if (force || !chunk.getStatus().isAtOrAfter(status)) {
            this.runSync(status, level, generator, chunks, chunk);
            if (chunk instanceof ProtoChunk) {
               ((ProtoChunk)chunk).setStatus(status);
            }
         }

         return CompletableFuture.completedFuture(Either.left(chunk));
      }

      void runSync(ChunkStatus status, ServerLevel level, ChunkGenerator generator, List<BaseChunk> chunks, BaseChunk chunk);
   }
}
