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
	public Renderer createRenderer(Entity3 mainModel, float shadowRadius) {
		// Needs a loaded client level. With none, the call below throws.
		ClientLevel world = Minecraft.getInstance().getLevel();
		SkeletonRenderer renderer = new SkeletonRenderer(world.getRenderContext());
		// mainModel must be the HumanoidBowModel that createModel returns, or the cast fails.
		renderer.model = (HumanoidBowModel) mainModel;
		renderer.shadowRadius = shadowRadius;
		return renderer;
	}
}
