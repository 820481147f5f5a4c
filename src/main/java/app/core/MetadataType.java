package app.core;

import com.google.gson.JsonObject;

/**
 * Named parser that turns a JSON object into a T.
 */
public interface MetadataType<T> {
    String getName();

    T parse(JsonObject json);
}
