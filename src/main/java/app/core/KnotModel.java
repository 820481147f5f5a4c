/*
 * Single-part model: a 6 by 8 by 6 box named knot on a 32 by 32 texture, with rendering delegated
 * to the root part. animate turns the knot about y by argument i and about x by argument j, both
 * converted from degrees.
 */
package app.core;

public class KnotModel<T extends Entity2> extends DelegatingRenderer<T> {
   private static final String KNOT_PART = "knot";
   private final ModelPart root;
   private final ModelPart knotPart;

   public KnotModel(ModelPart root) {
      this.root = root;
      // This name must match the branch that createBodyLayer adds, or the knot part cannot be
      // found.
      this.knotPart = root.getChild("knot");
   }

   public static FeatureAtPos createBodyLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode rootPart = mesh.getRoot();
      rootPart.addBranch(
         "knot", CuboidBuilder.create().setTexOffset(0, 0).addBox(-3.0F, -8.0F, -3.0F, 6.0F, 8.0F, 6.0F), FloatBounds.ZERO
      );
      return FeatureAtPos.of(mesh, 32, 32);
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float f, float g, float h, float i, float j) {
      // degrees to radians
      this.knotPart.yRot = i * MathHelper.DEG_TO_RAD;
      this.knotPart.xRot = j * MathHelper.DEG_TO_RAD;
   }
}
