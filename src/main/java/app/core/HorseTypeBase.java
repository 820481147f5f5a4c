package app.core;

/**
 * The graphics add-on's model adapter for horse-shaped models (horse, zombie horse, skeleton
 * horse): the model is a HorseModel baked from the horse layer; each subclass makes its own
 * renderer in createRenderer.
 */
public abstract class HorseTypeBase extends AbstractSpec {
   public HorseTypeBase(EntityType type, String name, float shadowSize) {
      super(type, name, shadowSize);
   }

   @Override
   public Entity3 createModel() {
      return new HorseModel<>(bakeLayer(ModelLayers.HORSE));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String part) {
      if (!(model instanceof HorseModel<?> horse)) {
         return null;
      }
      switch (part) {
         case "body":
            return horse.body;
         case "head":
            return horse.head;
         default:
            return null;
      }
   }

   @Override
   public String[] getModelPartNames() {
      return new String[]{"body", "head"};
   }
}
