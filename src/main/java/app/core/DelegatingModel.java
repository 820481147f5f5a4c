/*
 * Model whose render method draws nothing; its only job is passing the render-type function up to
 * the Entity3 constructor.
 */
package app.core;

import java.util.function.Function;

public class DelegatingModel extends Entity3 {
   public DelegatingModel(Function<ResourceLocation, RenderType3> function) {
      super(function);
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
   }
}
