/*
 * Provides the shulker box model and its renderer. createModel builds a LidBaseModel from the
 * shulker layer. getModelPart maps the names base, lid and head to parts read by reflection at
 * fixed indices. createRenderer takes the dispatcher's registered shulker renderer and writes a
 * caller-supplied model into its model field. Each method returns null when a type does not match
 * or the field is missing.
 */
package app.core;

public class ShulkerBoxRenderer extends AbstractSpec {

	public ShulkerBoxRenderer() {
		super(BlockEntityType.SHULKER_BOX, "shulker_box", 0.0f);
	}

	@Override
	public Entity3 createModel() {
		return new LidBaseModel<>(this.createFor(ModelLayers.SHULKER_BOX));
	}

	@Override
	public ModelPart getModelPart(Entity3 renderer, String partName) {
		// Returns null for any other model type, since the reflected part list only applies to
		// LidBaseModel.
		if (!(renderer instanceof LidBaseModel)) {
			return null;
		}

		LidBaseModel<?> model = (LidBaseModel<?>) renderer;

		// Indices 0, 1 and 2 follow the order of getModelPartNames. Keep the two in step.
		if (partName.equals("base")) {
			return (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.getValue(model, 0);
		}

		if (partName.equals("lid")) {
			return (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.getValue(model, 1);
		}

		if (partName.equals("head")) {
			return (ModelPart) ReflectionInvoker.SHULKER_MODEL_PARTS.getValue(model, 2);
		}

		return null;
	}

	@Override
	public String[] getModelPartNames() {
		return new String[] { "base", "lid", "head" };
	}

	@Override
	public Holder2 createRenderer(Entity3 customModel, float size) {
		BlockEntityRenderDispatcher blockEntityRenderDispatcher = Feature2.getMinecraft().getBlockEntityRenderDispatcher();
		RenderableEntity genericRenderer = blockEntityRenderDispatcher.getRenderer(BlockEntityType.SHULKER_BOX);
		if (!(genericRenderer instanceof ItemEntityRenderer)) {
			return null;
		}

		ItemEntityRenderer shulkerRenderer = (ItemEntityRenderer) genericRenderer;

		// When the registered renderer has no predicates, a new one built on the same render
		// dispatcher gets the model instead.
		if (shulkerRenderer.getPredicates() == null) {
			shulkerRenderer = new ItemEntityRenderer(blockEntityRenderDispatcher.getRenderDispatcher());
		}

		// The field is checked before it is written. When it is missing, a warning is logged and
		// null is returned, so no renderer is produced.
		if (!ReflectionInvoker.SHULKER_RENDERER_MODEL.exists()) {
			Feature2.warn("Field not found: TileEntityShulkerBoxRenderer.model");
			return null;
		}

		ReflectionInvoker.setFieldValue(shulkerRenderer, ReflectionInvoker.SHULKER_RENDERER_MODEL, customModel);

		return shulkerRenderer;
	}

}
