/*
 * Describes the ender chest block entity model. It creates a ChestRendererModels and maps the part
 * names lid, base and knob to the lid, bottom and lock parts. It then binds the model to the
 * renderer that the dispatcher holds for ender chests. getModelPart returns null for an unknown
 * name or a non-chest model. createRenderer returns null when either the dispatcher's renderer or
 * the given model is not of the chest kind.
 */
package app.core;

public class EnderChestModel extends AbstractSpec {

   public EnderChestModel() {
      super(BlockEntityType.ENDER_CHEST, "ender_chest", 0.0F);
   }

   @Override
   public Entity3 createModel() {
      return new ChestRendererModels();
   }

   @Override
   public ModelPart getModelPart(Entity3 entityModel, String modelName) {
      if (!(entityModel instanceof ChestRendererModels)) {
         return null;
      } else {
         ChestRendererModels chestmodel = (ChestRendererModels) entityModel;
         if (modelName.equals("lid")) {
            return chestmodel.lidModel;
         } else if (modelName.equals("base")) {
            return chestmodel.bottomModel;
         } else {
            return modelName.equals("knob") ? chestmodel.lockModel : null;
         }
      }
   }

   @Override
   public String[] getModelPartNames() {
      // Must list the same names that getModelPart accepts, or those parts cannot be resolved.
      return new String[] {
         "lid", "base", "knob"
      };
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float wildness) {
      BlockEntityRenderDispatcher blockentityrenderdispatcher = Feature2.getInstance().getBlockEntityRenderDispatcher();
      RenderableEntity btersr = blockentityrenderdispatcher.getRenderer(BlockEntityType.ENDER_CHEST);
      if (!(btersr instanceof ChestRenderer)) {
         return null;
      } else {
         // A renderer without predicates is replaced by a new ChestRenderer, built from the
         // dispatcher's render dispatcher, before the model attaches to it.
         if (btersr.getPredicates() == null) {
            btersr = new ChestRenderer<>(blockentityrenderdispatcher.getRenderDispatcher());
         }
         if (!(model instanceof ChestRendererModels)) {
            Feature2.warn("Not a chest model: " + model);
            return null;
         } else {
            ChestRendererModels chestmodel = (ChestRendererModels) model;
            return chestmodel.attach(btersr);
         }
      }
   }

}
