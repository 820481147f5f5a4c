/*
 * Serializer for argument types that carry no settings: writing to the network or to JSON stores
 * nothing, and reading from the network returns whatever the supplier gives.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.Supplier;

public class SupplierArgumentSerializer<T extends ArgumentType<?>> implements ArgumentSerializer<T> {
   private final Supplier<T> supplier;

   public SupplierArgumentSerializer(Supplier<T> supplier) {
      this.supplier = supplier;
   }

   @Override
   public void serializeToNetwork(T type, FriendlyByteBuf buf) {
   }

   @Override
   public T deserializeFromNetwork(FriendlyByteBuf buf) {
      return this.supplier.get();
   }

   @Override
   public void serializeToJson(T type, JsonObject json) {
   }
}
