/*
 * Adapts the chest block entity to named-part models: it creates the chest model set, maps lid,
 * base and knob to the lid, bottom and lock parts, and attaches a chest model to the renderer the
 * dispatcher holds for chests.
 */
package app.core;

public class ChestRenderer2 extends AbstractSpec {
   public ChestRenderer2() {
      super(BlockEntityType.CHEST, "chest", 0.0F);
   }

   @Override
   public Entity3 createModel() {
      return new ChestRendererModels();
   }

   @Override
   public ModelPart getModelPart(Entity3 cat, String arg) {
      // A model that createModel did not produce yields null, and so does an unknown part name.
      if (!(cat instanceof ChestRendererModels models)) {
         return null;
      } else {
         if (arg.equals("lid")) {
            return models.lidModel;
         } else if (arg.equals("base")) {
            return models.bottomModel;
         } else {
            return arg.equals("knob") ? models.lockModel : null;
         }
      }
   }

   /**
    * Must list exactly the names that getModelPart accepts.
    */
   @Override
   public String[] getModelPartNames() {
      return new String[]{"lid", "base", "knob"};
   }

   @Override
   public Holder2 createRenderer(Entity3 category, float scale) {
      BlockEntityRenderDispatcher dispatcher = Feature2.getInstance().getBlockEntityRenderDispatcher();
      RenderableEntity rendr = dispatcher.getRenderer(BlockEntityType.CHEST);
      if (!(rendr instanceof ChestRenderer)) {
         return null;
      } else {
         // A renderer with no predicates is replaced by a fresh chest renderer built on the
         // dispatcher's render dispatcher; the instanceof check above tested only the registered
         // one.
         if (rendr.getPredicates() == null) {
            rendr = new ChestRenderer<>(dispatcher.getRenderDispatcher());
         }

         if (!(category instanceof ChestRendererModels)) {
            Feature2.log("Not a chest model: " + category);
            return null;
         } else {
            return ((ChestRendererModels)category).attach(rendr);
         }
      }
   }
}
