/*
 * Supplies a JSON element and exposes the Block2 used as its serializer.
 */
package app.core;

import com.google.gson.JsonElement;

import java.util.function.Supplier;

public interface JsonSerializableSupplier extends Supplier<JsonElement> {
   Block2 getSerializer();
}
