/*
 * Render layer that draws a player's hat when hats are enabled in the options and not hidden for
 * that entity. It sets up the cape transform, then pushes a pose and positions, turns and scales
 * the hat model. It restores both afterwards, leaving the matrix stack as it found it.
 */
package app.core;

public final class HatLayer<T extends LivingEntity, M extends ModelAnimator<T> & DataSource> extends EntityRendererBase<T, M> {
	public HatLayer(EntityTrackingSource<T, M> parent) {
		super(parent);
	}

	@Override
	public void render(PoseStack matrices, GoalController vertices, int light, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float headYaw, float headPitch) {
		if (!Minecraft.getInstance().options.config.playerModelOptions.displayHats) {
			return;
		}
		// The cast assumes every entity given to this layer is a Deadmau5Entity; any other type
		// throws ClassCastException.
		Deadmau5Entity player = (Deadmau5Entity) entity;
		if (player.hatsHidden()) {
			return;
		}
		HatModel hatModel = player.getHat();
		if (hatModel != null) {
			((PlayerModel2<?>) getModel()).applyCapeTransform(matrices);
			matrices.pushPose();
			((DataSource) getModel()).getSource().applyTransform(matrices);
			matrices.translate(0, -0.25, 0);
			matrices.mulPose(FloatVector3.UP.rotationDegrees(180));
			// Shrinks the hat to 0.625 of its size and negates the Y and Z axes, which together
			// with the 180 degree yaw turn sets its orientation.
			matrices.scale(0.625F, -0.625F, -0.625F);
			hatModel.render(matrices, vertices, light);
			matrices.popPose();
			((PlayerModel2<?>) getModel()).restoreCapeTransform(matrices);
		}
	}
}
