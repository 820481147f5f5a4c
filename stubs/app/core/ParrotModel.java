// Stand-in for the base game's parrot model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class ParrotModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;

   public ParrotModel(ModelPart root) {
      this.root = root;
   }

   public static FeatureAtPos createBodyLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("body", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("tail", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("left_wing", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("right_wing", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("head", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("left_leg", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("right_leg", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(mesh, 64, 32);
   }

   public ModelPart getHead() {
      return this.root.getChild("head");
   }

   /** The root part (the adapter's name for it). */
   public ModelPart getModel() {
      return this.root;
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
