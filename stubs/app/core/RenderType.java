// Stand-in for the base game's particle render type (host class, not rebuilt): which sheet a particle is drawn with; draws nothing.
package app.core;

public class RenderType {
   public static final RenderType TERRAIN_SHEET = new RenderType("TERRAIN_SHEET");
   public static final RenderType PARTICLE_SHEET_OPAQUE = new RenderType("PARTICLE_SHEET_OPAQUE");
   public static final RenderType PARTICLE_SHEET_TRANSLUCENT = new RenderType("PARTICLE_SHEET_TRANSLUCENT");
   public static final RenderType PARTICLE_SHEET_LIT = new RenderType("PARTICLE_SHEET_LIT");
   public static final RenderType CUSTOM = new RenderType("CUSTOM");
   public static final RenderType NO_RENDER = new RenderType("NO_RENDER");
   private final String name;

   protected RenderType(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
