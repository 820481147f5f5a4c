/*
 * A named JSON field with a serializer, plus an inner value type bound to that field. createValue
 * wraps a value, and addTo runs the field's serializer on it and writes the result under the
 * field's name.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

public class JsonField<T> {
    public final String name;
    public final Function<T, JsonElement> serializer;

    public JsonField(String name, Function<T, JsonElement> serializer) {
        this.name = name;
        this.serializer = serializer;
    }

    public JsonField<T>.JsonFieldValue createValue(Object value) {
        // The value is taken as Object and handed to the inner constructor without a type check,
        // so a mismatch can only show up once the serializer runs.
        return new JsonField.JsonFieldValue(value);
    }

    @Override
    public String toString() {
        return this.name;
    }

    public class JsonFieldValue {
        private final T value;

        public JsonFieldValue(T value) {
            this.value = value;
        }

        public JsonField<T> getField() {
            return JsonField.this;
        }

        public void addTo(JsonObject json) {
            // Serializes on each call; adding to an object that already has this name replaces the
            // earlier member.
            json.add(JsonField.this.name, JsonField.this.serializer.apply(this.value));
        }

        @Override
        public String toString() {
            return JsonField.this.name + "=" + this.value;
        }
    }
}
