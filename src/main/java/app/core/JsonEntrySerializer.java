/*
 * Defines a two-way mapping between a T value and the fields of a Gson JsonObject, with Gson
 * contexts available for nested values.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public interface JsonEntrySerializer<T> {
    void write(JsonObject jsonObject, T value, JsonSerializationContext context);

    T read(JsonObject jsonObject, JsonDeserializationContext context);
}
