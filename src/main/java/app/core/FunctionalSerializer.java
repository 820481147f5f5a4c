package app.core;

import com.google.gson.JsonObject;

import java.util.function.Function;

/**
 * For conditions that carry nothing but their id. JSON and network reads both just rebuild through
 * the factory, which stays symmetric only while toNetwork writes nothing.
 */
public class FunctionalSerializer<T extends Condition<?>> implements RecipeCategory<T> {
    private final Function<ResourceLocation, T> factory;

    public FunctionalSerializer(Function<ResourceLocation, T> factory) {
        this.factory = factory;
    }

    /**
     * Creates a new instance for the given id; the JSON content is not read.
     */
    @Override
    public T fromJson(ResourceLocation id, JsonObject json) {
        return this.factory.apply(id);
    }

    /**
     * Creates a new instance for the given id; nothing is read from the buffer.
     */
    @Override
    public T fromNetwork(ResourceLocation id, FriendlyByteBuf buffer) {
        return this.factory.apply(id);
    }

    /**
     * Writes nothing, since the instance carries no data beyond its id.
     */
    @Override
    public void toNetwork(FriendlyByteBuf buffer, T condition) {
    }
}
