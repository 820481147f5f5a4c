package app.core;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * Base holder for an optional value that can write itself to JSON.
 */
public abstract class NullableHolder<T> {
   @Nullable
   private final T value;

   public NullableHolder(@Nullable T value) {
      this.value = value;
   }

   /**
    * Gets the value held by this object.
    */
   @Nullable
   public T getValue() {
      return this.value;
   }

   /**
    * Checks whether or not this holder is empty.
    */
   public boolean isEmpty() {
      return false;
   }

   /**
    * Writes the held value into the given JsonObject.
    */
   protected abstract void writeJson(JsonObject json);
}
