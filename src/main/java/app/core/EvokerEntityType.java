/*
 * Evoker model entry: it registers under "evoker" with shadow size 0.5 and one alias, builds a
 * humanoid model from the evoker layer, and builds an evoker renderer using a given model and
 * shadow size.
 */
package app.core;

public class EvokerEntityType extends MobModelAdapter {
	public EvokerEntityType() {
		super(EntityType.EVOKER, "evoker", 0.5f, new String[]{"evocation_illager"});
	}

	@Override
	public Entity3 createModel() {
		return new HumanoidModel3<>(bakeLayer(ModelLayers.EVOKER));
	}


	@Override
	public Holder2 createRenderer(final Entity3 model, final float shadowSize) {
		final EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
		final EvokerRenderer renderer = new EvokerRenderer<>(world.getContext());
		// The model passed in must be a ModelAnimator, or this cast throws ClassCastException.
		renderer.model2 = (ModelAnimator) model;
		renderer.shadowSize = shadowSize;
		return renderer;
	}


}
