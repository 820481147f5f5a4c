/*
 * Writes block model JSON from an optional parent model and a set of required texture slots. Each
 * create method derives a model location for the block and passes it to createWithTemplate. That
 * method collects the textures at once but gives the JSON to the output consumer as a supplier
 * that builds it on demand.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Streams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModelTemplate {
    private final Optional<ResourceLocation> parent;
    private final Set<TextureSlot> requiredTextures;
    private final Optional<String> variant;

    public ModelTemplate(Optional<ResourceLocation> parent, Optional<String> variant, TextureSlot... requiredTextures) {
        this.parent = parent;
        this.variant = variant;
        Set<TextureSlot> set = ImmutableSet.copyOf(requiredTextures);
        this.requiredTextures = set;
    }

    public ResourceLocation create(Block2 block, TextureMapping textures, BiConsumer<ResourceLocation, Supplier<JsonElement>> output) {
        // The suffix is the variant, or empty when none is set. createWithSuffix puts its suffix
        // before the variant, while createWithName ignores the variant.
        return this.createWithTemplate(ModelLocations.blockModelPathWithSuffix(block, this.variant.orElse("")), textures, output);
    }

    public ResourceLocation createWithSuffix(Block2 block, String suffix, TextureMapping textures, BiConsumer<ResourceLocation, Supplier<JsonElement>> output) {
        return this.createWithTemplate(ModelLocations.blockModelPathWithSuffix(block, suffix + this.variant.orElse("")), textures, output);
    }

    public ResourceLocation createWithName(Block2 block, String name, TextureMapping textures, BiConsumer<ResourceLocation, Supplier<JsonElement>> output) {
        return this.createWithTemplate(ModelLocations.blockModelPathWithSuffix(block, name), textures, output);
    }

    public ResourceLocation createWithTemplate(ResourceLocation location, TextureMapping textures, BiConsumer<ResourceLocation, Supplier<JsonElement>> output) {
        // Textures are collected before the supplier is handed out, so the JSON reflects the
        // mapping as it stood at this call.
        Map<TextureSlot, ResourceLocation> map = this.collectTextures(textures);
        output.accept(location, () -> {
            JsonObject jsonobject = new JsonObject();
            this.parent.ifPresent((parentLocation) -> {
                jsonobject.addProperty("parent", parentLocation.toString());
            });
            // Each supplier call builds a new object. "parent" is left out when absent, and
            // "textures" is left out when no slot was collected.
            if (!map.isEmpty()) {
                JsonObject jsonobject1 = new JsonObject();
                map.forEach((slot, texture) -> {
                    jsonobject1.addProperty(slot.getName(), texture.toString());
                });
                jsonobject.add("textures", jsonobject1);
            }

            return jsonobject;
        });
        return location;
    }

    private Map<TextureSlot, ResourceLocation> collectTextures(TextureMapping textures) {
        // Keys are the required slots followed by the mapping's own entries, and each value is
        // looked up with textures.get. ImmutableMap keeps this order, which sets the order of
        // properties in the JSON.
        return Streams.concat(this.requiredTextures.stream(), textures.getEntries()).collect(ImmutableMap.toImmutableMap(Function.identity(), textures::get));
    }
}
