/*
 * Routes block, fluid and block-as-item drawing to the right renderer. Blocks in the world go
 * through a model renderer, and fluids go through a separate smooth renderer. Item forms go either
 * through the model renderer with a tint or through an item tile renderer. Models are looked up
 * per state from the block state mapper's cache. The model renderer is chosen once at construction
 * and is also handed out to other callers, so every path draws with that one instance.
 */
package app.core;

import java.util.Random;

public class BlockRenderDispatcher implements ReloadableListener {
	private final BlockStateMapper blockModels;
	private final BlockModelRenderer blockModelRenderer;
	private final ItemTileRenderer itemRenderer;
	private final BlockSmoothRenderer liquidRenderer;
	/**
	 * Shared random used by the plain renderBlock path; renderBlockWithRandom uses the caller's
	 * random instead.
	 */
	private final Random random;
	private final LightLevelRegistry blockColors;
	/**
	 * Combined by XOR with a constant in renderItem to give the bits of the float divisor that
	 * scales each 0–255 colour channel; changing it changes the colour of every tinted item.
	 */
	public static volatile long colorMask = 6283154738948006232L;

	public BlockRenderDispatcher(final BlockStateMapper blockModels, final ItemTileRenderer itemRenderer, final LightLevelRegistry blockColors) {
		this.random = new Random();
		this.blockModels = blockModels;
		this.itemRenderer = itemRenderer;
		this.blockColors = blockColors;
		// When the reflective constructor handle is present it builds the model renderer with the
		// same colour registry; otherwise the built-in renderer is used.
		if (ReflectionInvoker.modelHandle.isPresent()) {
			this.blockModelRenderer = (BlockModelRenderer) ReflectionInvoker.createInstance(ReflectionInvoker.modelHandle, this.blockColors);
		} else {
			this.blockModelRenderer = new BlockModelRenderer(this.blockColors);
		}
		this.liquidRenderer = new BlockSmoothRenderer();
	}

	public BlockStateMapper getBlockModels() {
		return this.blockModels;
	}

	/**
	 * Convenience overload that supplies the empty model-data marker.
	 */
	public void renderBlock(final CachedBlockState blockState, final BlockPos blockPos, final Mob blockAndTintGetter, final PoseStack matrixStack, final VertexConsumer vertexConsumer) {
		this.renderBlock(blockState, blockPos, blockAndTintGetter, matrixStack, vertexConsumer, EmptyTarget.INSTANCE);
	}

	public void renderBlock(final CachedBlockState blockState, final BlockPos blockPos, final Mob blockAndTintGetter, final PoseStack matrixStack, final VertexConsumer vertexConsumer, final Marker7 modelData) {
		// Only MODEL shapes are drawn here; any other shape returns without emitting vertices.
		final RenderMode renderShape = blockState.getRenderShape();
		if (renderShape != RenderMode.MODEL) {
			return;
		}
		final BlockDropSource model = this.blockModels.getCachedModel(blockState);
		// The seed comes from the state and position and is passed alongside the shared random
		// object.
		final long seed = blockState.getSeedAt(blockPos);
		// Face culling is always on here, and the overlay is the fixed DamageOverlay value.
		this.blockModelRenderer.renderBlockModel(blockAndTintGetter, model, blockState, blockPos, matrixStack, vertexConsumer, true, this.random, seed, DamageOverlay.OVERLAY_VALUE, modelData);
	}

	public boolean renderBlockWithRandom(final CachedBlockState blockState, final BlockPos blockPos, final Mob blockAndTintGetter, final PoseStack matrixStack, final VertexConsumer vertexConsumer, final boolean cullFaces, final Random random) {
		return this.renderBlockWithRandom(blockState, blockPos, blockAndTintGetter, matrixStack, vertexConsumer, cullFaces, random, EmptyTarget.INSTANCE);
	}

	/**
	 * Unlike renderBlock, this returns whether the renderer reported drawing, takes culling and
	 * the random object from the caller, and turns any failure into a crash report.
	 */
	public boolean renderBlockWithRandom(final CachedBlockState blockState, final BlockPos blockPos, final Mob blockAndTintGetter, final PoseStack matrixStack, final VertexConsumer vertexConsumer, final boolean cullFaces, final Random random, final Marker7 modelData) {
		try {
			final RenderMode renderShape = blockState.getRenderShape();
			if (renderShape != RenderMode.MODEL) {
				return false;
			}
			return this.blockModelRenderer.renderBlockModel(blockAndTintGetter, this.getModel(blockState), blockState, blockPos, matrixStack, vertexConsumer, cullFaces, random, blockState.getSeedAt(blockPos), DamageOverlay.OVERLAY_VALUE, modelData);
		} catch (Throwable throwable) {
			// Any throwable, errors included, becomes a ReportedException carrying the block,
			// position and state as context.
			final CrashReport crashReport = CrashReport.forThrowable(throwable, "Tesselating block in world");
			final CrashReportCategory category = crashReport.addCategory("Block being tesselated");
			CrashReportCategory.addBlockDetails(category, blockAndTintGetter, blockPos, blockState);
			throw new ReportedException(crashReport);
		}
	}

