/*
 * Describes the bell block entity for a model-customization layer. createModel supplies a
 * BellModelHolder, and getModelPart and getModelPartNames expose its single "body" part.
 * createRenderer fetches the client's bell renderer and binds the holder's model to it. Part
 * lookup and renderer creation both return null when the model is not a BellModelHolder.
 */
package app.core;

public class BellEntityModel extends AbstractSpec {
   public BellEntityModel() {
      super(BlockEntityType.BELL, "bell", 0.0F);
   }

   @Override
   public Entity3 createModel() {
      return new BellModelHolder();
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String partName) {
      // Only a BellModelHolder has parts, and only "body" resolves, matching getModelPartNames.
      if (!(model instanceof BellModelHolder)) {
         return null;
      } else {
         BellModelHolder bellHolder = (BellModelHolder)model;
         return partName.equals("body") ? bellHolder.bellModel : null;
      }
   }

   @Override
   public String[] getModelPartNames() {
      return new String[]{"body"};
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float scale) {
      BlockEntityRenderDispatcher dispatcher = Feature2.getClient().getBlockEntityRenderDispatcher();
      RenderableEntity renderer = dispatcher.getRenderer(BlockEntityType.BELL);
      if (!(renderer instanceof BellRenderer)) {
         return null;
      } else {
         // A registered renderer with no predicates is swapped for a new BellRenderer built from
         // the render dispatcher before the model is attached.
         if (renderer.getPredicates() == null) {
            renderer = new BellRenderer(dispatcher.getRenderDispatcher());
         }

         if (!(model instanceof BellModelHolder)) {
            Feature2.warn("Not a bell model: " + model);
            return null;
         } else {
            BellModelHolder bellHolder = (BellModelHolder)model;
            return bellHolder.attachModel(renderer);
         }
      }
   }
}
