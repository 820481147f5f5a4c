// Stand-in for the base game's dragon head model (host class, not rebuilt): the head with its jaw from the baked dragon-skull layer; posing keeps the parts as they are and drawing draws the head.
package app.core;

public class DragonSkullModel extends AbstractVectorAction {
   private final ModelPart head;
   private final ModelPart jaw;

   public DragonSkullModel(ModelPart root) {
      this.head = root.getChild("head");
      this.jaw = this.head.getChild("jaw");
   }

   @Override
   public void applyOffset(float x, float y, float z) {
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      this.head.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
