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
      // Returns null for any model that is not a witch model.
      if (!(model instanceof WitchModel entityModel)) {
         return null;
      }
      // "mole" is a child of the head; other names fall back to the superclass.
      return part.equals("mole") ? entityModel.getHead().getChild("mole") : super.getModelPart(entityModel, part);
   }

   @Override
   public String[] getLayerNames() {
      // Must match the "mole" name handled in getModelPart.
      return (String[])Feature2.addToArray(super.getLayerNames(), "mole");
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float scaleFactor) {
      // The current client level is dereferenced, so this must run while one is loaded.
      EntityRenderDispatcher minecraftClientWorld = Minecraft.getInstance().getEntityRenderDispatcher();
      Witcher witchRenderer = new Witcher(minecraftClientWorld.getContext());
      witchRenderer.model = (WitchModel)model;
      witchRenderer.shadowSize = scaleFactor;
      return witchRenderer;
   }
}
