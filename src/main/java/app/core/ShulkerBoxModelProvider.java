/*
 * Describes the shulker box model for the shulker entity type. It bakes the model from the
 * SHULKER_BOX layer and looks up the base, lid and head parts by name through a reflective index.
 * It also builds an ItemFrameMapRenderer that draws a given model with a chosen shadow size.
 */
package app.core;

public class ShulkerBoxModelProvider extends AbstractSpec {
   public ShulkerBoxModelProvider() {
      super(EntityType.SHULKER, "shulker", 0.0F);
   }

   @Override
   public Entity3 createModel() {
      return new LidBaseModel<>(bakeLayer(ModelLayers.SHULKER_BOX));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String name) {
      // A model of any other type, or an unknown part name, yields null, so callers must handle a
      // null part.
      if (!(model instanceof LidBaseModel)) {
         return null;
      } else {
         LidBaseModel<?> boxModel = (LidBaseModel<?>) model;
         if (name.equals("base")) {
            return (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.get(boxModel, 0);
         } else if (name.equals("lid")) {
            return (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.get(boxModel, 1);
         } else {
            return name.equals("head") ? (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.get(boxModel, 2) : null;
         }
      }
   }

   @Override
   public String[] getModelPartNames() {
      // The order matches the indices used by getModelPart.
      return new String[]{"base", "lid", "head"};
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float scale) {
      EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
      ItemFrameMapRenderer renderer = new ItemFrameMapRenderer(level.getContext());
      // The cast is unchecked, so the model passed in must be the LidBaseModel that createModel
      // produces.
      renderer.model2 = (LidBaseModel<Shulker>) model;
      renderer.shadowSize = scale;
      return renderer;
   }
}
