/*
 * Enumerates four difficulty levels, each with a numeric id and a key that serves both for lookup
 * by name and for building the options.difficulty translation key.
 */
package app.core;

import java.util.Arrays;
import java.util.Comparator;

import javax.annotation.Nullable;

public enum Difficulty {
   PEACEFUL(0, "peaceful"),
   EASY(1, "easy"),
   NORMAL(2, "normal"),
   HARD(3, "hard");

   /**
    * Sorted by id so that byId can index directly; ids here run 0 to 3 in declaration order.
    */
   private static final Difficulty[] BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(Difficulty::getId)).toArray((i) -> {
      return new Difficulty[i];
   });
   private final int id;
   private final String key;

   private Difficulty(int id, String key) {
      this.id = id;
      this.key = key;
   }

   public int getId() {
      return this.id;
   }

   public Component getDisplayName() {
      return new TranslatableText("options.difficulty." + this.key);
   }

   public static Difficulty byId(int id) {
      // Wraps with modulo, so id 5 maps to EASY; a negative id gives a negative index and throws.
      return BY_ID[id % BY_ID.length];
   }

   @Nullable
   public static Difficulty byName(String name) {
      // Case-sensitive match on key; an unknown or null name fails every equals and yields null.
      Difficulty[] difficulties = values();
      int count = difficulties.length;

      for(int i = 0; i < count; ++i) {
         Difficulty difficulty = difficulties[i];
         if (difficulty.key.equals(name)) {
            return difficulty;
         }
      }

      return null;
   }

   public String getKey() {
      return this.key;
   }
}
