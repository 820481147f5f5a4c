/*
 * Renders a drowned-style entity by drawing its base model together with an outer-layer model that
 * uses the drowned outer-layer texture.
 */
package app.core;

public class DrownedRenderer<T extends HostileMonster2> extends EntityRendererBase<T, DrownedModel<T>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/drowned_outer_layer.png");
	private final DrownedModel<T> model;

	public DrownedRenderer(EntityTrackingSource<T, DrownedModel<T>> context, LayerModelHolder modelHolder) {
		super(context);
		// The outer model is built from the DROWNED_OUTER_LAYER part of the holder, separate from
		// the base model that getModel returns.
		this.model = new DrownedModel<>(modelHolder.getModel(ModelLayers.DROWNED_OUTER_LAYER));
	}

	@Override
	public void render(PoseStack poseStack, GoalController bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float animationProgress, float ageInTicks, float headYaw, float partialTick) {
		// Both models go to renderLayers with 1.0 for each of the three trailing factors.
		renderLayers(getModel(), this.model, TEXTURE, poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, ageInTicks, headYaw, partialTick, animationProgress, 1.0F, 1.0F, 1.0F);
	}
}
