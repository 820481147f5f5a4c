/*
 * Holds a biome's carvers, grouped by carving step key, and its placed features, grouped by
 * decoration step index. Both are read and written through a map codec with "carvers" and
 * "features" fields. The constructor calls every feature supplier once to build two derived views:
 * the configured features whose feature is Feature.FLOWER, and a set used for membership checks.
 * Builder collects mutable lists and build copies them into immutable collections.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BiomeGenerationSettings {
   public static final Logger LOGGER = LogManager.getLogger();
   public static final BiomeGenerationSettings EMPTY = new BiomeGenerationSettings(ImmutableMap.of(), ImmutableList.of());
   /**
    * Carvers decode as a map keyed by the step key codec and features as a list of lists;
    * promotePartial keeps the usable part of a partly invalid list and logs the error with a
    * "Carver: " or "Feature: " prefix.
    */
   public static final MapCodec<BiomeGenerationSettings> CODEC = RecordCodecBuilder.<BiomeGenerationSettings>mapCodec((instance) -> {
      return instance.group(Codec.simpleMap(GenerationStep.ResourceKey.CODEC, ConfiguredFeatureEntry.LIST_CODEC.promotePartial(Util.prefix("Carver: ", LOGGER::error)).flatXmap(Codecs.nonNullCheck(), Codecs.nonNullCheck()), NamedEnum.keys(GenerationStep.ResourceKey.values())).fieldOf("carvers").forGetter((settings) -> {
         return settings.carvers;
      }), PlacedFeature.LIST_CODEC.promotePartial(Util.prefix("Feature: ", LOGGER::error)).flatXmap(Codecs.nonNullCheck(), Codecs.nonNullCheck()).listOf().fieldOf("features").forGetter((settings) -> {
         return settings.features;
      })).apply(instance, BiomeGenerationSettings::new);
   });
   private final Map<GenerationStep.ResourceKey, List<Supplier<ConfiguredFeatureEntry<?>>>> carvers;
   private final List<List<Supplier<PlacedFeature>>> features;
   private final List<ConfiguredFeature2<?, ?>> flatFeatures;
   private final Set<PlacedFeature> featureSet;

   public BiomeGenerationSettings(Map<GenerationStep.ResourceKey, List<Supplier<ConfiguredFeatureEntry<?>>>> carvers, List<List<Supplier<PlacedFeature>>> features) {
      this.carvers = carvers;
      this.features = features;
      // Suppliers are resolved here, at construction time, so they must already be resolvable;
      // each placed feature is expanded through getFeatures before the Feature.FLOWER filter.
      this.flatFeatures = features.stream().flatMap(List::stream).map(Supplier::get).flatMap(PlacedFeature::getFeatures).filter((feature) -> {
         return feature.feature == Feature.FLOWER;
      }).collect(ImmutableList.toImmutableList());
      // Duplicates across steps collapse into one entry, so hasFeature depends only on whether a
      // feature is present, not how often or in which step.
      this.featureSet = features.stream().flatMap(List::stream).map(Supplier::get).collect(Collectors.toSet());
   }

   /**
    * A step with no carvers yields an empty immutable list, never null.
    */
   public List<Supplier<ConfiguredFeatureEntry<?>>> getCarvers(GenerationStep.ResourceKey key) {
      return this.carvers.getOrDefault(key, ImmutableList.of());
   }

   public List<ConfiguredFeature2<?, ?>> getFlatFeatures() {
      return this.flatFeatures;
   }

   public List<List<Supplier<PlacedFeature>>> getFeatures() {
      return this.features;
   }

   public boolean hasFeature(PlacedFeature feature) {
      return this.featureSet.contains(feature);
   }

   public static class Builder {
      /**
       * A linked map keeps carver steps in the order they were first added, and build preserves
       * that order.
       */
      private final Map<GenerationStep.ResourceKey, List<Supplier<ConfiguredFeatureEntry<?>>>> carvers = Maps.newLinkedHashMap();
      private final List<List<Supplier<PlacedFeature>>> features = Lists.newArrayList();

      /**
       * The enum ordinal is the list index, so feature groups end up in the order the Decoration
       * constants are declared.
       */
      public BiomeGenerationSettings.Builder addFeature(GenerationStep.Decoration step, PlacedFeature feature) {
         return this.addFeatureAt(step.ordinal(), () -> {
            return feature;
         });
      }

      /**
       * Negative steps are not padded by ensureStep and then fail at features.get.
       */
      public BiomeGenerationSettings.Builder addFeatureAt(int step, Supplier<PlacedFeature> feature) {
         this.ensureStep(step);
         this.features.get(step).add(feature);
         return this;
      }

      public <C extends CarverConfig> BiomeGenerationSettings.Builder addCarver(GenerationStep.ResourceKey key, ConfiguredFeatureEntry<C> carver) {
         this.carvers.computeIfAbsent(key, (k) -> {
            return Lists.newArrayList();
         }).add(() -> {
            return carver;
         });
         return this;
      }

      /**
       * Pads with empty lists until the index exists; for size 2 and step 4 it appends three
       * lists, at indices 2, 3 and 4.
       */
      private void ensureStep(int step) {
         while(this.features.size() <= step) {
            this.features.add(Lists.newArrayList());
         }

      }

      /**
       * Copies every list, so later builder calls do not change a settings object that was already
       * built.
       */
      public BiomeGenerationSettings build() {
         return new BiomeGenerationSettings(this.carvers.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, (entry) -> {
            return ImmutableList.copyOf(entry.getValue());
         })), this.features.stream().map(ImmutableList::copyOf).collect(ImmutableList.toImmutableList()));
      }
   }
}
