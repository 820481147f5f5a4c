// Stand-in for the base game's witch model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class WitchModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;

   public WitchModel(ModelPart root) {
      this.root = root;
   }

   public static FeatureAtPos createLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("head", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("body", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(mesh, 64, 32);
   }

   public ModelPart getHead() {
      return this.root.getChild("head");
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
