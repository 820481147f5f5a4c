/*
 * Quadruped model for Sheep that adds a head box and a body box rotated a half pi about x, on a 64
 * by 32 texture. animateBase reads the eating animation scale and head rotation angle for partial
 * tick h. It sets the head's y position to 6 plus 9 times that scale, and stores the angle.
 * animate then applies the stored angle as the head's x rotation after the superclass has posed
 * the model.
 */
package app.core;

public class HeadBodyModel<T extends Sheep> extends QuadrupedModel3<T> {
   private float headYawTarget;

   public HeadBodyModel(ModelPart root) {
      super(root, false, 8.0F, 4.0F, 2.0F, 2.0F, 24);
   }

   public static FeatureAtPos createBodyLayer() {
      ContainerHolder mesh = QuadrupedModel3.createBodyLayer(12, Vector3f.ZERO);
      TreeNode rootPart = mesh.getRoot();
      rootPart.addBranch(
         "head",
         CuboidBuilder.create().setTexOffset(0, 0).addBox(-3.0F, -4.0F, -6.0F, 6.0F, 6.0F, 8.0F),
         FloatBounds.rotation(0.0F, 6.0F, -8.0F)
      );
      rootPart.addBranch(
         "body",
             CuboidBuilder.create().setTexOffset(28, 8).addBox(-4.0F, -10.0F, -7.0F, 8.0F, 16.0F, 6.0F),
         FloatBounds.of(0.0F, 5.0F, 2.0F, MathHelper.HALF_PI, 0.0F, 0.0F)
      );
      return FeatureAtPos.of(mesh, 64, 32);
   }

   @Override
   public void animateBase(T entity, float f, float g, float h) {
      super.animateBase(entity, f, g, h);
      this.head.posY = 6.0F + ((Sheep)entity).getEatAnimationScale(h) * 9.0F;
      this.headYawTarget = ((Sheep)entity).getHeadRotationAngle(h);
   }

   @Override
   public void animate(T entity, float f, float g, float h, float i, float j) {
      super.animate(entity, f, g, h, i, j);
      this.head.xRot = this.headYawTarget;
   }
}
