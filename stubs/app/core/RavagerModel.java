// Stand-in for the base game's ravager model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class RavagerModel extends DelegatingRenderer<RoaringBeast> {
   private final ModelPart root;

   public RavagerModel(ModelPart root) {
      this.root = root;
   }

   public static FeatureAtPos createBodyLayer() {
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
   public void animate(RoaringBeast entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
