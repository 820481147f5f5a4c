// Stand-in for the base game's multipart selector of a block-state model (host class, not rebuilt): a model list and the condition that selects it.
package app.core;

import java.util.function.Predicate;

public class MultipartEntry {
    private final Predicate<CachedBlockState> condition;
    private final VariantList model;

    public MultipartEntry(Predicate<CachedBlockState> condition, VariantList model) {
        this.condition = condition;
        this.model = model;
    }

    public VariantList getModel() {
        return this.model;
    }

    /** The condition as a predicate over the states of the definition; the stand-in keeps one predicate for all. */
    public Predicate<CachedBlockState> getPredicate(StateDefinition<Block2, CachedBlockState> definition) {
        return this.condition;
    }

    /** Reads a selector from its JSON: the "apply" model list; the stand-in reads no "when" condition, so the selector holds for every state. */
    public static class Deserializer implements com.google.gson.JsonDeserializer<MultipartEntry> {
        @Override
        public MultipartEntry deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type type, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
            com.google.gson.JsonObject object = json.getAsJsonObject();
            VariantList model = context.deserialize(object.get("apply"), VariantList.class);
            return new MultipartEntry(state -> true, model);
        }
    }
}
