/*
 * Describes the minecart entity for a part-based model system. It creates a BoxModel from the
 * baked minecart layer, maps a fixed list of part names onto that model's children, and builds a
 * MinecartRenderer whose model field is replaced by reflection with the given model.
 */
package app.core;

public class MinecartChestType extends AbstractSpec {

	public MinecartChestType() {
		super(EntityType.MINECART, "minecart", 0.5F);
	}

	/**
	 * Subclasses inherit the part lookup and renderer setup while supplying their own entity type,
	 * name and scale.
	 */
	protected MinecartChestType(EntityType entityTypeIn, String nameIn, float scale) {
		super(entityTypeIn, nameIn, scale);
	}

	@Override
	public Entity3 createModel() {
		return new BoxModel<>(bakeModelLayer(ModelLayers.MINECART));
	}

	@Override
	public ModelPart getModelPart(Entity3 model, String name) {
		// Only BoxModel instances are searched. The name "dirt" maps to the "contents" part, and
		// any name outside getModelPartNames yields null.
		if (!(model instanceof BoxModel)) return null;
		if (name.equals("bottom")) {
			return ((BoxModel<?>) model).getDelegate().findPart("bottom");
		} else if (name.equals("back")) {
			return ((BoxModel<?>) model).getDelegate().findPart("back");
		} else if (name.equals("front")) {
			return ((BoxModel<?>) model).getDelegate().findPart("front");
		} else if (name.equals("right")) {
			return ((BoxModel<?>) model).getDelegate().findPart("right");
		} else if (name.equals("left")) {
			return ((BoxModel<?>) model).getDelegate().findPart("left");
		} else if (name.equals("dirt")) {
			return ((BoxModel<?>) model).getDelegate().findPart("contents");
		} else return null;
	}

	/**
	 * Each name here except "dirt" is also the child name that getModelPart passes to findPart.
	 */
	@Override
	public String[] getModelPartNames() {
		return new String[] {"bottom", "back", "front", "right", "left", "dirt"};
	}

	@Override
	public Holder2 createRenderer(Entity3 model, float scale) {
		EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();

		MinecartRenderer entityRendererOld = new MinecartRenderer<>(world.getContext(), ModelLayers.MINECART);

		// When the reflective field handle is missing, a warning is logged and null is returned,
		// so the caller gets no renderer.
		if (!ReflectionInvoker.RENDER_MINECART_MODEL.exists()) {
			Feature2.warn("Field not found: RenderMinecart.modelMinecart");
			return null;
		}

		ReflectionInvoker.setFieldValue(entityRendererOld, ReflectionInvoker.RENDER_MINECART_MODEL, model);
		// The scale argument is used only as shadowSize; the model itself is not rescaled here.
		entityRendererOld.shadowSize = scale;
		return entityRendererOld;
	}
}
