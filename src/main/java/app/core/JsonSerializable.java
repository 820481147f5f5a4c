/*
 * Contract for objects with a ResourceLocation id that can write themselves to a Gson JsonObject.
 */
package app.core;

import com.google.gson.JsonObject;

public interface JsonSerializable {

   ResourceLocation getId();

   JsonObject toJson(GsonSerializer2 context);
}
