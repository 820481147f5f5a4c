package app.core;

public class CaveSpiderRendererFactory extends RendererFactory {
    public CaveSpiderRendererFactory() {
        super(EntityType.CAVE_SPIDER, "cave_spider", 0.7f);
    }

    @Override
    public Holder2 createRenderer(Entity3 context, float shadowSize) {
        ClientLevel world = Minecraft.getInstance().getLevel();
        // Requires a loaded client level; the context must be a SizedRenderer or the cast below
        // throws.
        CaveSpiderRenderer renderer = new CaveSpiderRenderer(world.getRenderDispatcher());

        renderer.context = (SizedRenderer) context;
        renderer.shadowSize = shadowSize;

        return renderer;
    }
}
