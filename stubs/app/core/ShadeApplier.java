// Stand-in for the graphics add-on's last vertex adjustment of a baked quad (host-side hook, not rebuilt): leaves the position as it is.
package app.core;

public class ShadeApplier {
   public static void apply(FloatVector3 position) {
   }
}
