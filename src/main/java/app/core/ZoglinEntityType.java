/*
 * Registers the zoglin entity type. Each createRenderer call builds a fresh ZoglinRenderer2 from
 * the dispatcher's context, taking its model from the entity argument and its shadow size from
 * scale.
 */
package app.core;

public class ZoglinEntityType extends AbstractEntityType {
    public ZoglinEntityType() {
        super(EntityType.ZOGLIN, "zoglin", 0.7f);
    }

    @Override
    public Holder2 createRenderer(Entity3 entity, float scale) {
        EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
        ZoglinRenderer2 renderer = new ZoglinRenderer2(world.getContext());
        renderer.model2 = (HoglinModel<Zoglin>) entity;
        renderer.shadowSize = scale;
        return renderer;
    }
}
