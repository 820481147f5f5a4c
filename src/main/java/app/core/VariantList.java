/*
 * Holds the weighted model variants for one entry and implements BakedModelLoader over them. The
 * JSON deserializer accepts either a single variant object or a non-empty array of them.
 * getModelLocations and getModelsToBake report the referenced models and their materials; the
 * latter asks modelGetter for each model's own loader. bakeModel turns each variant into a baked
 * model and weights it by the variant's weight.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class VariantList implements BakedModelLoader {
    private final List<MultiVariant> variants;

    /**
     * The list is stored as passed. The deserializer never supplies an empty one, but this
     * constructor accepts any list.
     */
    public VariantList(List<MultiVariant> variants) {
        this.variants = variants;
    }

    public List<MultiVariant> getVariants() {
        return this.variants;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof VariantList && this.variants.equals(((VariantList)other).variants);
        }
    }

    @Override
    public int hashCode() {
        return this.variants.hashCode();
    }

    @Override
    public Collection<ResourceLocation> getModelLocations() {
        // The result is collected into a set, so variants that share a model report it once.
        return this.getVariants().stream().map(MultiVariant::getModel).collect(Collectors.toSet());
    }

    @Override
    public Collection<Material> getModelsToBake(Function<ResourceLocation, BakedModelLoader> modelGetter, Set<Pair<String, String>> missingTextures) {
        // distinct asks modelGetter once per model. The materials returned by each nested loader
        // are merged into one set, and missingTextures is passed through to those loaders
        // unchanged.
        return this.getVariants().stream().map(MultiVariant::getModel).distinct().flatMap((model) -> modelGetter.apply(model).getModelsToBake(modelGetter, missingTextures).stream()).collect(Collectors.toSet());
    }

    @Nullable
    @Override
    public BlockDropSource bakeModel(RenderChunkData baker, Function<Material, BakedQuad> spriteGetter, Flaggable state, ResourceLocation location) {
        // With no variants there is nothing to choose from, so null is returned instead of an
        // empty pool.
        if (this.getVariants().isEmpty()) {
            return null;
        } else {
            WeightedRandomPool.Builder builder = new WeightedRandomPool.Builder();

            for (MultiVariant variant : this.getVariants()) {
                // Each variant is baked through the baker using its model location and is added to
                // the pool with its own weight.
                builder.add(baker.bakeVariant(variant.getModel(), variant), variant.getWeight());
            }

            return builder.build();
        }
    }

    public static class VariantListDeserializer implements JsonDeserializer<VariantList> {
        @Override
        public VariantList deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            List<MultiVariant> variants = Lists.newArrayList();
            // An array yields one variant per element and must not be empty; any other element is
            // read as one variant.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (array.size() == 0) {
                    throw new JsonParseException("Empty variant array");
                }

                for (JsonElement entry : array) {
                    variants.add(context.deserialize(entry, MultiVariant.class));
                }
            } else {
                variants.add(context.deserialize(element, MultiVariant.class));
            }

            return new VariantList(variants);
        }
    }
}
