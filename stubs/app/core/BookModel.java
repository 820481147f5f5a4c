// Stand-in for the base game's enchanting-table book model (host class, not rebuilt): keeps the page angles it is given and draws through its root part.
package app.core;

public class BookModel extends Entity3 {
   private final ModelPart root;
   public float time;
   public float leftPage;
   public float rightPage;
   public float openness;

   public BookModel(ModelPart root) {
      super(RenderType3::forTexture);
      this.root = root;
   }

   public void setPageAngles(float time, float leftPage, float rightPage, float openness) {
      this.time = time;
      this.leftPage = leftPage;
      this.rightPage = rightPage;
      this.openness = openness;
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      this.root.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
