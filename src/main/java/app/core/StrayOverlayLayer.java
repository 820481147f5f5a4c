/*
 * Render layer that draws a second bow-holding humanoid model, built from the STRAY_OUTER layer,
 * with the stray overlay texture over its parent's model.
 */
package app.core;

public class StrayOverlayLayer<T extends MobEntity & RangedAttackMob, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/skeleton/stray_overlay.png");
	private final HumanoidBowModel<T> model;

	public StrayOverlayLayer(EntityTrackingSource<T, M> renderLayerParent, LayerModelHolder loader) {
		super(renderLayerParent);
		model = new HumanoidBowModel<>(loader.getModel(ModelLayers.STRAY_OUTER));
	}

	@Override
	public void render(PoseStack matrixStack, GoalController buffer, int packedLight, T livingEntity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		// Hands both the parent's model and this layer's model to renderLayers, along with the
		// texture and all pose arguments.
		renderLayers(getModel(), model, TEXTURE, matrixStack, buffer, packedLight, livingEntity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, partialTicks, 1.0F, 1.0F, 1.0F);
	}
}
