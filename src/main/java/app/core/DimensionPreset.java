/*
 * Pairs a lazily resolved dimension type with a chunk generator, read and written by CODEC under
 * the fields "type" and "generator". sortPresets copies a registry so that the overworld, nether
 * and end keys come first, in that order. isValidForSeed then relies on that order: it accepts a
 * registry only if it holds exactly those three presets in that order, with the expected types,
 * and with generators and biome sources that match the given seed.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Supplier;

public final class DimensionPreset {
   public static final Codec<DimensionPreset> CODEC = RecordCodecBuilder.create((instance) -> {
      // instance.stable marks every decoded preset with a stable lifecycle, separate from the
      // experimental lifecycle that sortPresets gives its new registry.
      return instance.group(DimensionType.REFERENCE_CODEC.fieldOf("type").flatXmap(Codecs.nonNullSupplierCheck(), Codecs.nonNullSupplierCheck()).forGetter((preset) -> {
         return preset.typeSupplier;
      }), ChunkGenerator.CODEC.fieldOf("generator").forGetter((preset) -> {
         return preset.generator;
      })).apply(instance, instance.stable(DimensionPreset::new));
   });
   public static final ResourceKey<DimensionPreset> OVERWORLD = ResourceKey.of(Registries.DIMENSION_PRESET, new ResourceLocation("overworld"));
   public static final ResourceKey<DimensionPreset> THE_NETHER = ResourceKey.of(Registries.DIMENSION_PRESET, new ResourceLocation("the_nether"));
   public static final ResourceKey<DimensionPreset> THE_END = ResourceKey.of(Registries.DIMENSION_PRESET, new ResourceLocation("the_end"));
   /**
    * The LinkedHashSet keeps insertion order, so iteration always yields overworld, nether, end;
    * its size of 3 is also the exact entry count isValidForSeed requires.
    */
   private static final Set<ResourceKey<DimensionPreset>> ORDERED_KEYS = Sets.newLinkedHashSet(ImmutableList.of(OVERWORLD, THE_NETHER, THE_END));
   private final Supplier<DimensionType> typeSupplier;
   private final ChunkGenerator generator;

   public DimensionPreset(Supplier<DimensionType> typeSupplier, ChunkGenerator generator) {
      this.typeSupplier = typeSupplier;
      this.generator = generator;
   }

   public Supplier<DimensionType> getTypeSupplier() {
      return this.typeSupplier;
   }

   /**
    * The supplier is invoked on every call rather than cached, so the result is whatever it yields
    * at call time.
    */
   public DimensionType getType() {
      return this.typeSupplier.get();
   }

   public ChunkGenerator getGenerator() {
      return this.generator;
   }



   /**
    * Each entry keeps the lifecycle it had in the source registry. Any of the three fixed keys
    * missing from the source is skipped, not filled in. For example, a source holding custom,
    * the_end and overworld becomes overworld, the_end, custom, with the remaining keys in whatever
    * order the source's entrySet yields.
    */
   public static MappedRegistry<DimensionPreset> sortPresets(MappedRegistry<DimensionPreset> registry) {
      MappedRegistry<DimensionPreset> mappedregistry = new MappedRegistry<>(Registries.DIMENSION_PRESET, Lifecycle.experimental());

      for(ResourceKey<DimensionPreset> resourcekey : ORDERED_KEYS) {
         DimensionPreset worldpreset = registry.getValue(resourcekey);
         if (worldpreset != null) {
            mappedregistry.register(resourcekey, worldpreset, registry.getLifecycle(worldpreset));
         }
      }

      // The fixed keys are excluded here because they were already registered in the first loop.
      for(Entry<ResourceKey<DimensionPreset>, DimensionPreset> entry : registry.entrySet()) {
         ResourceKey<DimensionPreset> resourcekey1 = entry.getKey();
         if (!ORDERED_KEYS.contains(resourcekey1)) {
            mappedregistry.register(resourcekey1, entry.getValue(), registry.getLifecycle(entry.getValue()));
         }
      }

      return mappedregistry;
   }

   public static boolean isValidForSeed(long seed, MappedRegistry<DimensionPreset> levelStems) {
      List<Entry<ResourceKey<DimensionPreset>, DimensionPreset>> list = Lists.newArrayList(levelStems.entrySet());
      // Checking the size first also guarantees that list.get(0) to list.get(2) below are in
      // bounds.
      if (list.size() != ORDERED_KEYS.size()) {
         return false;
      } else {
         Entry<ResourceKey<DimensionPreset>, DimensionPreset> entry = list.get(0);
         Entry<ResourceKey<DimensionPreset>, DimensionPreset> entry1 = list.get(1);
         Entry<ResourceKey<DimensionPreset>, DimensionPreset> entry2 = list.get(2);
         // Keys are compared by reference, so the entries must hold these exact ResourceKey
         // instances in this order.
         if (entry.getKey() == OVERWORLD && entry1.getKey() == THE_NETHER && entry2.getKey() == THE_END) {
            // The overworld passes if its type is equalTo OVERWORLD or is the very
            // OVERWORLD_VARIANT instance.
            if (!entry.getValue().getType().equalTo(DimensionType.OVERWORLD) && entry.getValue().getType() != DimensionType.OVERWORLD_VARIANT) {
               return false;
            } else if (!entry1.getValue().getType().equalTo(DimensionType.NETHER)) {
               return false;
            } else if (!entry2.getValue().getType().equalTo(DimensionType.END)) {
               return false;
            } else if (!(entry1.getValue().getGenerator() instanceof NoiseChunkGenerator) || !(entry2.getValue().getGenerator() instanceof NoiseChunkGenerator)) {
               return false;
            } else {
               NoiseChunkGenerator noisebasedchunkgenerator = (NoiseChunkGenerator)entry1.getValue().getGenerator();
               NoiseChunkGenerator noisebasedchunkgenerator1 = (NoiseChunkGenerator)entry2.getValue().getGenerator();
               if (!noisebasedchunkgenerator.matchesSeed(seed, NoiseParameters.NETHER)) {
                  return false;
               } else if (!noisebasedchunkgenerator1.matchesSeed(seed, NoiseParameters.END)) {
                  return false;
               } else if (!(noisebasedchunkgenerator.getBiomeSource() instanceof SurfaceBuilderKind)) {
                  return false;
               } else if (!((SurfaceBuilderKind)noisebasedchunkgenerator.getBiomeSource()).matchesPreset(SurfaceBuilderKind.Preset.NETHER)) {
                  return false;
               } else {
                  // The overworld's biome source is checked only when it is a SurfaceBuilderKind;
                  // any other kind of source is accepted as is.
                  BiomeSource biomesource = entry.getValue().getGenerator().getBiomeSource();
                  if (biomesource instanceof SurfaceBuilderKind && !((SurfaceBuilderKind)biomesource).matchesPreset(SurfaceBuilderKind.Preset.OVERWORLD)) {
                     return false;
                  } else {
                     // The end check comes last: its biome source must be a BiomeNoiseSource whose
                     // own seed matches.
                     return !(noisebasedchunkgenerator1.getBiomeSource() instanceof BiomeNoiseSource) ? false : ((BiomeNoiseSource)noisebasedchunkgenerator1.getBiomeSource()).matchesSeed(seed);
                  }
               }
            }
         } else {
            return false;
         }
      }
   }
}
