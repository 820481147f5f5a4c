/*
 * Supplies the skeleton model and renderer for the skeleton entity type with a shadow radius of
 * 0.7.
 */
package app.core;

public class SkeletonRenderer2 extends PlayerModelPartProvider {
	public SkeletonRenderer2() {
		super(EntityType.SKELETON, "skeleton", 0.7F);
	}

	@Override
	public Entity3 createModel() {
		return new HumanoidBowModel<>(bakeLayer(ModelLayers.SKELETON));
	}

	@Override
	public Holder2 createRenderer(Entity3 mainModel, float shadowRadius) {
		EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
		SkeletonRenderer renderer = new SkeletonRenderer(world.getContext());
		// The cast requires mainModel to be a HumanoidBowModel, as createModel produces.
		renderer.model2 = (HumanoidBowModel) mainModel;
		renderer.shadowSize = shadowRadius;
		return renderer;
	}
}
