/*
 * Draws mushrooms on a mushroom cow in three copies. Two copies are placed directly in the entity
 * pose, and the third is placed after the model root part's transform. Each copy is either a flat
 * textured cross of two planes or, when no texture is ready, the mushroom block model. Every
 * placement number lives in a masked static and is turned into a float or double by a second XOR
 * and a bit reinterpretation at use. The textured path stays off until checkTextures finds the
 * texture files.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

public class MushroomLayer<T extends MushroomCow> extends EntityRendererBase<T, GoatModel<T>> {
	/**
	 * Cross-shaped part built in the constructor from two boxes, each showing only one pair of
	 * opposite faces with the full 16×16 texture.
	 */
	private final ModelPart mushroomModel = new ModelPart(new ArrayList<>(), new HashMap<>());
	private static final ResourceLocation redMushroomTexture = new ResourceLocation("textures/entity/cow/red_mushroom.png");
	private static final ResourceLocation brownMushroomTexture = new ResourceLocation("textures/entity/cow/brown_mushroom.png");
	/**
	 * Both flags stay false until checkTextures runs, so getMushroomTexture returns null before
	 * then.
	 */
	private static boolean redMushroomReady = false;
	private static boolean brownMushroomReady = false;

	public static volatile long headScaleSeed = 1897776876090832862L;
	public static volatile long bodyScaleSeed = 1897776877596129285L;
	public static volatile long legOffsetSeed = -1897776877620676642L;
	public static volatile long legSizeSeed = 1897776876101318622L;
	public static volatile long legDepthSeed = 1897776876099221470L;
	public static volatile long offsetXSeed = 3557118479329525242L;
	public static volatile long offsetYSeed = -5673810304448201222L;
	public static volatile long offsetZSeed = 3563743619391815162L;
	public static volatile long rotationSeed = -1050735026470519302L;
	public static volatile long scaleSeed = -1050735028387316230L;
	public static volatile long scaleVecSeed = -5659628417462960646L;
	public static volatile long rotationYSeed = 1050735028423753210L;
	public static volatile long translateXSeed = 3543607680447413754L;
	public static volatile long translateZSeed = -5658835861779120646L;
	public static volatile long translateYSeed = -5660299505566089734L;
	public static volatile long translateZ2Seed = -5666253557525250566L;
	public static volatile long rotationZSeed = -1050735026457149958L;
	/**
	 * Filled in the static block from the matching seed by one shared XOR constant.
	 */
	public static volatile long headScaleKey;
	public static volatile long bodyScaleKey;
	public static volatile long legOffsetKey;
	public static volatile long legSizeKey;
	public static volatile long legDepthKey;
	public static volatile long offsetXKey;
	public static volatile long offsetYKey;
	public static volatile long offsetZKey;
	public static volatile long rotationKey;
	public static volatile long scaleKey;
	public static volatile long scaleVecKey;
	public static volatile long rotationYKey;
	public static volatile long translateXKey;
	public static volatile long translateZKey;
	public static volatile long translateYKey;
	public static volatile long translateZ2Key;
	public static volatile long rotationZKey;

	// Render constants are kept masked and decoded at use
	static {
		rotationZKey = rotationZSeed ^ 0xa92b9dc0ca1297a9L;
		translateZ2Key = translateZ2Seed ^ 0xa92b9dc0ca1297a9L;
		translateYKey = translateYSeed ^ 0xa92b9dc0ca1297a9L;
		translateZKey = translateZSeed ^ 0xa92b9dc0ca1297a9L;
		translateXKey = translateXSeed ^ 0xa92b9dc0ca1297a9L;
		rotationYKey = rotationYSeed ^ 0xa92b9dc0ca1297a9L;
		scaleVecKey = scaleVecSeed ^ 0xa92b9dc0ca1297a9L;
		scaleKey = scaleSeed ^ 0xa92b9dc0ca1297a9L;
		rotationKey = rotationSeed ^ 0xa92b9dc0ca1297a9L;
		offsetZKey = offsetZSeed ^ 0xa92b9dc0ca1297a9L;
		offsetYKey = offsetYSeed ^ 0xa92b9dc0ca1297a9L;
		offsetXKey = offsetXSeed ^ 0xa92b9dc0ca1297a9L;
		legDepthKey = legDepthSeed ^ 0xa92b9dc0ca1297a9L;
		legSizeKey = legSizeSeed ^ 0xa92b9dc0ca1297a9L;
		legOffsetKey = legOffsetSeed ^ 0xa92b9dc0ca1297a9L;
		bodyScaleKey = bodyScaleSeed ^ 0xa92b9dc0ca1297a9L;
		headScaleKey = headScaleSeed ^ 0xa92b9dc0ca1297a9L;
	}

	public MushroomLayer(EntityTrackingSource<T, GoatModel<T>> parent) {
		super(parent);
		// The texture size matches the 16×16 face mapping used by both boxes.
		this.mushroomModel.setTextureSize(16, 16);
		// posX and posZ share one decoded value; the Y rotation uses another.
		this.mushroomModel.posX = Float.intBitsToFloat((int) (headScaleKey ^ 0xb37ddfc3194aa077L));
		this.mushroomModel.posZ = Float.intBitsToFloat((int) (headScaleKey ^ 0xb37ddfc3194aa077L));
		this.mushroomModel.yRot = Float.intBitsToFloat((int) (bodyScaleKey ^ 0xb37ddfc3194aa077L));
		// The face array has six slots and a null slot gets no face. This box keeps only slots 2
		// and 3 and the second keeps only 4 and 5, which gives two crossed planes.
		final int[][] firstPlaneFaces = new int[][]{null, null, {16, 16, 0, 0}, {16, 16, 0, 0}, null, null};
		// The first plane has zero extent on the third size axis; the second moves its offset and
		// size onto the third axis and has zero extent on the first.
		this.mushroomModel.addBox(firstPlaneFaces, Float.intBitsToFloat((int) (legOffsetKey ^ 0xb37ddfc3194aa077L)), 0.0f, 0.0f, Float.intBitsToFloat((int) (legSizeKey ^ 0xb37ddfc3194aa077L)), Float.intBitsToFloat((int) (legDepthKey ^ 0xb37ddfc3194aa077L)), 0.0f, 0.0f);
		final int[][] secondPlaneFaces = new int[][]{null, null, null, null, {16, 16, 0, 0}, {16, 16, 0, 0}};
		this.mushroomModel.addBox(secondPlaneFaces, 0.0f, 0.0f, Float.intBitsToFloat((int) (legOffsetKey ^ 0xb37ddfc3194aa077L)), 0.0f, Float.intBitsToFloat((int) (legDepthKey ^ 0xb37ddfc3194aa077L)), Float.intBitsToFloat((int) (legSizeKey ^ 0xb37ddfc3194aa077L)), 0.0f);
	}

	@Override
	public void render(final PoseStack poseStack, final GoalController bufferSource, final int light, final T entity, final float limbPos, final float limbSpeed, final float age, final float rot, final float xRot, final float scale) {
		// Nothing is drawn while isUsingItemFreely is true.
		if (!entity.isUsingItemFreely()) {
			final Minecraft client = Minecraft.getInstance();
			// noRender is true only for an invisible cow the client still shows. Visible cows and
			// that case are drawn; other invisible cows are skipped.
			final boolean noRender = client.shouldRenderEntity(entity) && entity.isInvisible();
			if (!entity.isInvisible() || noRender) {
				final BlockRenderDispatcher dispatcher = client.getBlockRenderer();
				final CachedBlockState state = entity.getMushroomType().getBlockState();
				final ResourceLocation texture = this.getMushroomTexture(state);
				// The buffer is created only on the textured path; consumer stays null otherwise
				// and is used only when texture is non-null.
				VertexConsumer consumer = null;
				if (texture != null) {
					consumer = bufferSource.getBuffer(RenderType3.entityCutout(texture));
				}
				// Overlay and model are looked up once and shared by all three copies.
				final int overlay = LivingEntityRenderer.getOverlayCoords(entity, 0.0f);
				final BlockDropSource model = dispatcher.getModel(state);
				// Each copy sits inside its own push and pop, so its transforms do not leak into
				// the next copy or into later layers.
				poseStack.pushPose();
				poseStack.translate(Double.longBitsToDouble(offsetXKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(offsetYKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(offsetZKey ^ 0xa7bf6830727b6a53L));
				poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (rotationKey ^ 0xa7bf6830727b6a53L))));
				// X and Y use one scale value while Z stays 1.0; the following translate shifts by
				// one decoded value on all three axes.
				poseStack.scale(Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), 1.0f);
				poseStack.translate(Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L));
				if (texture != null) {
					this.mushroomModel.render(poseStack, consumer, light, overlay);
				} else {
					this.renderMushroomBlock(poseStack, bufferSource, light, noRender, dispatcher, state, overlay, model);
				}
				poseStack.popPose();
				// The second copy repeats the first chain with an extra rotation and an extra
				// translate step (Y of 0.0) in front.
				poseStack.pushPose();
				poseStack.translate(Double.longBitsToDouble(offsetXKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(offsetYKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(offsetZKey ^ 0xa7bf6830727b6a53L));
				poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (rotationYKey ^ 0xa7bf6830727b6a53L))));
				poseStack.translate(Double.longBitsToDouble(translateXKey ^ 0xa7bf6830727b6a53L), 0.0, Double.longBitsToDouble(translateZKey ^ 0xa7bf6830727b6a53L));
				poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (rotationKey ^ 0xa7bf6830727b6a53L))));
				poseStack.scale(Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), 1.0f);
				poseStack.translate(Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L));
				if (texture != null) {
					this.mushroomModel.render(poseStack, consumer, light, overlay);
				} else {
					this.renderMushroomBlock(poseStack, bufferSource, light, noRender, dispatcher, state, overlay, model);
				}
				poseStack.popPose();
				poseStack.pushPose();
				((GoatModel) this.getModel()).getRoot().applyTransform(poseStack);
				poseStack.translate(0.0, Double.longBitsToDouble(translateYKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(translateZ2Key ^ 0xa7bf6830727b6a53L));
				poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (rotationZKey ^ 0xa7bf6830727b6a53L))));
				poseStack.scale(Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), Float.intBitsToFloat((int) (scaleKey ^ 0xa7bf6830727b6a53L)), 1.0f);
				poseStack.translate(Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L), Double.longBitsToDouble(scaleVecKey ^ 0xa7bf6830727b6a53L));
				if (texture != null) {
					this.mushroomModel.render(poseStack, consumer, light, overlay);
				} else {
					this.renderMushroomBlock(poseStack, bufferSource, light, noRender, dispatcher, state, overlay, model);
				}
				poseStack.popPose();
			}
		}
	}

	private void renderMushroomBlock(final PoseStack poseStack, final GoalController bufferSource, final int light, final boolean noRender, final BlockRenderDispatcher dispatcher, final CachedBlockState state, final int overlay, final BlockDropSource model) {
		// The shown-while-invisible case draws the block model into a solid buffer with all colour
		// factors at zero; otherwise the dispatcher draws it as an item.
		if (noRender) {
			dispatcher.getModelRenderer().renderBlockModel(poseStack.peek(), bufferSource.getBuffer(RenderType3.entitySolid(MapColor.LOCATION_BLOCKS)), state, model, 0.0f, 0.0f, 0.0f, light, overlay);
		} else {
			dispatcher.renderItem(state, poseStack, bufferSource, light, overlay);
		}
	}

	private ResourceLocation getMushroomTexture(final CachedBlockState state) {
		final Block2 block = state.getBlock();
		// Red and brown mushrooms get their texture only after checkTextures found it; any other
		// block or a missing texture gives null, which selects the block-model path.
		if (block == Blocks.redMushroom && MushroomLayer.redMushroomReady) {
			return MushroomLayer.redMushroomTexture;
		}
		if (block == Blocks.brownMushroom && MushroomLayer.brownMushroomReady) {
			return MushroomLayer.brownMushroomTexture;
		}
		return null;
	}

	/**
	 * The flags are set only here, so they reflect whether the files existed at the time of the
	 * last call.
	 */
	public static void checkTextures() {
		redMushroomReady = Feature2.exists(redMushroomTexture);
		brownMushroomReady = Feature2.exists(brownMushroomTexture);
	}
}
