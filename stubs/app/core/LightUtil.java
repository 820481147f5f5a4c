// Stand-in for the base game's light-map helper (host class, not rebuilt): packs block and sky light into one int.
package app.core;

public final class LightUtil {
   /** Full block and sky light (15, 15), packed. */
   public static final int PACKED_LIGHT = 15728880;

   private LightUtil() {
   }

   public static int pack(int blockLight, int skyLight) {
      return blockLight << 4 | skyLight << 20;
   }

   public static int blockOf(int packedLight) {
      return packedLight >> 4 & 65535;
   }

   public static int skyOf(int packedLight) {
      return packedLight >> 20 & 65535;
   }
}
