/*
 * Describes the conduit block entity's model for the renderer definitions. It creates a
 * ConduitModel, maps four part names to that model's fields, and builds a renderer by writing the
 * model back into a conduit renderer.
 */
package app.core;

public class ConduitRendererDefinition extends AbstractSpec {
	public ConduitRendererDefinition() {
		super(BlockEntityType.conduit, "conduit", 0.0f);
	}

	@Override
	public Entity3 createModel() {
		return new ConduitModel();
	}

	@Override
	public ModelPart getModelPart(Entity3 model, String part) {
		// Returns null for any other model type and for unknown part names.
		if (!(model instanceof ConduitModel)) return null;
		ConduitModel conduit = (ConduitModel) model;

		if (part.equals("eye")) return conduit.eye;
		if (part.equals("wind")) return conduit.wind;
		if (part.equals("base")) return conduit.base;
		if (part.equals("cage")) return conduit.cage;

		return null;
	}

	@Override
	public String[] getModelPartNames() {
		// Must list exactly the names getModelPart() accepts.
		return new String[] {"eye", "wind", "base", "cage"};
	}

	@Override
	public Holder2 createRenderer(Entity3 model, float inflation) {
		BlockEntityRenderDispatcher disp = Feature2.getInstance().getBlockEntityRenderDispatcher();
		RenderableEntity<?> be = disp.getRenderer(BlockEntityType.conduit);
		// Gives up when the dispatcher's registered conduit renderer is not a ConduitRenderer.
		if (!(be instanceof ConduitRenderer)) return null;
		// If the registered renderer has no predicates, a fresh ConduitRenderer built from the
		// dispatcher is used instead.
		if (be.getPredicates() == null) be = new ConduitRenderer(disp.getRenderDispatcher());
		if (!(model instanceof ConduitModel)) {
			Feature2.warn("Not a conduit model: " + model);
			return null;
		} else return ((ConduitModel)model).writeBack(be);
	}
}
