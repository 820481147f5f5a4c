package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

/**
 * A named true/false parameter of the thing being rendered, as the graphics add-on's model
 * expressions read it. Parameters are registered by name; an unregistered name resolves to null.
 */
public final class BlockLookup implements BoolProvider, Lookup {
   private static final Map<String, BlockLookup> BY_NAME = new ConcurrentHashMap<>();
   private final String name;
   private final BooleanSupplier value;

   private BlockLookup(String name, BooleanSupplier value) {
      this.name = name;
      this.value = value;
   }

   public static BlockLookup register(String name, BooleanSupplier value) {
      BlockLookup lookup = new BlockLookup(name, value);
      BY_NAME.put(name, lookup);
      return lookup;
   }

   @Nullable
   public static BlockLookup byName(@Nullable String name) {
      return name == null ? null : BY_NAME.get(name);
   }

   public boolean isValid() {
      return BY_NAME.get(this.name) == this;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public boolean evaluate() {
      return this.value.getAsBoolean();
   }

   @Override
   public DataType getType() {
      return DataType.BOOL;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
