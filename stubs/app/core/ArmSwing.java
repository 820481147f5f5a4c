// Stand-in for the base game's model animation helper (host class, not rebuilt): the idle bob of a model's arms; the stand-in leaves the arms as they are.
package app.core;

public final class ArmSwing {
   private ArmSwing() {
   }

   public static void swingArms(ModelPart rightArm, ModelPart leftArm, float time) {
   }
}
