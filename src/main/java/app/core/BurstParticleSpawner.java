/*
 * Draws items at random points on a living entity's model. render asks the subclass for a count
 * through countFor. For each item it picks a random model part and box, moves the pose stack to a
 * point inside that box, and calls spawnParticle, which the subclass implements.
 */
package app.core;

import java.util.Random;

public abstract class BurstParticleSpawner<T extends LivingEntity, M extends PlayerModel2<T>> extends EntityRendererBase<T, M> {
   public BurstParticleSpawner(LivingEntityRenderer<T, M> livingEntityRenderer) {
      super(livingEntityRenderer);
   }

   protected abstract int countFor(T livingEntity);

   protected abstract void spawnParticle(PoseStack poseStack, GoalController bufferSource, int i, Entity2 entity, float f, float g, float h, float j);

   @Override
   public void render(PoseStack poseStack, GoalController bufferSource, int i, T livingEntity, float f, float g, float h, float j, float k, float l) {
      int k1 = this.countFor(livingEntity);
      // Seeding with the entity id makes every frame repeat the same part, box and point choices,
      // so items stay in place on the body. For the same reason, the order of the random calls
      // below must not change.
      Random random = new Random((long)livingEntity.getId());
      if (k1 > 0) {
         for(int l1 = 0; l1 < k1; ++l1) {
            poseStack.pushPose();
            ModelPart modelPart = ((PlayerModel2)this.getModel()).randomPart(random);
            ModelPart.ModelBox cube = modelPart.randomBox(random);
            modelPart.applyTransform(poseStack);
            float m = random.nextFloat();
            float n = random.nextFloat();
            float o = random.nextFloat();
            // Each axis interpolates between the box's origin and max by its own random fraction.
            // Dividing by 16 converts model units to block units.
            poseStack.translate((double)(MathHelper.lerp(m, cube.originX, cube.maxX) / 16.0F), (double)(MathHelper.lerp(n, cube.originY, cube.maxY) / 16.0F), (double)(MathHelper.lerp(o, cube.originZ, cube.maxZ) / 16.0F));
            // Each fraction t in [0,1) becomes -(2t-1), a value in (-1,1]. For example, t=0.25
            // gives 0.5 and t=0.75 gives -0.5.
            this.spawnParticle(poseStack, bufferSource, i, livingEntity, -1.0F * (m * 2.0F - 1.0F), -1.0F * (n * 2.0F - 1.0F), -1.0F * (o * 2.0F - 1.0F), h);
            poseStack.popPose();
         }
      }

   }
}
