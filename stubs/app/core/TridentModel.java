// Stand-in for the base game's trident model (host class, not rebuilt): one "pole" part with no boxes of its own; drawing goes through the part.
package app.core;

public class TridentModel extends Entity3 {
   public static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/trident.png");
   private final ModelPart root;

   public TridentModel(ModelPart root) {
      super(RenderType3::create);
      this.root = root;
   }

   public static FeatureAtPos createLayer() {
      ContainerHolder holder = new ContainerHolder();
      TreeNode root = holder.getRoot();
      root.addBranch("pole", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(holder, 32, 32);
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      this.root.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
