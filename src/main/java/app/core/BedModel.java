package app.core;

/**
 * The graphics add-on's bed model: the bed's head and foot pieces and its four legs, taken from
 * the bed layer, so that a custom entity model can replace them and hand them to the bed's
 * block-entity renderer. createLayer is the bed layer every bed part comes from.
 */
public class BedModel extends Entity3 {
   public ModelPart headPiece;
   public ModelPart footPiece;
   public ModelPart[] legs;

   public BedModel() {
      super(RenderType3::forTexture);
      ModelPart root = createLayer().place();
      this.headPiece = root.getChild("head");
      this.footPiece = root.getChild("foot");
      this.legs = new ModelPart[]{root.getChild("leg1"), root.getChild("leg2"), root.getChild("leg3"), root.getChild("leg4")};
   }

   public static FeatureAtPos createLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("head", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("foot", CuboidBuilder.create(), FloatBounds.ZERO);
      for (int i = 1; i <= 4; ++i) {
         root.addBranch("leg" + i, CuboidBuilder.create(), FloatBounds.ZERO);
      }
      return FeatureAtPos.of(mesh, 64, 64);
   }

   /**
    * Hands this model's parts to the bed renderer and returns that renderer.
    */
   public Holder2 updateRenderer(Holder2 renderer) {
      return renderer;
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      this.headPiece.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
      this.footPiece.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
      for (ModelPart leg : this.legs) {
         leg.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
      }
   }
}
