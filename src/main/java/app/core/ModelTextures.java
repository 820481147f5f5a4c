/*
 * Parses an optional "textures" array from model JSON into an immutable list of resource
 * locations. A missing key is kept as null rather than as an empty list, and the private
 * constructor leaves fromJson as the only way to build an instance.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Streams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nullable;

public class ModelTextures {
    @Nullable
    private final List<ResourceLocation> textures;

    private ModelTextures(@Nullable List<ResourceLocation> textures) {
        this.textures = textures;
    }

    @Nullable
    public List<ResourceLocation> getTextures() {
        return this.textures;
    }

    public static ModelTextures fromJson(JsonObject json) {
        // The null default makes an absent key yield null instead of failing.
        JsonArray jsonarray = GsonHelper.getAsJsonArray(json, "textures", (JsonArray)null);
        List<ResourceLocation> list;
        if (jsonarray != null) {
            // Each element goes through convertToString, which is labelled "texture", before it
            // becomes a ResourceLocation, so the array is expected to hold strings.
            list = Streams.stream(jsonarray)
                    .map((JsonElement element) -> GsonHelper.convertToString(element, "texture"))
                    .map(ResourceLocation::new)
                    .collect(ImmutableList.toImmutableList());
        } else {
            // Null marks "no textures key", while an explicit [] produces an empty list, so
            // callers can tell the two apart.
            list = null;
        }

        return new ModelTextures(list);
    }
}
