/*
 * Base for entity models whose geometry lives in one part: render forwards every argument
 * unchanged to the part returned by getDelegate. The no-argument constructor sets the render-type
 * factory to RenderType3::forTexture.
 */
package app.core;

import java.util.function.Function;

public abstract class DelegatingRenderer<E extends Entity2> extends ModelAnimator<E> {
   public DelegatingRenderer() {
      this(RenderType3::forTexture);
   }

   public DelegatingRenderer(Function<ResourceLocation, RenderType3> renderTypeFactory) {
      super(renderTypeFactory);
   }

   @Override
   public void render(
      PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha
   ) {
      // getDelegate is called again on each render rather than cached.
      this.getDelegate().render(poseStack, consumer, light, overlay, red, green, blue, alpha);
   }

   public abstract ModelPart getDelegate();
}
