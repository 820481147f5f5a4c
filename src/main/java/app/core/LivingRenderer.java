/*
 * Base renderer that draws an entity's model into the buffer for the subclass's render type,
 * marking the shared render state as a transparent pass while drawing and, when the feature is
 * enabled, wrapping the draw in the settings' transparent pass calls.
 */
package app.core;

public abstract class LivingRenderer<T extends Entity2, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {

	public static volatile long KEY = -1418062678812596464L;

	public LivingRenderer(EntityTrackingSource<T, M> entityRenderDispatcher) {
		super(entityRenderDispatcher);
	}

	@Override
	public void render(PoseStack matrixStack, GoalController renderTypeBuffer, int light, T entity, float entityYaw,
					   float partialTicks, float ageInTicks, float entityX, float entityY, float entityZ) {
		// The buffer comes from getRenderType(), not from the model that draws into it.
		VertexConsumer buffer =  renderTypeBuffer.getBuffer(getRenderType());
		if (Feature2.isTransparencyEnabled()) {
			GameSettings.beginTransparentPass();
		}
		Feature2.getRenderState().transparentPass = true;
		// The light value handed to the model is computed from KEY on each call, not taken from
		// the light parameter.
		getModel().render(matrixStack, buffer, (int)(KEY ^ 0xec520781c0d2e710L), DamageOverlay.OVERLAY_VALUE, 1, 1, 1, 1);
		Feature2.getRenderState().transparentPass = false;
		if (Feature2.isTransparencyEnabled()) {
			GameSettings.endTransparentPass();
		}
	}
	
	public abstract RenderType3 getRenderType();
}
