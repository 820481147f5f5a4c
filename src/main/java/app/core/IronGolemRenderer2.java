/*
 * Binds the iron golem entity type to a model, its six named parts and a renderer. createModel
 * bakes the IRON_GOLEM layer into a PlayerModel4, getModelPart looks parts up by name on that
 * model's delegate, and createRenderer puts a given model and shadow size into a new
 * IronGolemRenderer.
 */
package app.core;

public class IronGolemRenderer2 extends AbstractSpec {
   public IronGolemRenderer2() {
      super(EntityType.IRON_GOLEM, "iron_golem", 0.5F);
   }

   @Override
   public Entity3 createModel() {
      return new PlayerModel4<>(bakeLayer(ModelLayers.IRON_GOLEM));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String partName) {
      // Returns null for any other model type and for any name outside getModelPartNames. Names are
      // matched case-sensitively.
      if (!(model instanceof PlayerModel4 irongolemmodel)) {
         return null;
      } else if (partName.equals("head")) {
         return irongolemmodel.getDelegate().getChild("head");
      } else if (partName.equals("body")) {
         return irongolemmodel.getDelegate().getChild("body");
      } else if (partName.equals("right_arm")) {
         return irongolemmodel.getDelegate().getChild("right_arm");
      } else if (partName.equals("left_arm")) {
         return irongolemmodel.getDelegate().getChild("left_arm");
      } else if (partName.equals("left_leg")) {
         return irongolemmodel.getDelegate().getChild("left_leg");
      } else {
         return partName.equals("right_leg") ? irongolemmodel.getDelegate().getChild("right_leg") : null;
      }
   }

   @Override
   public String[] getModelPartNames() {
      return new String[]{"head", "body", "right_arm", "left_arm", "left_leg", "right_leg"};
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float shadowSize) {
      // The renderer is built from the context of the game's entity render dispatcher.
      EntityRenderDispatcher clientlevel = Minecraft.getInstance().getEntityRenderDispatcher();
      IronGolemRenderer irongolemrenderer = new IronGolemRenderer(clientlevel.getContext());
      // This cast throws ClassCastException unless the model is a PlayerModel4, such as one from
      // createModel.
      irongolemrenderer.model2 = (PlayerModel4)model;
      irongolemrenderer.shadowSize = shadowSize;
      return irongolemrenderer;
   }
}
