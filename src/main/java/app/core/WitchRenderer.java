/*
 * Adapts the witch model for a part-addressable model system. It builds the model from the baked
 * witch layer and adds a "mole" part, which lives under the head, to the inherited part names. It
 * also creates a witch renderer that carries a given model and shadow size.
 */
package app.core;

public class WitchRenderer extends ModelAdapter {
   public WitchRenderer() {
      super(EntityType.WITCH, "witch", 0.5f);
   }

   @Override
   public Entity3 createModel() {
      return new WitchModel<>(bakeModelLayer(ModelLayers.WITCH));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String part) {
      // Any model that is not a WitchModel has no parts here, so the result is null.
      if (!(model instanceof WitchModel entityModel)) {
         return null;
      }
      // "mole" is looked up as a child of the head; any other name falls back to the superclass
      // lookup.
      return part.equals("mole") ? entityModel.getHead().getChild("mole") : super.getModelPart(entityModel, part);
   }

   @Override
   public String[] getModelPartNames() {
      return Feature2.append(super.getModelPartNames(), "mole");
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float scaleFactor) {
      EntityRenderDispatcher minecraftClientWorld = Minecraft.getInstance().getEntityRenderDispatcher();
      WitchRenderer2 witchRenderer = new WitchRenderer2(minecraftClientWorld.getContext());
      // The cast throws ClassCastException if the model passed in is not a WitchModel.
      witchRenderer.model2 = (WitchModel)model;
      witchRenderer.shadowSize = scaleFactor;
      return witchRenderer;
   }
}
