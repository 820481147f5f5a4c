/*
 * Registers the TNT minecart with shadow size 0.5 and builds its renderer by writing the supplied
 * model into the renderer's modelMinecart field through reflection.
 */
package app.core;

public class TntMinecartType extends MinecartChestType {
    public TntMinecartType() {
        super(EntityType.TNT_MINECART, "tnt_minecart", 0.5f);
    }

    @Override
    public Holder2 createRenderer(final Entity3 model, final float shadowSize) {
        final EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
        final CreeperRenderer3 renderer = new CreeperRenderer3(world.getContext());
        // When the reflective field was not found, a warning is logged and null is returned, so
        // callers must handle a missing renderer.
        if (!ReflectionInvoker.modelMinecart.isFound()) {
            Feature2.warn("Field not found: RenderMinecart.modelMinecart");
            return null;
        }
        // The model is set before the shadow size, and the renderer is returned only after both
        // are applied.
        ReflectionInvoker.set(renderer, ReflectionInvoker.modelMinecart, model);
        renderer.shadowSize = shadowSize;
        return renderer;
    }


}
