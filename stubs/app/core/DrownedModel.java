// Stand-in for the base game's drowned model (host class, not rebuilt): the zombie-shaped humanoid model with its layer; poses as its humanoid base does.
package app.core;

public class DrownedModel<T extends DrownedZombie> extends EntityFilter<T> {
   public DrownedModel(ModelPart root) {
      super(root);
   }

   public static FeatureAtPos createLayer(Vector3f deformation) {
      return FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(deformation, 0.0F), 64, 64);
   }
}
