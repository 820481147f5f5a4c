// Stand-in for the base game's block-state model variant (host class, not rebuilt): a model location with its weight, read from a "variants" entry.
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MultiVariant {
    private final ResourceLocation model;
    private final int weight;

    public MultiVariant(ResourceLocation model, int weight) {
        this.model = model;
        this.weight = weight;
    }

    public ResourceLocation getModel() {
        return this.model;
    }

    public int getWeight() {
        return this.weight;
    }

    /** Reads "model" (required) and "weight" (default 1). */
    public static class Deserializer implements JsonDeserializer<MultiVariant> {
        @Override
        public MultiVariant deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            if (!object.has("model")) {
                throw new JsonParseException("Missing model");
            }
            int weight = object.has("weight") ? object.get("weight").getAsInt() : 1;
            return new MultiVariant(new ResourceLocation(object.get("model").getAsString()), weight);
        }
    }
}
