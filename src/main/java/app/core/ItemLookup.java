package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleSupplier;

import javax.annotation.Nullable;

/**
 * A named number parameter of the thing being rendered, as the graphics add-on's model expressions
 * read it. Parameters are registered by name; an unregistered name resolves to null.
 */
public final class ItemLookup implements FloatProvider, Lookup {
   private static final Map<String, ItemLookup> BY_NAME = new ConcurrentHashMap<>();
   private final String name;
   private final DoubleSupplier value;

   private ItemLookup(String name, DoubleSupplier value) {
      this.name = name;
      this.value = value;
   }

   public static ItemLookup register(String name, DoubleSupplier value) {
      ItemLookup lookup = new ItemLookup(name, value);
      BY_NAME.put(name, lookup);
      return lookup;
   }

   @Nullable
   public static ItemLookup byName(@Nullable String name) {
      return name == null ? null : BY_NAME.get(name);
   }

   public boolean isResolved() {
      return BY_NAME.get(this.name) == this;
   }

   @Override
   public float getFloat() {
      return (float)this.value.getAsDouble();
   }

   @Override
   public DataType getType() {
      return DataType.FLOAT;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
