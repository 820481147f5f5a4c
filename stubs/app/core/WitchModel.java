// Stand-in for the base game's witch model (host class, not rebuilt): the villager model (HumanoidModel) with a mole on the nose; poses as the villager model does.
package app.core;

public class WitchModel<T extends Entity2> extends HumanoidModel<T> {
   public WitchModel(ModelPart root) {
      super(root);
   }

   public static FeatureAtPos createLayer() {
      ContainerHolder mesh = HumanoidModel.createLayerDefinition();
      TreeNode root = mesh.getRoot();
      TreeNode head = root.addBranch("head", CuboidBuilder.create(), FloatBounds.ZERO);
      head.addBranch("hat", CuboidBuilder.create(), FloatBounds.ZERO).addBranch("hat_rim", CuboidBuilder.create(), FloatBounds.ZERO);
      head.addBranch("nose", CuboidBuilder.create(), FloatBounds.ZERO).addBranch("mole", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(mesh, 64, 128);
   }

   /** Whether the witch holds an item (the base game raises the nose for it; the stand-in ignores it). */
   public void setHoldingItem(boolean holdingItem) {
   }

   public ModelPart getHead() {
      return this.head;
   }
}
