/*
 * Draws a banner block entity from three model parts (flag, pole and bar) built by createBodyLayer
 * and fetched once in the constructor. render places the model either standing, rotated by the
 * block's AGE, or on a wall, rotated by its FACING and shifted. It draws the pole and bar with the
 * solid base material, swings the flag with a time-based cosine and hands it to renderPatterns,
 * which layers the dyed patterns over the base. Geometry, scale and sway values are volatile long
 * fields, filled mostly by the static initializer and converted to float or double on each use.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public class BannerRenderer2 implements RenderableEntity<BannerBlockEntity> {
	private static final int FLAG_WIDTH  = 20;
	private static final int FLAG_HEIGHT  = 40;
	private static final int MAX_PATTERNS  = 16;
	public static final String FLAG = "flag";
	private static final String POLE  = "pole";
	private static final String BAR  = "bar";
	/**
	 * The three parts are shared by every render call, and render writes their visible, xRot and
	 * posY fields before drawing, so each call overwrites what the previous one left.
	 */
	private final ModelPart flagModel;
	private final ModelPart poleModel;
	private final ModelPart barModel;
	// Encoded constants: each is XORed with a mask and reinterpreted as float or double bits.
	public static volatile long flagMinX;
	public static volatile long flagMinZ ;
	public static volatile long flagWidth ;
	public static volatile long flagHeight ;
	public static volatile long poleMinXZ ;
	public static volatile long poleMinY ;
	public static volatile long poleHeight ;
	public static volatile long barMinY ;
	public static volatile long modelScaleX ;
	public static volatile long centerOffset ;
	public static volatile long rotationSegments ;
	public static volatile long wallOffsetY ;
	public static volatile long wallShiftY ;
	public static volatile long wallShiftZ ;
	public static volatile long modelScaleYZ ;
	public static volatile long swayPeriod ;
	public static volatile long swayDivisor ;
	public static volatile long swayBase ;
	public static volatile long swayAmplitude ;
	public static volatile long swayFrequency ;
	public static volatile long swayAngleFactor ;
	/**
	 * Unlike the other constants, this one is set in its declaration rather than the static block;
	 * render reads it on every call to place the flag vertically.
	 */
	public static volatile long flagOffsetY = 4704063348361480321L;

	static {
		swayAngleFactor = -4704063348859451558L;
		swayFrequency = -4704063348851062950L;
		swayAmplitude = -4704063348392157301L;
		swayBase = 4704063348869268556L;
		swayDivisor = -4704063348884551551L;
		swayPeriod = -4704063347790362395L;
		modelScaleYZ = 4704063348850811434L;
		wallShiftZ = 102403354520799361L;
		wallShiftY = 100151554707114113L;
		wallOffsetY = 104315184587556993L;
		rotationSegments = -4704063348838938495L;
		centerOffset = -9126598181868189567L;
		modelScaleX = -4704063348408327638L;
		barMinY = -3763185987133684719L;
		poleHeight = 3763185988646683665L;
		poleMinY = -3763185987105373167L;
		poleMinXZ = -3763185988685577199L;
		flagHeight = 3763185988647207953L;
		flagWidth = 3763185988672373777L;
		flagMinZ = -3763185987100130287L;
		flagMinX = -3763185987119004655L;
	}

	public BannerRenderer2(ContextFactory.RenderContext context) {
		// The child lookups use the same FLAG, POLE and BAR keys that createBodyLayer registers,
		// so the names must stay in step.
		ModelPart modelpart = context.resolve(ModelLayers.BANNER);
		this.flagModel = modelpart.getChild(FLAG);
		this.poleModel = modelpart.getChild(POLE);
		this.barModel = modelpart.getChild(BAR);
	}

	/**
	 * Builds the part tree on a 64x64 texture, where each setTexOffset picks that part's region.
	 * Flag and bar share flagMinX and flagWidth, so the bar spans the flag's width. The pole uses
	 * poleMinXZ for both x and z and has a 2x2 cross-section.
	 */
	public static FeatureAtPos createBodyLayer() {
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();
		partdefinition.addBranch(FLAG, CuboidBuilder.create().setTexOffset(0, 0)
				.addBox(Float.intBitsToFloat((int)(flagMinX ^ 0x343985b7af2b4411L)), 0.0F, Float.intBitsToFloat((int)(flagMinZ  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(flagWidth  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(flagHeight  ^ 0x343985b7af2b4411L)), 1.0F), FloatBounds.ZERO);
		partdefinition.addBranch(POLE, CuboidBuilder.create().setTexOffset(44, 0)
				.addBox(Float.intBitsToFloat((int)(poleMinXZ  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(poleMinY  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(poleMinXZ  ^ 0x343985b7af2b4411L)), 2.0F, Float.intBitsToFloat((int)(poleHeight  ^ 0x343985b7af2b4411L)), 2.0F), FloatBounds.ZERO);
		partdefinition.addBranch(BAR, CuboidBuilder.create().setTexOffset(0, 42)
				.addBox(Float.intBitsToFloat((int)(flagMinX ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(barMinY  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(poleMinXZ  ^ 0x343985b7af2b4411L)), Float.intBitsToFloat((int)(flagWidth  ^ 0x343985b7af2b4411L)), 2.0F, 2.0F), FloatBounds.ZERO);
		return FeatureAtPos.of(meshdefinition, 64, 64);
	}

	@Override
	public void render(BannerBlockEntity blockentity, float partialTick, PoseStack posestack, GoalController bufferSource, int packedLight, int packedOverlay) {
		List<Pair<BannerPattern, DyeColor>> list = blockentity.getPatternList();
		float f = Float.intBitsToFloat((int)(modelScaleX  ^ 0xbeb7cf4ef2054881L));
		// With no level, time is taken as 0, so the sway phase depends only on position and
		// partialTick; the banner is drawn standing with the pole shown.
		boolean noLevel = blockentity.getLevel() == null;
		// This push pairs with the last pop and the inner push pairs with the first pop, so the
		// translations, rotation and scale do not leak into the caller's stack.
		posestack.pushPose();
		long i;
		if (noLevel) {
			i = 0L;
			posestack.translate(Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L));
			this.poleModel.visible = true;
		}
		else {
			i = blockentity.getLevel().getGameTime();
			CachedBlockState blockstate = blockentity.getBlockState();
			// Standing banner: the yaw is -AGE*360/segments degrees. AGE*360 is computed in int
			// and then divided as a float, so AGE 0 gives no rotation.
			if (blockstate.getBlock() instanceof GrowingPlantBlock) {
				posestack.translate(Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L));
				float yaw = -blockstate.getValue(GrowingPlantBlock.AGE) * 360 / Float.intBitsToFloat((int)(rotationSegments  ^ 0xbeb7cf4ef2054881L));
				posestack.mulPose(FloatVector3.UP.rotationDegrees(yaw));
				this.poleModel.visible = true;
			}
			else {
				// Wall banner: the second translate runs after the rotation, so its shift is along
				// the facing direction. Swapping the order would move the banner in world axes
				// instead. The pole is hidden.
				posestack.translate(Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(wallOffsetY  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(centerOffset  ^ 0xbeb7cf4ef2054881L));
				float yaw = -blockstate.getValue(HorizontalDirectionalBlock.FACING).toYRot();
				posestack.mulPose(FloatVector3.UP.rotationDegrees(yaw));
				posestack.translate(0.0D, Double.longBitsToDouble(wallShiftY  ^ 0xbeb7cf4ef2054881L), Double.longBitsToDouble(wallShiftZ  ^ 0xbeb7cf4ef2054881L));
				this.poleModel.visible = false;
			}
		}

		posestack.pushPose();
		// The x scale may differ from the shared y/z scale, so the model can be scaled
		// non-uniformly.
		posestack.scale(Float.intBitsToFloat((int)(modelScaleX  ^ 0xbeb7cf4ef2054881L)), Float.intBitsToFloat((int)(modelScaleYZ  ^ 0xbeb7cf4ef2054881L)), Float.intBitsToFloat((int)(modelScaleYZ  ^ 0xbeb7cf4ef2054881L)));
		// Pole and bar share one solid-layer consumer from the base material; the flag gets its
		// own consumers in renderPatterns.
		VertexConsumer vertexconsumer = RenderChunkData.BANNER_BASE.getVertexConsumer(bufferSource, RenderType3::solidLayer);
		this.poleModel.render(posestack, vertexconsumer, packedLight, packedOverlay);
		this.barModel.render(posestack, vertexconsumer, packedLight, packedOverlay);
		BlockPos blockpos = blockentity.getPos();
		// The position hash x*7+y*9+z*13 gives each banner a different offset; at (1,2,3) it is
		// 7+18+39=64. Game time is added, and floorMod keeps the sum in [0, period) even for
		// negative coordinates. partialTick is added before dividing so motion is smooth between
		// ticks.
		float phase = ((float)Math.floorMod((long)(blockpos.getX() * 7 + blockpos.getY() * 9 + blockpos.getZ() * 13) + i, swayPeriod  ^ 0xbeb7cf4ef2054881L) + partialTick) / Float.intBitsToFloat((int)(swayDivisor  ^ 0xbeb7cf4ef2054881L));
		// The flag's x rotation is a cosine swing around a base angle: (base +
		// amplitude*cos(frequency*phase)) * factor.
		this.flagModel.xRot = (Float.intBitsToFloat((int)(swayBase  ^ 0xbeb7cf4ef2054881L)) + Float.intBitsToFloat((int)(swayAmplitude  ^ 0xbeb7cf4ef2054881L)) * MathHelper.cos(Float.intBitsToFloat((int)(swayFrequency  ^ 0xbeb7cf4ef2054881L)) * phase)) * Float.intBitsToFloat((int)(swayAngleFactor  ^ 0xbeb7cf4ef2054881L));
		this.flagModel.posY = Float.intBitsToFloat((int)(flagOffsetY ^ 0xbeb7cf4ef2054881L));
		// Passing true selects banner textures rather than shield textures for the pattern layers.
		renderPatterns(posestack, bufferSource, packedLight, packedOverlay, this.flagModel, RenderChunkData.BANNER_BASE, true, list);
		posestack.popPose();
		posestack.popPose();
	}

	/**
	 * Same as the full overload with withFlag set to false.
	 */
	public static void renderPatterns(PoseStack poseStack, GoalController bufferSource, int packedLight, int packedOverlay, ModelPart model, Material baseMaterial, boolean useBannerMaterials, List<Pair<BannerPattern, DyeColor>> patterns) {
		renderPatterns(poseStack, bufferSource, packedLight, packedOverlay, model, baseMaterial, useBannerMaterials, patterns, false);
	}

	/**
	 * Draws the base material on the solid layer, forwarding withFlag. It then draws at most the
	 * first 17 entries in list order, each on an overlay layer tinted with its dye's RGB at alpha
	 * 1. Later entries are drawn over earlier ones, and an empty list draws only the base.
	 */
	public static void renderPatterns(PoseStack poseStack, GoalController bufferSource, int packedLight, int packedOverlay, ModelPart model, Material baseMaterial, boolean useBannerMaterials, List<Pair<BannerPattern, DyeColor>> patterns, boolean withFlag) {
		model.render(poseStack, baseMaterial.getVertexConsumer(bufferSource, RenderType3::solidLayer, withFlag), packedLight, packedOverlay);

		for (int i = 0; i < 17 && i < patterns.size(); ++i) {
			Pair<BannerPattern, DyeColor> pair = patterns.get(i);
			float[] afloat = pair.getSecond().getColorComponents();
			BannerPattern bannerpattern = pair.getFirst();
			// The same pattern maps to either the banner or the shield texture set, chosen by
			// useBannerMaterials.
			Material material = useBannerMaterials ? ArmorModels.getBannerMaterial(bannerpattern) : ArmorModels.getShieldMaterial(bannerpattern);
			model.render(poseStack, material.getVertexConsumer(bufferSource, RenderType3::overlayLayer), packedLight, packedOverlay, afloat[0], afloat[1], afloat[2], 1.0F);
		}

	}
}
