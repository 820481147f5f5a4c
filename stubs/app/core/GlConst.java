// Stand-in for the base game's table of OpenGL constants (host class, not rebuilt): the values the fog code passes on.
package app.core;

public final class GlConst {
   /** GL_EXP2, the exponential-squared fog mode. */
   public static final int FOG_DENSITY_MODE = 0x0801;

   private GlConst() {
   }
}
