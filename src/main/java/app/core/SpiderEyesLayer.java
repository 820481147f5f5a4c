/*
 * Supplies the parent renderer with a single static eyes render type built from the spider eye
 * texture.
 */
package app.core;

public class SpiderEyesLayer<T extends Entity2, M extends ModelAnimator<T>> extends LivingRenderer<T, M> {

   private static final RenderType3 TEXTURE = RenderType3.eyes(new ResourceLocation("textures/entity/spider_eyes.png"));

   public SpiderEyesLayer(EntityTrackingSource<T, M> renderLayerParent) {
      super(renderLayerParent);
   }

   @Override
   public RenderType3 getRenderType() {
      return TEXTURE;
   }
}