	public boolean renderLiquid(final BlockPos blockPos, final Mob blockAndTintGetter, final VertexConsumer vertexConsumer, final FluidState fluidState) {
		try {
			return this.liquidRenderer.renderSmoothBlock(blockAndTintGetter, blockPos, vertexConsumer, fluidState);
		} catch (Throwable throwable) {
			final CrashReport crashReport = CrashReport.forThrowable(throwable, "Tesselating liquid in world");
			final CrashReportCategory category = crashReport.addCategory("Block being tesselated");
			// A fluid draw has no block state at hand, so null is passed for it.
			CrashReportCategory.addBlockDetails(category, blockAndTintGetter, blockPos, null);
			throw new ReportedException(crashReport);
		}
	}

	public BlockModelRenderer getModelRenderer() {
		return this.blockModelRenderer;
	}

	public BlockDropSource getModel(final CachedBlockState blockState) {
		return this.blockModels.getCachedModel(blockState);
	}

	/**
	 * Convenience overload that supplies the empty model-data marker.
	 */
	public void renderItem(final CachedBlockState blockState, final PoseStack matrixStack, final GoalController vertexConsumerProvider, final int packedLight, final int packedOverlay) {
		this.renderItem(blockState, matrixStack, vertexConsumerProvider, packedLight, packedOverlay, EmptyTarget.INSTANCE);
	}

	public void renderItem(final CachedBlockState blockState, final PoseStack matrixStack, final GoalController vertexConsumerProvider, final int packedLight, final int packedOverlay, final Marker7 vanillaModelData) {
		// INVISIBLE returns early; any shape other than MODEL and ENTITYBLOCK_ANIMATED falls
		// through the switch and draws nothing.
		final RenderMode mode = blockState.getRenderShape();
		if (mode == RenderMode.INVISIBLE) {
			return;
		}
		switch (mode) {
			case MODEL: {
				final BlockDropSource model = this.getModel(blockState);
				// The tint is read with a null world and position and index 0, so it depends only
				// on the state.
				final int color = this.blockColors.getLightValue(blockState, null, null, 0);
				// Each channel is taken from the packed RGB int (bits 16–23 red, 8–15 green, 0–7
				// blue) before division. For example, color 0xFF8000 gives red 255, green 128 and
				// blue 0. The divisor's bits are the low 32 bits of colorMask XOR the constant.
				final float red = (color >> 16 & 0xFF) / Float.intBitsToFloat((int) (BlockRenderDispatcher.colorMask ^ 0x57323ff248b1e158L));
				final float green = (color >> 8 & 0xFF) / Float.intBitsToFloat((int) (BlockRenderDispatcher.colorMask ^ 0x57323ff248b1e158L));
				final float blue = (color & 0xFF) / Float.intBitsToFloat((int) (BlockRenderDispatcher.colorMask ^ 0x57323ff248b1e158L));
				// The buffer comes from the render type picked for the state, and the model is
				// drawn at the top of the pose stack.
				this.blockModelRenderer.renderBlockModel(matrixStack.peek(), vertexConsumerProvider.getBuffer(ToolTypes.getToolForState(blockState, false)), blockState, model, red, green, blue, packedLight, packedOverlay, vanillaModelData);
				break;
			}
			case ENTITYBLOCK_ANIMATED: {
				// With the reflective item handle present, the tile renderer comes from the object
				// the handle returns for a fresh stack of the block; otherwise the dispatcher's
				// own item renderer draws it.
				if (ReflectionInvoker.itemHandle.isPresent()) {
					final ItemStack stack = new ItemStack(blockState.getBlock());
					final TooltipSource source = (TooltipSource) ReflectionInvoker.itemHandle.invoke(stack);
					source.getTileRenderer().renderByItem(stack, ItemTransforms.HandPose.NONE, matrixStack, vertexConsumerProvider, packedLight, packedOverlay);
				} else {
					this.itemRenderer.renderByItem(new ItemStack(blockState.getBlock()), ItemTransforms.HandPose.NONE, matrixStack, vertexConsumerProvider, packedLight, packedOverlay);
				}
				break;
			}
		}
	}

	@Override
	public void onReload(final ResourceProvider resourceManager) {
		// A reload refreshes only the liquid renderer's sprites; the model mapper and model
		// renderer are not touched here.
		this.liquidRenderer.initSprites();
	}
}
