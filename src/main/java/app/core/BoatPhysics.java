/*
 * Sets rotation angles on pairs of model parts to pose them for several actions: a held pose, a
 * charge pose driven by the active item's use time, a swinging pose, and a splash pose. Each
 * public method writes rotations directly onto the parts passed in. Most of them finish by calling
 * applyPaddleMotionPair, which adds a small time-based sway in opposite directions to the two
 * parts. The swap or main-arm argument picks which part gets which side's angles.
 */
package app.core;

public class BoatPhysics
{
   public static void positionBoats(ModelPart firstPart, ModelPart secondPart, ModelPart basePart, boolean swap)
   {
      // swap only exchanges roles: the part in modelpart gets the ±0.3 yaw and near -π/2 pitch,
      // and the other gets ±0.6 yaw and -1.5 pitch, both offset from basePart.
      ModelPart modelpart = swap ? firstPart : secondPart;
      ModelPart modelpart1 = swap ? secondPart : firstPart;
      modelpart.yRot = (swap ? -0.3F : 0.3F) + basePart.yRot;
      modelpart1.yRot = (swap ? 0.6F : -0.6F) + basePart.yRot;
      modelpart.xRot = (-(float)Math.PI / 2F) + basePart.xRot + 0.1F;
      modelpart1.xRot = -1.5F + basePart.xRot;
   }

   public static void applyPaddleRotation(ModelPart firstPart, ModelPart secondPart, LivingEntity entity, boolean swap)
   {
      ModelPart modelpart = swap ? firstPart : secondPart;
      ModelPart modelpart1 = swap ? secondPart : firstPart;
      modelpart.yRot = swap ? -0.8F : 0.8F;
      modelpart.xRot = -0.97079635F;
      modelpart1.xRot = modelpart.xRot;
      float chargeDuration = CrossbowItem.getChargeDuration(entity.getActiveItem());
      // Fraction of the charge duration, clamped to [0, 1]
      float chargeProgress = MathHelper.clamp(entity.getItemUseRemaining(), 0.0F, chargeDuration) / chargeDuration;
      modelpart1.yRot = MathHelper.lerp(chargeProgress, 0.4F, 0.85F) * (float)(swap ? 1 : -1);
      modelpart1.xRot = MathHelper.lerp(chargeProgress, modelpart1.xRot, (-(float)Math.PI / 2F));
   }

   public static <T extends MobEntity> void animatePaddles(ModelPart firstPart, ModelPart secondPart, T mob, float progress, float time)
   {
      // Both curves rise and fall over progress 0..1; at 0.5, swing = sin(π/2) = 1 and easedSwing
      // = sin(0.75π) ≈ 0.707, so the eased curve peaks earlier.
      float swing = MathHelper.sin(progress * (float)Math.PI);
      float easedSwing = MathHelper.sin((1.0F - (1.0F - progress) * (1.0F - progress)) * (float)Math.PI);
      firstPart.zRot = 0.0F;
      secondPart.zRot = 0.0F;
      firstPart.yRot = 0.15707964F;
      secondPart.yRot = -0.15707964F;
      // The main-arm side takes the raised base pitch (-1.885) and the larger 2.2 swing weight;
      // the other side starts near 0 with weight 1.2.
      if (mob.getMainArm() == MainHand.RIGHT)
      {
         firstPart.xRot = -1.8849558F + MathHelper.cos(time * 0.09F) * 0.15F;
         secondPart.xRot = -0.0F + MathHelper.cos(time * 0.19F) * 0.5F;
         firstPart.xRot += swing * 2.2F - easedSwing * 0.4F;
         secondPart.xRot += swing * 1.2F - easedSwing * 0.4F;
      }
      else
      {
         firstPart.xRot = -0.0F + MathHelper.cos(time * 0.19F) * 0.5F;
         secondPart.xRot = -1.8849558F + MathHelper.cos(time * 0.09F) * 0.15F;
         firstPart.xRot += swing * 1.2F - easedSwing * 0.4F;
         secondPart.xRot += swing * 2.2F - easedSwing * 0.4F;
      }

      applyPaddleMotionPair(firstPart, secondPart, time);
   }

   /**
    * amount of ±1 mirrors the sway; the zRot term stays within [0, 0.1] times amount, and the xRot
    * term within ±0.05 times amount.
    */
   public static void applyPaddleMotion(ModelPart part, float time, float amount)
   {
      part.zRot += amount * (MathHelper.cos(time * 0.09F) * 0.05F + 0.05F);
      part.xRot += amount * MathHelper.sin(time * 0.067F) * 0.05F;
   }

   public static void applyPaddleMotionPair(ModelPart firstPart, ModelPart secondPart, float time)
   {
      applyPaddleMotion(firstPart, time, 1.0F);
      applyPaddleMotion(secondPart, time, -1.0F);
   }

   public static void applyRowingSplash(ModelPart firstPart, ModelPart secondPart, boolean flag, float progress, float time)
   {
      float swing = MathHelper.sin(progress * (float)Math.PI);
      float easedSwing = MathHelper.sin((1.0F - (1.0F - progress) * (1.0F - progress)) * (float)Math.PI);
      secondPart.zRot = 0.0F;
      firstPart.zRot = 0.0F;
      secondPart.yRot = -(0.1F - swing * 0.6F);
      firstPart.yRot = 0.1F - swing * 0.6F;
      // flag picks a base pitch of -π/1.5 ≈ -2.094 or -π/2.25 ≈ -1.396.
      float baseAngle = -(float)Math.PI / (flag ? 1.5F : 2.25F);
      secondPart.xRot = baseAngle;
      firstPart.xRot = baseAngle;
      secondPart.xRot += swing * 1.2F - easedSwing * 0.4F;
      firstPart.xRot += swing * 1.2F - easedSwing * 0.4F;
      // The arguments are passed in reverse order here, so secondPart gets the +1 sway and
      // firstPart the -1.
      applyPaddleMotionPair(secondPart, firstPart, time);
   }
}
