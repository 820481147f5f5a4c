/*
 * A model group with two paddle parts built from one row table; the right paddle is a mirrored
 * copy. animate picks a target pose from the entity's state (gliding, crouching or default). For
 * Deadmau5Entity it eases toward that pose through angles stored on the entity; for other entities
 * it applies the pose directly. It then copies or negates the result onto the right paddle.
 * getPredicates returns no parts and getSecondChildren returns both paddles.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;

public final class BoatModel2<T extends LivingEntity> extends RenderableGroup<T> {
   /**
    * Each row is {x, y, width, height} on a grid 12 units wide.
    */
   private static final int[][] PART_LAYOUT = new int[][]{{2, 0, 6, 2}, {8, 1, 1, 1}, {2, 2, 8, 7}, {10, 5, 1, 4}, {2, 9, 10, 5}, {3, 14, 9, 3}, {4, 17, 8, 2}, {5, 19, 7, 1}};
   private static final int LAYOUT_WIDTH = 12;
   private final ModelPart leftPaddle = new ModelPart(new ArrayList<>(), new HashMap<>());
   private final ModelPart rightPaddle;

   public BoatModel2() {
      int offset = 2;

      for (int[] part : PART_LAYOUT) {
         // The left paddle flips x inside the grid; for example, row {2,0,6,2} gives 12-6-2 = 4,
         // then -9+4 = -5. The right paddle places the same row at 2-3 = -1.
         this.leftPaddle.addBox((float)(-9 + (12 - part[2] - part[0])), (float)part[1], (float)offset, (float)part[2], (float)part[3], 1.0F, 0.0F);
      }

      // A 3x1 box whose depth is offset+1 = 3, starting at z = -1.
      this.leftPaddle.addBox(-2.0F, 0.0F, -1.0F, 3.0F, 1.0F, offset + 1, 0.0F);
      this.rightPaddle = new ModelPart(new ArrayList<>(), new HashMap<>());
      this.rightPaddle.mirror = true;

      for (int[] part : PART_LAYOUT) {
         this.rightPaddle.addBox((float)(part[0] - 3), (float)part[1], (float)offset, (float)part[2], (float)part[3], 1.0F, 0.0F);
      }

      this.rightPaddle.addBox(-1.0F, 0.0F, -1.0F, 3.0F, 1.0F, offset + 1, 0.0F);
   }

   @Override
   protected Iterable<ModelPart> getPredicates() {
      return ImmutableList.of();
   }

   @Override
   protected Iterable<ModelPart> getSecondChildren() {
      return ImmutableList.of(this.leftPaddle, this.rightPaddle);
   }

   @Override
   public void animate(T entity, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
      // The default angles are +15 and -15 degrees in radians.
      float yaw = 0.2617994F;
      float pitch = -0.2617994F;
      float offsetY = 0.0F;
      float roll = 0.0F;
      if (entity.isFallFlying()) {
         float flyFactor = 1.0F;
         Vec32 motion = entity.getDeltaMovement();
         if (motion.y < 0.0) {
            double normalizedY = motion.normalize().y;
            // Falling straight down gives normalizedY = -1 and flyFactor 0, which keeps the
            // default pose. Level flight keeps flyFactor 1, the full glide pose (20 degrees and
            // -90 degrees). For example, normalizedY = -0.25 gives 1 - 0.125 = 0.875.
            flyFactor = 1.0F - (float)Math.pow(-normalizedY, 1.5);
         }

         yaw = flyFactor * 0.34906584F + (1.0F - flyFactor) * yaw;
         pitch = flyFactor * -MathHelper.HALF_PI + (1.0F - flyFactor) * pitch;
      } else if (entity.isCrouching()) {
         // Crouching uses 40 degrees, -45 degrees and a 5-degree roll, and lowers the paddle by 3.
         yaw = 0.6981317F;
         pitch = -0.7853982F;
         offsetY = 3.0F;
         roll = 0.08726646F;
      }

      this.leftPaddle.posX = 5.0F;
      this.leftPaddle.posY = offsetY;
      if (entity instanceof Deadmau5Entity) {
         Deadmau5Entity player = (Deadmau5Entity)entity;
         // Each call closes 10% of the gap to the target; for example, paddleYaw 0 moving toward
         // 0.2618 becomes about 0.0262.
         player.paddleYaw = (float)((double)player.paddleYaw + (double)(yaw - player.paddleYaw) * 0.1);
         player.paddleRoll = (float)((double)player.paddleRoll + (double)(roll - player.paddleRoll) * 0.1);
         player.paddlePitch = (float)((double)player.paddlePitch + (double)(pitch - player.paddlePitch) * 0.1);
         // In both branches yaw drives xRot, roll drives yRot and pitch drives zRot.
         this.leftPaddle.xRot = player.paddleYaw;
         this.leftPaddle.yRot = player.paddleRoll;
         this.leftPaddle.zRot = player.paddlePitch;
      } else {
         this.leftPaddle.xRot = yaw;
         this.leftPaddle.zRot = pitch;
         this.leftPaddle.yRot = roll;
      }

      // The right paddle mirrors the left: posX, yRot and zRot are negated, while posY and xRot
      // are copied.
      this.rightPaddle.posX = -this.leftPaddle.posX;
      this.rightPaddle.yRot = -this.leftPaddle.yRot;
      this.rightPaddle.posY = this.leftPaddle.posY;
      this.rightPaddle.xRot = this.leftPaddle.xRot;
      this.rightPaddle.zRot = -this.leftPaddle.zRot;
   }
}
