/*
 * Holds fixed world-height integers as public compile-time constants. Java inlines them into
 * callers, so changing one means recompiling every class that reads it.
 */
package app.core;

public class WorldHeights {
   public static final int MIN_Y = -64;
   public static final int MAX_Y = 384;
   public static final int DEPTH = 384;
   public static final int HEIGHT = 384;
   public static final int BOTTOM = 0;
   public static final int SECTION_A = 256;
   public static final int SECTION_B = 128;
   public static final int SECTION_C = 128;
   public static final int TOP = 0;
   public static final int SECTION_D = 256;
   public static final int SECTION_E = 128;
   public static final int SECTION_F = 256;
}
