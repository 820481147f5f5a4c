/*
 * Describes how to model and render a wolf. It creates a WolfModel from its baked layer and
 * exposes eight named parts of that model. It also builds a WolfEntityRenderer that draws a given
 * model with a given shadow size.
 */
package app.core;

public class WolfRenderer extends AbstractSpec {
   public WolfRenderer() {
      super(EntityType.WOLF, "wolf", 0.5f);
   }

   @Override
   public Entity3 createModel() {
      return new WolfModel(bakeLayer(ModelLayers.WOLF));
   }

   /**
    * Returns null for a model other than WolfModel or an unknown key; the keys must match
    * getModelPartNames.
    */
   @Override
   public ModelPart getModelPart(final Entity3 categoryModel, final String key) {
  	  // Parts are fetched by index through PART_ACCESSOR; indices 1 and 8 are not mapped to any
  	  // name.
  	  if (!(categoryModel instanceof WolfModel)) return null;
  	  final WolfModel wolfModel = (WolfModel)categoryModel;
  	  if(key.equals("head")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 0);
  	  if(key.equals("body")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 2);
  	  if(key.equals("leg1")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 3);
  	  if(key.equals("leg2")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 4);
  	  if(key.equals("leg3")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 5);
  	  if(key.equals("leg4")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 6);
  	  if(key.equals("tail")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 7);
  	  if(key.equals("mane")) return (ModelPart) ReflectionInvoker.PART_ACCESSOR.get(wolfModel, 9);
  	  return null;
   }

   @Override
   public String[] getModelPartNames() {
       // Same names as getModelPart accepts.
       return new String[] { "head", "body", "leg1", "leg2", "leg3", "leg4", "tail", "mane" };
   }

   @Override
   public Holder2 createRenderer(final Entity3 wolfRenderer, final float shadow) {
  	  final EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
  	  final WolfEntityRenderer entityRenderer = new WolfEntityRenderer(world.getContext());
  	  // The cast throws ClassCastException unless the passed model is a WolfModel, which then
  	  // replaces the renderer's own model.
  	  entityRenderer.model2 = (WolfModel)wolfRenderer;
  	  entityRenderer.shadowSize = shadow;
  	  return entityRenderer;
   }
}
