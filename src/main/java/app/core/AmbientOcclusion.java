/*
 * Maps each ambient occlusion setting to an id and a text key, and resolves ids back to settings
 * from an id-sorted array.
 */
package app.core;

import java.util.Arrays;
import java.util.Comparator;

public enum AmbientOcclusion {
   OFF(0, "options.ao.off"),
   MIN(1, "options.ao.min"),
   MAX(2, "options.ao.max");

   private static final AmbientOcclusion[] VALUES_BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(AmbientOcclusion::getId)).toArray((size) -> {
      return new AmbientOcclusion[size];
   });
   private final int id;
   private final String key;

   private AmbientOcclusion(int id, String key) {
      this.id = id;
      this.key = key;
   }

   public int getId() {
      return this.id;
   }

   public String getKey() {
      return this.key;
   }

   /**
    * The index is wrapped into the array's length by MathHelper.positiveModulo before the lookup.
    */
   public static AmbientOcclusion fromId(int index) {
      return VALUES_BY_ID[MathHelper.positiveModulo(index, VALUES_BY_ID.length)];
   }
}
