/*
 * Produces cave spider renderers: each call builds a new CaveSpiderRenderer from the dispatcher's
 * context, then installs the passed model and shadow size on it.
 */
package app.core;

public class CaveSpiderRendererFactory extends RendererFactory {
    public CaveSpiderRendererFactory() {
        super(EntityType.CAVE_SPIDER, "cave_spider", 0.7f);
    }

    @Override
    public Holder2 createRenderer(Entity3 context, float shadowSize) {
        EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
        // The context must be a SpiderModel or the cast below
        // throws.
        CaveSpiderRenderer renderer = new CaveSpiderRenderer(world.getContext());

        renderer.model2 = (SpiderModel<AttackEffectMob>) context;
        renderer.shadowSize = shadowSize;

        return renderer;
    }
}
