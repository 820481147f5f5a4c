// Stand-in for the base game's elytra wings model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class ElytraWingsModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;

   public ElytraWingsModel(ModelPart root) {
      this.root = root;
   }

   public static FeatureAtPos createLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("left_wing", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("right_wing", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(mesh, 64, 32);
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
