/*
 * Supplies the cow entity type's model and renderer, building the model from the COW layer and
 * passing 0.7F to the parent constructor.
 */
package app.core;

public class CowEntity extends QuadrupedPartProvider {
	public CowEntity() {
		super(EntityType.COW, "cow", 0.7F);
	}

	@Override
	public Entity3 createModel() {
		return new GoatModel<>(bakeLayer(ModelLayers.COW));
	}

	/**
	 * The model must be a GoatModel, as createModel returns.
	 */
	@Override
	public Holder2 createRenderer(Entity3 model, float shadowSize) {
		EntityRenderDispatcher clientWorld = Minecraft.getInstance().getEntityRenderDispatcher();
		CowRenderer renderer = new CowRenderer(clientWorld.getContext());
		// Passing any other Entity3 subtype here throws ClassCastException.
		renderer.model2 = (GoatModel) model;
		renderer.shadowSize = shadowSize;
		return renderer;
	}
}
