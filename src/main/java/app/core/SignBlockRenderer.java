/*
 * Draws sign blocks: the board model with an optional stick, then four lines of text when the sign
 * is close enough or a setting forces it. One model per wood type is built in the constructor and
 * reused, so render resets the shared stick visibility on every call. updateDistance computes,
 * from field of view and window height, the squared text distance that isNearPlayer compares
 * against. Numeric settings are held as long bit patterns and turned into floats or doubles at
 * each use.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class SignBlockRenderer implements RenderableEntity<SignBlockEntity> {
   public static final int WRAP_WIDTH = 90;
   private static final int LINE_HEIGHT = 10;
   private static final String STICK_NAME = "stick";
   private static final int TEXT_COLOR = -988212;
   private static final int NEAR_DISTANCE_SQ;
   /**
    * Each volatile long here is a bit pattern: the static initializer sets it to a SEED field
    * XORed with one mask, and each use XORs it with another mask and reinterprets the bits with
    * Float.intBitsToFloat, after an int cast that keeps the low 32 bits, or with
    * Double.longBitsToDouble. maxDistanceSq starts from SEED_DOUBLE and is replaced whenever
    * updateDistance runs.
    */
   private static double maxDistanceSq; public static volatile long SIGN_SCALE_X; public static volatile long CENTER_OFFSET; public static volatile long ROTATION_STEPS; public static volatile long STICK_OFFSET_Y; public static volatile long STICK_OFFSET_Z; public static volatile long SIGN_SCALE_YZ; public static volatile long TEXT_SCALE; public static volatile long TEXT_OFFSET_Y; public static volatile long TEXT_OFFSET_Z; public static volatile long TEXT_SCALE_Y; public static volatile long FULL_BRIGHT_LIGHT; public static volatile long COLOR_SCALE; public static volatile long BLACK_TEXT_COLOR; public static volatile long SIGN_X; public static volatile long SIGN_Y; public static volatile long EDGE_OFFSET; public static volatile long SIGN_WIDTH; public static volatile long SIGN_HEIGHT; public static volatile long STICK_Y; public static volatile long STICK_HEIGHT; public static volatile long DISTANCE_FACTOR; public static volatile long MIN_SCALE; public static volatile long MIN_DISTANCE; public static volatile long SEED_A; public static volatile long SEED_J; public static volatile long SEED_C; public static volatile long SEED_R; public static volatile long SEED_K; public static volatile long SEED_T; public static volatile long SEED_L; public static volatile long SEED_U; public static volatile long SEED_A2; public static volatile long SEED_F; public static volatile long SEED_Q; public static volatile long SEED_L2; public static volatile long SEED_F2; public static volatile long SEED_E; public static volatile long SEED_X; public static volatile long SEED_I; public static volatile long SEED_E2; public static volatile long SEED_B2; public static volatile long SEED_Z; public static volatile long SEED_T2; public static volatile long SEED_S; public static volatile long SEED_I2; public static volatile long SEED_W; public static volatile long SEED_DOUBLE = -8608352402943194452L; 
   /**
    * Immutable, with one entry per wood type from WoodType.streamAll; a lookup with any other key
    * returns null.
    */
   private final Map<WoodType, BannerPattern> stateCache;
   private final BidiFontRenderer renderer;

   public SignBlockRenderer(ContextFactory.RenderContext context) {
      this.stateCache = (Map)WoodType.streamAll().collect(ImmutableMap.toImmutableMap((woodType) -> {
         return woodType;
      }, (woodType) -> {
         return new BannerPattern(context.resolve(ModelLayers.signLayer(woodType)));
      }));
      this.renderer = context.getConfig();
   }

   /**
    * Uses two nested poses: the outer one holds the placement for the block kind, the inner one
    * adds the board scale for the model alone, so the text drawn afterwards gets the placement
    * without that scale.
    */
   @Override
   public void render(SignBlockEntity sign, float partialTick, PoseStack poseStack, GoalController bufferSource, int packedLight, int packedOverlay) {
      CachedBlockState blockstate = sign.getBlockState();
      poseStack.pushPose();
      float f = Float.intBitsToFloat((int)(SIGN_SCALE_X ^ 0x1bd0c7da9377e77L));
      WoodType woodType = getKey(blockstate.getBlock());
      BannerPattern model = this.stateCache.get(woodType);
      // Standing signs turn by their ROTATION property, mapped onto 360 degrees over a derived
      // step count, and show the stick; wall signs turn to their facing, shift by two derived
      // offsets and hide it.
      if (blockstate.getBlock() instanceof FloorPlantBlock) {
         poseStack.translate(Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L));
         float angle = -((float)((Integer)blockstate.getValue(FloorPlantBlock.ROTATION)) * 360 / Float.intBitsToFloat((int)(ROTATION_STEPS ^ 0x1bd0c7da9377e77L)));
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(angle));
         model.stickModel.visible = true;
      } else {
         poseStack.translate(Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(CENTER_OFFSET ^ 0x1bd0c7da9377e77L));
         float angle = -blockstate.getValue(HorizontalDirectionalBlock.FACING).toYRot();
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(angle));
         poseStack.translate(0.0D, Double.longBitsToDouble(STICK_OFFSET_Y ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(STICK_OFFSET_Z ^ 0x1bd0c7da9377e77L));
         model.stickModel.visible = false;
      }

      poseStack.pushPose();
      poseStack.scale(f, Float.intBitsToFloat((int)(SIGN_SCALE_YZ ^ 0x1bd0c7da9377e77L)), Float.intBitsToFloat((int)(SIGN_SCALE_YZ ^ 0x1bd0c7da9377e77L)));
      VertexConsumer vertexconsumer = ArmorModels.material(woodType).getVertexConsumer(bufferSource, model::getTexture);
      model.signModel.render(poseStack, vertexconsumer, packedLight, packedOverlay);
      poseStack.popPose();
      // Text is drawn after the board with its own offset and scale; j is the darkened dye color,
      // used for plain text and as the outline color.
      if (isNearPlayer(sign)) {
         float f2 = Float.intBitsToFloat((int)(TEXT_SCALE ^ 0x1bd0c7da9377e77L));
         poseStack.translate(0.0D, Double.longBitsToDouble(TEXT_OFFSET_Y ^ 0x1bd0c7da9377e77L), Double.longBitsToDouble(TEXT_OFFSET_Z ^ 0x1bd0c7da9377e77L));
         poseStack.scale(Float.intBitsToFloat((int)(TEXT_SCALE ^ 0x1bd0c7da9377e77L)), Float.intBitsToFloat((int)(TEXT_SCALE_Y ^ 0x1bd0c7da9377e77L)), Float.intBitsToFloat((int)(TEXT_SCALE ^ 0x1bd0c7da9377e77L)));
         int j = getTextColor(sign);
         int k = 4 * 5;
         // Each line is wrapped to WRAP_WIDTH and only the first wrapped line is kept, or empty
         // text when wrapping yields nothing.
         Text[] lines = sign.getRenderComponents(Minecraft.getInstance().isTextFilteringEnabled(), (component) -> {
            List<Text> list = this.renderer.split(component, WRAP_WIDTH);
            return list.isEmpty() ? Text.EMPTY : list.get(0);
         });
         boolean outlined;
         int i;
         // Glowing text uses the undarkened dye color, is outlined when isLit allows, and replaces
         // the block light with a derived fixed value; other text uses the darkened color and no
         // outline.
         if (sign.isGlowing()) {
            i = sign.getColor().getTextColor();
            if (Feature2.isCustomColors()) {
               i = CustomColors.signTextColor(i);
            }

            outlined = isLit(sign, i);
            packedLight = (int)(FULL_BRIGHT_LIGHT ^ 0x1bd0c7da9377e77L);
         } else {
            i = j;
            outlined = false;
         }

         // Each line is centered by half its width, integer-divided before the float cast, and
         // lines sit 10 units apart from -k, so the rows fall at y -20, -10, 0 and 10.
         for(int l = 0; l < 4; ++l) {
            Text line = lines[l];
            float x = (float)(-this.renderer.getWidth(line) / 2);
            if (outlined) {
               this.renderer.drawOutline(line, x, (float)(l * 10 - k), i, j, poseStack.peek().getPose(), bufferSource, packedLight);
            } else {
               this.renderer.renderSequence(line, x, (float)(l * 10 - k), i, false, poseStack.peek().getPose(), bufferSource, false, 0, packedLight);
            }
         }
      }

      poseStack.popPose();
   }

   /**
    * Decides whether glowing text gets an outline: always for black dye, otherwise when the local
    * player is scoping in first person, or when the camera entity is closer to the block center
    * than NEAR_DISTANCE_SQ, 256 squared, that is 16 blocks.
    */
   private static boolean isLit(SignBlockEntity sign, int color) {
      if (color == DyeColor.BLACK.getTextColor()) {
         return true;
      } else {
         Minecraft minecraft = Minecraft.getInstance();
         ClientPlayer localplayer = minecraft.player;
         if (localplayer != null && minecraft.options.getCameraType().isFirstPerson() && localplayer.isScoping()) {
            return true;
         } else {
            Entity2 entity = minecraft.getCameraEntity();
            return entity != null && entity.distanceToSqr(Vec32.atCenterOf(sign.getBlockPos())) < (double)NEAR_DISTANCE_SQ;
         }
      }
   }

   /**
    * Each channel is multiplied by a derived factor and truncated by the int cast, then recombined
    * with a leading 0 and the channels in blue, green, red order. Black text on a glowing sign
    * gets a fixed derived color instead.
    */
   private static int getTextColor(SignBlockEntity sign) {
      int i = sign.getColor().getTextColor();
      if (Feature2.isCustomColors()) {
         i = CustomColors.signTextColor(i);
      }

      double darken = Double.longBitsToDouble(COLOR_SCALE ^ 0x141a96e16741643bL);
      int j = (int)((double)ColorUtil.red(i) * darken);
      int k = (int)((double)ColorUtil.green(i) * darken);
      int l = (int)((double)ColorUtil.blue(i) * darken);
      int j1 = ColorUtil.combine(0, l, k, j);
      if (i == DyeColor.BLACK.getTextColor() && sign.isGlowing()) {
         j1 = (int)(BLACK_TEXT_COLOR ^ 0x141a96e16741643bL);
      }

      return j1;
   }

   /**
    * Blocks that are not an InteractiveBlock fall back to OAK.
    */
   public static WoodType getKey(Block2 block) {
      WoodType woodType;
      if (block instanceof InteractiveBlock) {
         InteractiveBlock woodtypeprovider = (InteractiveBlock)block;
         woodType = woodtypeprovider.getBehavior();
      } else {
         woodType = WoodType.OAK;
      }

      return woodType;
   }

   public static BannerPattern createRenderState(LayerModelHolder models, WoodType woodType) {
      ModelPart horizontalbody = models.getModel(ModelLayers.signLayer(woodType));
      return new BannerPattern(horizontalbody);
   }

   /**
    * Builds a mesh for a 64 by 32 texture, with a "sign" box at texture offset 0,0 and a "stick"
    * box at 0,14 that is 2 units wide and deep; BannerPattern finds the stick child by that
    * "stick" name.
    */
   public static FeatureAtPos createSignModel() {
      ContainerHolder meshdefinition = new ContainerHolder();
      TreeNode partdefinition = meshdefinition.getRoot();
      partdefinition.addBranch("sign", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(SIGN_X ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(SIGN_Y ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(EDGE_OFFSET ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(SIGN_WIDTH ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(SIGN_HEIGHT ^ 0x1f157ae05d8fba31L)), 2.0F), FloatBounds.ZERO);
      partdefinition.addBranch("stick", CuboidBuilder.create().setTexOffset(0, 14).addBox(Float.intBitsToFloat((int)(EDGE_OFFSET ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(STICK_Y ^ 0x1f157ae05d8fba31L)), Float.intBitsToFloat((int)(EDGE_OFFSET ^ 0x1f157ae05d8fba31L)), 2.0F, Float.intBitsToFloat((int)(STICK_HEIGHT ^ 0x1f157ae05d8fba31L)), 2.0F), FloatBounds.ZERO);
      return FeatureAtPos.of(meshdefinition, 64, 32);
   }

   /**
    * hideSignText wins over alwaysRenderSignText. Otherwise the distance is measured to the
    * minimum corner of the block rather than the center used by isLit, and a distance exactly
    * equal to the limit still counts as near.
    */
   private static boolean isNearPlayer(SignBlockEntity sign) {
      if (Feature2.hideSignText) {
         return false;
      } else if (Feature2.alwaysRenderSignText) {
         return true;
      } else {
         BlockPos blockpos = sign.getBlockPos();
         Entity2 entity = Minecraft.getInstance().getCameraEntity();
         return !(entity.distanceToSqr((double)blockpos.getX(), (double)blockpos.getY(), (double)blockpos.getZ()) > maxDistanceSq);
      }
   }

   /**
    * The field of view is clamped to at least 1 and at most a derived cap, so it never divides by
    * zero; the distance is a derived factor times window height over fov, raised to a derived
    * minimum, then squared. At fov 70 and height 1080 it is the factor times about 15.4, and
    * halving the fov doubles it.
    */
   public static void updateDistance() {
      Minecraft minecraft = Minecraft.getInstance();
      double fov = Feature2.clamp(minecraft.options.fov, 1.0D, Double.longBitsToDouble(MIN_SCALE ^ 0x7710950f2441315fL));
      double distance = Math.max((double)Double.longBitsToDouble(DISTANCE_FACTOR ^ 0x7710950f2441315fL) * (double)minecraft.getWindow().getHeight() / fov, (double)Double.longBitsToDouble(MIN_DISTANCE ^ 0x7710950f2441315fL));
      maxDistanceSq = distance * distance;
   }

   /**
    * Wraps a sign model root; render draws the whole root, so the stick child appears only while
    * its visible flag is set.
    */
   public static final class BannerPattern extends Entity3 {
      public final ModelPart signModel;
      public final ModelPart stickModel;

      public BannerPattern(ModelPart root) {
         super(RenderType3::entityCutoutNoCull);
         this.signModel = root;
         this.stickModel = root.getChild("stick");
      }

      @Override
      public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
         this.signModel.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
      }
   }

   static {
      // The SEED fields must be assigned before the derived fields below read them; SEED_DOUBLE is
      // set at its declaration, which runs before this block.
      SEED_W = -3925466085445525904L;
      SEED_I2 = -691881553516055333L;
      SEED_S = -3925466084869163813L;
      SEED_T2 = 8525860983804507355L;
      SEED_Z = 8528112783618192603L;
      SEED_B2 = 3925466084881014384L;
      SEED_E2 = -3925466085495857552L;
      SEED_I = -697877407855037221L;
      SEED_X = -710981786329959205L;
      SEED_E = 3925466084830682736L;
      SEED_F2 = -3925466085952342997L;
      SEED_L2 = -2018753506165901555L;
      SEED_Q = 2584384521675818331L;
      SEED_F = 2941545476576473245L;
      SEED_A2 = 2941545476574376093L;
      SEED_U = 2941545477469859997L;
      SEED_L = -2941545477457350499L;
      SEED_T = -2941545477448961891L;
      SEED_K = 2941545476555501725L;
      SEED_R = -2941545477451059043L;
      SEED_C = -38729102593491981L;
      SEED_J = -9164710797506380813L;
      SEED_A = -65187750404293645L;
      // Each derived field is its SEED XORed with this one shared mask, and every use applies a
      // second mask.
      MIN_DISTANCE = SEED_A ^ 0xc838fd193930caacL;
      DISTANCE_FACTOR = SEED_J ^ 0xc838fd193930caacL;
      MIN_SCALE = SEED_C ^ 0xc838fd193930caacL;
      STICK_HEIGHT = SEED_R ^ 0xc838fd193930caacL;
      STICK_Y = SEED_K ^ 0xc838fd193930caacL;
      SIGN_HEIGHT = SEED_T ^ 0xc838fd193930caacL;
      SIGN_WIDTH = SEED_L ^ 0xc838fd193930caacL;
      EDGE_OFFSET = SEED_U ^ 0xc838fd193930caacL;
      SIGN_Y = SEED_A2 ^ 0xc838fd193930caacL;
      SIGN_X = SEED_F ^ 0xc838fd193930caacL;
      BLACK_TEXT_COLOR = SEED_Q ^ 0xc838fd193930caacL;
      COLOR_SCALE = SEED_L2 ^ 0xc838fd193930caacL;
      FULL_BRIGHT_LIGHT = SEED_F2 ^ 0xc838fd193930caacL;
      TEXT_SCALE_Y = SEED_E ^ 0xc838fd193930caacL;
      TEXT_OFFSET_Z = SEED_X ^ 0xc838fd193930caacL;
      TEXT_OFFSET_Y = SEED_I ^ 0xc838fd193930caacL;
      TEXT_SCALE = SEED_E2 ^ 0xc838fd193930caacL;
      SIGN_SCALE_YZ = SEED_B2 ^ 0xc838fd193930caacL;
      STICK_OFFSET_Z = SEED_Z ^ 0xc838fd193930caacL;
      STICK_OFFSET_Y = SEED_T2 ^ 0xc838fd193930caacL;
      ROTATION_STEPS = SEED_S ^ 0xc838fd193930caacL;
      CENTER_OFFSET = SEED_I2 ^ 0xc838fd193930caacL;
      SIGN_SCALE_X = SEED_W ^ 0xc838fd193930caacL;
	  // 16 squared, compared with squared distances in isLit.
	  NEAR_DISTANCE_SQ = MathHelper.square(16);
	  // Starting limit, which holds until updateDistance replaces it.
	  maxDistanceSq = Double.longBitsToDouble(SEED_DOUBLE ^ 0xc838fd193930caacL);
   }
}
