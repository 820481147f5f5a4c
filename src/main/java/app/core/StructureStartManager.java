/*
 * Answers whether a structure start is in a chunk, using as little chunk loading as possible.
 * getStructureStatus first checks startsByChunk, which holds cached per-chunk start reference
 * counts. Next it tries a partial read of the chunk's stored structure data, datafixed to the
 * current format. Failing that, it runs a generation check against the biome source and caches the
 * result per structure and chunk in pendingChecks. recordStarts and addReference keep the cache
 * current. Each store clears that chunk from pendingChecks, so a later query uses the real data.
 */
package app.core;

import com.google.common.collect.Multimap;
import com.mojang.datafixers.DataFixer;

import it.unimi.dsi.fastutil.longs.Long2BooleanMap;
import it.unimi.dsi.fastutil.longs.Long2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StructureStartManager {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int NO_START_INDEX = -1;
   private final TextureLoadTask storage;
   private final ServerInstance registry;
   private final Registries<Biome> biomes;
   private final TemplateManager templates;
   private final ResourceKey<Level> levelKey;
   private final ChunkGenerator generator;
   private final SectionRange sectionRange;
   private final BiomeSource biomeSource;
   private final long seed;
   private final DataFixer dataFixer;
   private final Long2ObjectMap<Object2IntMap<EntityAccess<?>>> startsByChunk = new Long2ObjectOpenHashMap();
   // per structure: chunk position -> whether a start could be there without loading the chunk
   private final Map<EntityAccess<?>, Long2BooleanMap> pendingChecks = new HashMap();

   public StructureStartManager(TextureLoadTask chunkStorage, ServerInstance registryAccess, TemplateManager structureManager, ResourceKey<Level> resourceKey, ChunkGenerator chunkGenerator, SectionRange levelHeightAccessor, BiomeSource biomeSource, long l, DataFixer dataFixer) {
      this.storage = chunkStorage;
      this.registry = registryAccess;
      this.templates = structureManager;
      this.levelKey = resourceKey;
      this.generator = chunkGenerator;
      this.sectionRange = levelHeightAccessor;
      this.biomeSource = biomeSource;
      this.seed = l;
      this.dataFixer = dataFixer;
      this.biomes = registryAccess.getRegistry(Registries.BIOME);
   }

   /**
    * With bl true, a start counts as present only if its reference count is 0. A chunk with no
    * cached or stored data gives CHUNK_LOAD_NEEDED when any configured feature could place there,
    * and START_NOT_PRESENT otherwise.
    */
   public <F extends EntityAccess<?>> StructureCheckResult getStructureStatus(ChunkPos p, F structureFeature, boolean bl) {
      long l = p.asLong();
      Object2IntMap<EntityAccess<?>> object2IntMap = (Object2IntMap)this.startsByChunk.get(l);
      if (object2IntMap != null) {
         return this.statusFor(object2IntMap, structureFeature, bl);
      } else {
         StructureCheckResult structureCheckResult = this.readStatusFromChunk(p, structureFeature, bl, l);
         if (structureCheckResult != null) {
            return structureCheckResult;
         } else {
            boolean bl2 = (Boolean)this.pendingChecks.computeIfAbsent(structureFeature, (f) -> {
               return new Long2BooleanOpenHashMap();
            }).computeIfAbsent(l, (ll) -> {
               // Each configured feature is paired with the biome keys it is allowed in. The first
               // feature that reports a possible placement decides true.
               for (Map.Entry entry : (Set<Map.Entry>)((Multimap)this.generator.getStructureSettings().getFeatureMultimap(structureFeature)).asMap().entrySet()) {
                  if (this.checkFeatureAt(p, (ConfiguredFeature)entry.getKey(), (Collection)entry.getValue())) {
                     return true;
                  }
               }

               return false;
            });
            return !bl2 ? StructureCheckResult.START_NOT_PRESENT : StructureCheckResult.CHUNK_LOAD_NEEDED;
         }
      }
   }

   /**
    * The predicate accepts a biome only when its registry key is in the feature's allowed
    * collection. The result is whatever place returns for this chunk with that filter.
    */
   private <FC extends EntryProvider, F extends EntityAccess<FC>> boolean checkFeatureAt(ChunkPos pos, ConfiguredFeature<FC, F> configuredFeature, Collection<ResourceKey<Biome>> collection) {
      Predicate predicate = (Predicate<Biome>)(biome) -> {
         return this.biomes.getResourceKey(biome).filter(collection::contains).isPresent();
      };
      return configuredFeature.feature.place(this.registry, this.generator, this.biomeSource, this.templates, this.seed, pos, configuredFeature.config, this.sectionRange, predicate);
   }

   @Nullable
   private StructureCheckResult readStatusFromChunk(ChunkPos p, EntityAccess<?> structureFeature, boolean bl, long l) {
      // Reads only the data version and the structure-start compounds, in both the older
      // Level.Structures.Starts layout and the newer structures.starts layout, instead of the
      // whole chunk.
      FieldCollector collector = new FieldCollector(new FieldCollector.FieldPath[]{new FieldCollector.FieldPath(IntTag.TYPE, "DataVersion"), new FieldCollector.FieldPath("Level", "Structures", NbtCompound.TYPE, "Starts"), new FieldCollector.FieldPath("structures", NbtCompound.TYPE, "starts")});

      try {
         // Waits for the read. If the read fails, the caller is told to load the chunk.
         this.storage.load(p, collector).join();
      } catch (Exception e) {
         LOGGER.warn("Failed to read chunk {}", p, e);
         return StructureCheckResult.CHUNK_LOAD_NEEDED;
      }

      Tag tag = collector.getResult();
      if (!(tag instanceof NbtCompound)) {
         // Null means the chunk has no stored data here, so the caller falls back to the
         // generation check.
         return null;
      } else {
         NbtCompound compoundTag = (NbtCompound)tag;
         int i = ChunkNbt.getVersion(compoundTag);
         // Chunks at or below this data version are not read here. They get CHUNK_LOAD_NEEDED.
         if (i <= 1493) {
            return StructureCheckResult.CHUNK_LOAD_NEEDED;
         } else {
            ChunkNbt.injectContext(compoundTag, this.levelKey, this.generator.getSettings());

            NbtCompound compoundTag2;
            try {
               // Datafixing brings older layouts to the structures/starts shape that readStarts
               // expects.
               compoundTag2 = NbtUtils.update(this.dataFixer, DataTypeRef.CHUNK, compoundTag, i);
            } catch (Exception e) {
               LOGGER.warn("Failed to partially datafix chunk {}", p, e);
               return StructureCheckResult.CHUNK_LOAD_NEEDED;
            }

            Object2IntMap<EntityAccess<?>> object2IntMap = this.readStarts(compoundTag2);
            if (object2IntMap == null) {
               return null;
            } else {
               // The parsed result is cached before the answer is given, so later queries for this
               // chunk use startsByChunk.
               this.storeStarts(l, object2IntMap);
               return this.statusFor(object2IntMap, structureFeature, bl);
            }
         }
      }
   }

   @Nullable
   private Object2IntMap<EntityAccess<?>> readStarts(NbtCompound compoundTag) {
      // Returns null when either level is missing or is not a compound (type 10). An empty starts
      // compound instead gives the shared empty map.
      if (!compoundTag.hasTagOfType("structures", 10)) {
         return null;
      }

      NbtCompound compoundTag2 = compoundTag.getCompound("structures");
      if (!compoundTag2.hasTagOfType("starts", 10)) {
         return null;
      }

      NbtCompound compoundTag3 = compoundTag2.getCompound("starts");
      if (compoundTag3.isEmpty()) {
         return Object2IntMaps.emptyMap();
      }

      Object2IntMap<EntityAccess<?>> object2IntMap = new Object2IntOpenHashMap();
      for (String string : compoundTag3.getKeys()) {
         // Names are lowercased before lookup. Unknown names, empty entries and entries whose id
         // is INVALID are skipped.
         String string2 = string.toLowerCase(Locale.ROOT);
         EntityAccess<?> structureFeature = (EntityAccess)EntityAccess.BY_NAME.get(string2);
         if (structureFeature != null) {
            NbtCompound compoundTag4 = compoundTag3.getCompound(string);
            if (!compoundTag4.isEmpty() && !"INVALID".equals(compoundTag4.getString("id"))) {
               int i = compoundTag4.getInt("references");
               object2IntMap.put(structureFeature, i);
            }
         }
      }

      return object2IntMap;
   }

   /**
    * Swaps an empty map for the shared immutable empty map, so all empty chunks use one instance.
    */
   private static Object2IntMap<EntityAccess<?>> orEmpty(Object2IntMap<EntityAccess<?>> object2IntMap) {
      return object2IntMap.isEmpty() ? Object2IntMaps.emptyMap() : object2IntMap;
   }

   private StructureCheckResult statusFor(Object2IntMap<EntityAccess<?>> map, EntityAccess<?> structureFeature, boolean bl) {
      // -1 marks an absent structure, since a real count is never negative. Example: for {F:3},
      // bl=false gives START_PRESENT and bl=true gives START_NOT_PRESENT.
      int i = map.getOrDefault(structureFeature, -1);
      return i != -1 && (!bl || i == 0) ? StructureCheckResult.START_PRESENT : StructureCheckResult.START_NOT_PRESENT;
   }

   public void recordStarts(ChunkPos p, Map<EntityAccess<?>, StructureStart<?>> map) {
      long l = p.asLong();
      Object2IntOpenHashMap<EntityAccess<?>> object2IntOpenHashMap = new Object2IntOpenHashMap();
      map.forEach((structureFeature, start) -> {
         // Only valid starts are recorded, with their reference counts.
         if (start.isValid()) {
            object2IntOpenHashMap.put(structureFeature, start.getReferences());
         }

      });
      this.storeStarts(l, object2IntOpenHashMap);
   }

   private void storeStarts(long l, Object2IntMap<EntityAccess<?>> object2IntMap) {
      this.startsByChunk.put(l, orEmpty(object2IntMap));
      // Removing the chunk from every structure's pending map drops generation-check guesses that
      // the stored data now replaces.
      this.pendingChecks.values().forEach((longSet) -> {
         longSet.remove(l);
      });
   }

   public void addReference(ChunkPos p, EntityAccess<?> structureFeature) {
      this.startsByChunk.compute(p.asLong(), (l, object2IntMap) -> {
         // The shared empty map is immutable, so it is replaced with a new map before
         // incrementing. The first reference to a structure sets its count to 1.
         if (object2IntMap == null || object2IntMap.isEmpty()) {
            object2IntMap = new Object2IntOpenHashMap();
         }

         object2IntMap.computeInt(structureFeature, (structureFeaturex, integer) -> {
            return integer == null ? 1 : integer + 1;
         });
         return (Object2IntMap)object2IntMap;
      });
   }
}
