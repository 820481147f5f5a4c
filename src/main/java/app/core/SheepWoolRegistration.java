/*
 * Provides a custom sheep wool part for the sheep renderer. createModel builds a quadruped model
 * from the sheep fur layer. createRenderer takes the dispatcher's registered sheep renderer, or a
 * fresh one when it has no predicates, and swaps its wool layers for one holding the given model.
 * setTextureLocation then points that model at a texture.
 */
package app.core;

import java.util.Iterator;

public class SheepWoolRegistration extends QuadrupedPartProvider {

   public SheepWoolRegistration() {
      super(EntityType.SHEEP, "sheep_wool", 0.7F);
   }

   @Override
   public Entity3 createModel() {
      return new QuadrupedModel2<>(this.bakeLayer(ModelLayers.SHEEP_FUR));
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float shadowRadius) {
      EntityRenderDispatcher entityrenderermanager = Minecraft.getInstance().getEntityRenderDispatcher();
      BlockEntityRenderer renderer = (BlockEntityRenderer)entityrenderermanager.getRenderers().get(EntityType.SHEEP);
      // A warning is logged and null returned when the registered sheep renderer is not a
      // SheepRenderer.
      if (!(renderer instanceof SheepRenderer)) {
         Feature2.warn("Not a RenderSheep: " + renderer);
         return null;
      } else {
         // Without predicates, a fresh SheepRenderer with its own fur body model and shadow size
         // 0.7 is built and used in place of the registered one.
         if (renderer.getPredicates() == null) {
            SheepRenderer newRenderer = new SheepRenderer(entityrenderermanager.getContext());
            newRenderer.model2 = new HeadBodyModel<>(this.bakeLayer(ModelLayers.SHEEP_FUR));
            newRenderer.shadowSize = 0.7F;
            renderer = newRenderer;
         }

         SheepRenderer sheepRenderer = (SheepRenderer)renderer;
         Iterator iterator = sheepRenderer.getLayers().iterator();

         // drop any existing wool layer before adding the custom one
         while(iterator.hasNext()) {
            EntityRendererBase layer = (EntityRendererBase)iterator.next();
            if (layer instanceof SheepWoolRenderer) {
               iterator.remove();
            }
         }

         SheepWoolRenderer woolLayer = new SheepWoolRenderer(sheepRenderer, entityrenderermanager.getContext().getLookup());
         // The model must be a QuadrupedModel2, or this cast throws ClassCastException.
         woolLayer.model = (QuadrupedModel2) model;
         sheepRenderer.addLayer(woolLayer);
         return sheepRenderer;
      }
   }

   @Override
   public boolean setTextureLocation(Holder2 render, ResourceLocation location) {
      // Assumes a renderer built by createRenderer; sets the texture on every wool layer and always
      // returns true.
      SheepRenderer sheepRenderer = (SheepRenderer)render;

      for (EntityRendererBase feat : sheepRenderer.getLayers()) {
         if (feat instanceof SheepWoolRenderer) {
            SheepWoolRenderer woolLayer = (SheepWoolRenderer)feat;
            QuadrupedModel2 qMod = (QuadrupedModel2) woolLayer.model;
            // The texture is set on the model object itself, so every layer sharing that model
            // uses it.
            qMod.resourceLocation = location;
         }
      }

      return true;
   }

}
