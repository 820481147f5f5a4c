package app.core;

/**
 * Draws the backpack a player wears (the player's cosmetics), on the back of the body. It assumes
 * the entity is a Deadmau5Entity, so attach it only to player renderers.
 */
public final class PlayerDecorationLayer<T extends LivingEntity, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
	public PlayerDecorationLayer(EntityTrackingSource<T, M> parent) {
		super(parent);
	}

	@Override
	public void render(PoseStack matrices, GoalController vertices, int light, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float headYaw, float headPitch) {
		Deadmau5Entity player = (Deadmau5Entity) entity;
		BackpackModel backpack = player.getBackpack();
		if (backpack == null || player.isInvisible()) {
			return;
		}
		PlayerModel2<?> model = (PlayerModel2<?>) getModel();
		model.applyCapeTransform(matrices);
		matrices.pushPose();
		// From the body's pivot to the middle of its back, model upright (the model is drawn
		// upside down).
		matrices.translate(0.0D, 0.375D, 0.125D);
		matrices.scale(1.0F, -1.0F, -1.0F);
		backpack.render(matrices, vertices, light);
		matrices.popPose();
		model.restoreCapeTransform(matrices);
	}
}
