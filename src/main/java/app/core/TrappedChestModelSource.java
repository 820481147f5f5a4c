/*
 * Describes the trapped chest's block-entity model. It creates a chest model, maps the part names
 * lid, base and knob to that model's parts, and attaches a model to the renderer registered for
 * trapped chests. Lookups and renderer creation return null when the model is not a chest model.
 */
package app.core;

public class TrappedChestModelSource extends AbstractSpec {
	public TrappedChestModelSource() {
		super(BlockEntityType.TRAPPED_CHEST, "trapped_chest", 0.0F);
	}

	@Override
	public Entity3 createModel() {
		return new ChestRendererModels();
	}

	@Override
	public ModelPart getModelPart(Entity3 model, String partName) {
		if (!(model instanceof ChestRendererModels)) {
			return null;
		} else {
			ChestRendererModels chestrenderermodels = (ChestRendererModels) model;
			if (partName.equals("lid")) {
				return chestrenderermodels.lidModel;
			} else if (partName.equals("base")) {
				return chestrenderermodels.bottomModel;
			} else {
				// Any name other than the three listed gives null.
				return partName.equals("knob") ? chestrenderermodels.lockModel : null;
			}
		}
	}

	@Override
	public String[] getModelPartNames() {
		// These must stay the same names that getModelPart accepts.
		return new String[] { "lid", "base", "knob" };
	}

	@Override
	public Holder2 createRenderer(Entity3 model, float scale) {
		BlockEntityRenderDispatcher dispatcher = Feature2.getInstance().getBlockEntityRenderDispatcher();
		RenderableEntity renderer = dispatcher.getRenderer(BlockEntityType.TRAPPED_CHEST);
		// Returns null when the registered renderer is missing or is not a chest renderer.
		if (!(renderer instanceof ChestRenderer)) {
			return null;
		} else {
			// When the registered renderer has no predicates, a fresh ChestRenderer built from the
			// dispatcher's render dispatcher gets the model instead, so the registered one is left
			// as it is.
			if (renderer.getPredicates() == null) {
				renderer = new ChestRenderer<>(dispatcher.getRenderDispatcher());
			}

			if (!(model instanceof ChestRendererModels)) {
				Feature2.warn("Not a chest model: " + model);
				return null;
			} else {
				ChestRendererModels chestrenderermodels = (ChestRendererModels) model;
				// The renderer returned is the one the model was attached to.
				return chestrenderermodels.attach(renderer);
			}
		}
	}
}
