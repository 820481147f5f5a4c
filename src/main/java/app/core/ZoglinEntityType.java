package app.core;

public class ZoglinEntityType extends AbstractEntityType {
    public ZoglinEntityType() {
        super(EntityType.ZOGLIN, "zoglin", 0.7f);
    }

    @Override
    public Holder2 createEntity(Entity3 entity, float scale) {
        ClientLevel world = Minecraft.getInstance().getLevel();
        ZoglinRenderer2 renderer = new ZoglinRenderer2(world.getModelSet());
        renderer.model2 = (ZoglinEntity) entity;
        renderer.shadowSize = scale;
        return renderer;
    }
}
