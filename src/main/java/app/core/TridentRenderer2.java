/*
 * Describes the trident entity model for a model-customisation system. The spec exposes one part
 * name, "body", builds a TridentModel, and maps "body" to the "pole" child of the model's
 * reflectively read body part. createRenderer builds a trident renderer and injects a given model
 * into it through a reflected field, setting the shadow size to the given scale.
 */
package app.core;

public class TridentRenderer2 extends AbstractSpec {
	public TridentRenderer2() {
		super(EntityType.TRIDENT, "trident", 0.0F);
	}

	@Override
	public Entity3 createModel() {
		return new TridentModel(createFor(ModelLayers.TRIDENT));
	}

	@Override
	public ModelPart getModelPart(Entity3 source, String key) {
		// Returns null for non-trident models, for any key other than "body", and when the
		// reflected body part is null.
		if (!(source instanceof TridentModel)) {
			return null;
		} else {
			TridentModel state = (TridentModel)source;
			if (key.equals("body")) {
				ModelPart body = (ModelPart) ReflectionInvoker.bodyAccessor.get(state);
				if (body != null) {
					return body.findPart("pole");
				}
			}

			return null;
		}
	}

	@Override
	public String[] getModelPartNames() {
		return new String[] { "body" };
	}

	@Override
	public Holder2 createRenderer(Entity3 source, float scale) {
		EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
		TridentRenderer model = new TridentRenderer(world.getContext());
		// Without the reflected model field, this warns and returns null instead of a renderer.
		if (!ReflectionInvoker.modelField.isPresent()) {
			Feature2.warn("Field not found: RenderTrident.modelTrident");
			return null;
		} else {
			ReflectionInvoker.set(model, ReflectionInvoker.modelField, source);
			// The scale argument is used as the renderer's shadow size.
			model.shadowSize = scale;
			return model;
		}
	}
}
