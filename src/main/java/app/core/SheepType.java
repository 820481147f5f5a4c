package app.core;

public class SheepType extends QuadrupedPartProvider {

	public SheepType() {
		super(EntityType.SHEEP, "sheep", 0.7F);
	}

	@Override
	public Entity3 createModel() {
		return new HeadBodyModel<>(bakeModelLayer(ModelLayers.SHEEP));
	}

	@Override
	public Holder2 createRenderer(Entity3 model, float scale) {
		EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();

		SheepRenderer entityRendererOld = new SheepRenderer(world.getContext());
		// The cast is unchecked, so model must be a HeadBodyModel such as createModel returns. The
		// scale argument only sets shadowSize.
		entityRendererOld.model2 = (HeadBodyModel) model;
		entityRendererOld.shadowSize = scale;
		return entityRendererOld;
	}

}
