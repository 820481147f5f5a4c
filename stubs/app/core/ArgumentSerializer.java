// Stand-in for the base game's command argument serializer: writes an argument type to the network and to JSON (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.ArgumentType;

/**
 * Implementers name the same three operations differently; each name reads through to the next,
 * so an implementer overrides one of each and callers may use any.
 */
public interface ArgumentSerializer<T extends ArgumentType<?>> {
    default void write(T type, FriendlyByteBuf buf) {
        this.serializeToNetwork(type, buf);
    }

    default void serializeToNetwork(T type, FriendlyByteBuf buf) {
        this.writeToBuffer(type, buf);
    }

    default void writeToBuffer(T type, FriendlyByteBuf buf) {
    }

    default T read(FriendlyByteBuf buf) {
        return this.deserializeFromNetwork(buf);
    }

    default T deserializeFromNetwork(FriendlyByteBuf buf) {
        return this.readFromBuffer(buf);
    }

    default T readFromBuffer(FriendlyByteBuf buf) {
        return null;
    }

    default void toJson(T type, JsonObject json) {
        this.serializeToJson(type, json);
    }

    default void serializeToJson(T type, JsonObject json) {
    }
}
