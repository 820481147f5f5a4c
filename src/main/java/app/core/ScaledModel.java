/*
 * A renderer that stores three factors, each 1 by default, and applies them when forwarding render
 * to DelegatingRenderer.
 */
package app.core;

public abstract class ScaledModel<E extends Entity2> extends DelegatingRenderer<E> {
   private float scaleX = 1.0F;
   private float scaleY = 1.0F;
   private float scaleZ = 1.0F;

   public void setScale(float scaleX, float scaleY, float scaleZ) {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.scaleZ = scaleZ;
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      // The factors multiply red, green and blue in turn, and alpha passes through unchanged. With
      // the default factors of 1, the colour reaches the parent as given.
      super.render(poseStack, vertexConsumer, packedLight, packedOverlay, this.scaleX * red, this.scaleY * green, this.scaleZ * blue, alpha);
   }
}
