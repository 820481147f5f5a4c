/*
 * Each call to get builds a new JsonObject, so a caller changing one result does not affect later
 * calls; the location is written in its string form.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

/**
 * Supplies a {@link JsonElement} containing a {@code "parent"} attribute.
 */
public class ModelParentSupplier implements Supplier<JsonElement> {
    private final ResourceLocation parent;
    
    public ModelParentSupplier(ResourceLocation parent) {
        this.parent = parent;
    }
    
    @Override
    public JsonElement get() {
        JsonObject json = new JsonObject();
        json.addProperty("parent", this.parent.toString());
        return json;
    }
}
