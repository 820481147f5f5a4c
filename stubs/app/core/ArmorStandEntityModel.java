// Stand-in for the base game's armor stand model (host class, not rebuilt): the armor stand's armor-shaped model plus its layer; poses as its base does.
package app.core;

public class ArmorStandEntityModel extends PlayerHeadModel {
   public ArmorStandEntityModel(ModelPart root) {
      super(root);
   }

   public static FeatureAtPos createLayer() {
      return PlayerHeadModel.createLayer(Vector3f.ZERO);
   }
}
