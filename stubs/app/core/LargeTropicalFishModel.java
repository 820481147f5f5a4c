// Stand-in for the base game's large tropical fish model (host class, not rebuilt): a colour-tinted (ScaledModel) root holding an empty body part; draws through its root and poses nothing.
package app.core;

public class LargeTropicalFishModel<T extends Entity2> extends ScaledModel<T> {
   private final ModelPart root;

   public LargeTropicalFishModel(ModelPart root) {
      this.root = root;
   }

   public static FeatureAtPos createLayer(Vector3f deformation) {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("body", CuboidBuilder.create(), FloatBounds.ZERO);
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
