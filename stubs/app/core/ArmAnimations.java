// Stand-in for the base game's model arm-animation helpers (host class, not rebuilt): each call leaves the parts as they are (nothing is drawn).
package app.core;

public class ArmAnimations {
   /** Idle arm sway. */
   public static void bobArm(ModelPart arm, float ageInTicks, float direction) {
   }

   /** Arms held out in front (zombie-like). */
   public static void animateArms(ModelPart rightArm, ModelPart leftArm, float ageInTicks) {
   }

   public static void animateCrossbowHold(ModelPart rightArm, ModelPart leftArm, ModelPart head, boolean rightHanded) {
   }

   public static void animateCrossbowCharge(ModelPart rightArm, ModelPart leftArm, LivingEntity entity, boolean rightHanded) {
   }

   public static void animateAttack(ModelPart rightArm, ModelPart leftArm, LivingEntity entity, float attackTime, float ageInTicks) {
   }

   public static void animateEmptyAttack(ModelPart leftArm, ModelPart rightArm, boolean aggressive, float attackTime, float ageInTicks) {
   }

   /** Idle sway of both arms. */
   public static void swingArms(ModelPart rightArm, ModelPart leftArm, float ageInTicks) {
   }
}
