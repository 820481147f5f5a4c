/*
 * Render layer that draws a carved pumpkin on a snow golem's head when the golem has one. Nothing
 * is drawn while the golem is invisible unless the client marks it as glowing. In that case the
 * raw pumpkin block model is drawn into an outline buffer; otherwise the pumpkin item is drawn in
 * the head pose. All transforms are made between a push and a pop of the pose stack.
 */
package app.core;

public class ItemHeadLayer extends EntityRendererBase<SnowGolem, PlayerModel<SnowGolem>> {
	/**
	 * Each field is XORed with the same mask and its bits reinterpreted as a float or double to
	 * supply the translate, rotate and scale arguments used in render.
	 */
	public static volatile long ENCODED_E = 8926523188681547218L;
	public static volatile long ENCODED_D = 4323066913971674578L;
	public static volatile long ENCODED_C = -4323066914927108654L;
	public static volatile long ENCODED_B = 8923708438914440658L;
	public static volatile long ENCODED_A = -4323066913919689262L;

	public ItemHeadLayer(EntityTrackingSource<SnowGolem, PlayerModel<SnowGolem>> skinRenderer) {
		super(skinRenderer);
	}

	@Override
	public void render(PoseStack matrixStack, GoalController buffer, int packedLight, SnowGolem livingEntity, float limbSwing, float limbSwingAmount, float partialt, float ageInTicks, float netHeadYaw,
			float headPitch) {
		if (livingEntity.hasPumpkin()) {
			Minecraft minecraft = Minecraft.getInstance();
			// True only when the golem is invisible and the client says it should glow.
			boolean flag = (minecraft.shouldEntityGlow(livingEntity) && livingEntity.isInvisible());
			// Draws when the golem is visible, or when it is invisible but glowing.
			if (!livingEntity.isInvisible() || flag) {
				// Pushed so the head and pumpkin transforms stay local to this layer; the matching
				// pop is at the end of this block.
				matrixStack.pushPose();
				// Moves into the model head's space, so the pumpkin follows the head's position
				// and rotation.
				this.getModel().getHead().applyTransform(matrixStack);
				Float.intBitsToFloat((int) (ENCODED_C ^ 0xC401618B9CA69DD2L));

				// A vertical offset, then a rotation about the up axis, then a scale with one
				// factor for x and another shared by y and z.
				matrixStack.translate(0.0, Double.longBitsToDouble(ENCODED_B ^ 0xC401618B9CA69DD2L), 0.0);
				matrixStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (ENCODED_A ^ 0xC401618B9CA69DD2L))));
				matrixStack.scale(Float.intBitsToFloat((int) (ENCODED_C ^ 0xC401618B9CA69DD2L)), Float.intBitsToFloat((int) (ENCODED_D ^ 0xC401618B9CA69DD2L)),
						Float.intBitsToFloat((int) (ENCODED_D ^ 0xC401618B9CA69DD2L)));
				ItemStack head = new ItemStack(Blocks.carvedPumpkin);
				// Glowing path: renders the block model directly into an outline render type
				// instead of going through the item renderer.
				if (flag) {
					CachedBlockState blockstate = Blocks.carvedPumpkin.defaultBlockState();
					BlockRenderDispatcher blockrendererdispatcher = minecraft.getBlockRenderer();
					BlockDropSource model = blockrendererdispatcher.getModel(blockstate);
					int i = LivingEntityRenderer.getOverlayCoords(livingEntity, 0.0F);
					// The same decoded offset is applied on all three axes before the block model
					// is drawn.
					matrixStack.translate(Double.longBitsToDouble(ENCODED_E ^ 0xC401618B9CA69DD2L), Double.longBitsToDouble(ENCODED_E ^ 0xC401618B9CA69DD2L),
							Double.longBitsToDouble(ENCODED_E ^ 0xC401618B9CA69DD2L));
					blockrendererdispatcher.getModelRenderer().renderModel(matrixStack.last(), buffer.getBuffer(RenderType3.outline(MapColor.LOCATION_BLOCKS)), blockstate, model, 0.0F, 0.0F, 0.0F, packedLight, i);
				} else {
					minecraft.getItemRenderer().renderStatic(livingEntity, head, ItemTransforms.HandPose.HEAD, false, matrixStack, buffer, livingEntity.level, packedLight, LivingEntityRenderer.getOverlayCoords(livingEntity, 0.0F), livingEntity.getId());
				}

				matrixStack.popPose();
			}
		}

	}
}
