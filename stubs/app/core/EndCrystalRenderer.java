// Stand-in for the base game's end crystal renderer (host class, not rebuilt): keeps its model parts (glass, core, beam base) and its texture; the bob height is the crystal's age-based offset.
package app.core;

public class EndCrystalRenderer extends BlockEntityRenderer<Entity2> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/end_crystal/end_crystal.png");
   private final ModelPart glass;
   private final ModelPart cube;
   private final ModelPart base;

   public EndCrystalRenderer(ProcessorFactory.ProcessorContext context) {
      super(context);
      ModelPart root = context.resolve(ModelLayers.END_CRYSTAL);
      this.glass = root.getChild("glass");
      this.cube = root.getChild("cube");
      this.base = root.getChild("base");
   }

   public static FeatureAtPos createModelData() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      root.addBranch("glass", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("cube", CuboidBuilder.create(), FloatBounds.ZERO);
      root.addBranch("base", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(mesh, 64, 32);
   }

   public static float getY(Entity2 crystal, float partialTicks) {
      float time = Entity2.getTickCount(crystal) + partialTicks;
      float bob = MathHelper.sin(time * 0.2F) / 2.0F + 0.5F;
      bob = (bob * bob + bob) * 0.4F;
      return bob - 1.4F;
   }

   @Override
   public ResourceLocation getTextureLocation(Entity2 entity) {
      return TEXTURE;
   }
}
