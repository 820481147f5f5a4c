/*
 * Combines a list of conditional entries into one block model, where each entry pairs a model with
 * a predicate resolved against a block's state definition. Model locations and materials to bake
 * are gathered from every entry's model into sets, so duplicates collapse. Baking yields one
 * feature per entry whose model bakes to a non-null result, keyed by that entry's predicate. The
 * nested Deserializer builds instances from a JSON array, using the state definition supplied by
 * its loader.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class LootEntryList implements BakedModelLoader {
   private final StateDefinition<Block2, CachedBlockState> valueMap;
   private final List<MultipartEntry> entries;

   public LootEntryList(StateDefinition<Block2, CachedBlockState> valueMap, List<MultipartEntry> entries) {
      this.valueMap = valueMap;
      this.entries = entries;
   }

   public List<MultipartEntry> getEntries() {
      return this.entries;
   }

   /**
    * Returns each distinct model once, since the set drops repeats across entries.
    */
   public Set<VariantList> getItems() {
      Set<VariantList> models = Sets.newHashSet();

      for(MultipartEntry entry : this.entries) {
         models.add(entry.getModel());
      }

      return models;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LootEntryList)) {
         return false;
      } else {
          LootEntryList list = (LootEntryList)other;
         // Equality and hashCode both use the state definition and the ordered entry list, so the
         // two stay consistent.
         return Objects.equals(this.valueMap, list.valueMap) && Objects.equals(this.entries, list.entries);
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.valueMap, this.entries);
   }

   @Override
   public Collection<ResourceLocation> getModelLocations() {
      return getEntries().stream().flatMap(entry -> entry.getModel().getModelLocations().stream()).collect(Collectors.toSet());
   }

   @Override
   public Collection<Material> getModelsToBake(Function<ResourceLocation, BakedModelLoader> modelLookup, Set<Pair<String, String>> missing) {
      return getEntries().stream().flatMap(entry -> entry.getModel().getModelsToBake(modelLookup, missing).stream()).collect(Collectors.toSet());
   }

   @Override
   @Nullable
   public BlockDropSource bakeModel(RenderChunkData data, Function<Material, BakedQuad> materialLookup, Flaggable flags, ResourceLocation location) {
      PredicatedFeatureList.Builder builder = new PredicatedFeatureList.Builder();

      for(MultipartEntry entry : this.getEntries()) {
         // Entries whose model bakes to null are skipped, so the builder may end up with fewer
         // features than there are entries.
         BlockDropSource resolved = entry.getModel().bakeModel(data, materialLookup, flags, location);
         if (resolved != null) {
            builder.addFeature(entry.getPredicate(this.valueMap), resolved);
         }
      }

      return builder.build();
   }

   public static class Deserializer implements JsonDeserializer<LootEntryList> {
      private final BlockModelDefinition.Loader registry;

      public Deserializer(BlockModelDefinition.Loader loader) {
         this.registry = loader;
      }

      @Override
      public LootEntryList deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
         // getAsJsonArray throws unless the JSON is an array; the state definition comes from the
         // loader's cache at parse time.
         return new LootEntryList(this.registry.getCache(), this.parseEntries(context, json.getAsJsonArray()));
      }

      private List<MultipartEntry> parseEntries(JsonDeserializationContext context, JsonArray array) {
         List<MultipartEntry> entries = Lists.newArrayList();

         for(JsonElement element : array) {
            // Each element is handed back to the Gson context, which needs a MultipartEntry
            // deserializer registered; array order is kept.
            entries.add(context.deserialize(element, MultipartEntry.class));
         }

         return entries;
      }
   }
}
