/*
 * Renders humanoid mobs with one fixed texture. It adds head, elytra and held-item layers on top
 * of the leash-aware base renderer.
 */
package app.core;

public class SteveRenderer<T extends MobEntity, M extends HumanoidArmedModel<T>> extends AbstractLeashRenderer<T, M> {
    private static final ResourceLocation STEVE_TEXTURE = new ResourceLocation("textures/entity/steve.png");

    public SteveRenderer(ProcessorFactory.ProcessorContext context, M model, float shadowRadius) {
        // Uses a scale of 1 on every axis. Only the head layer receives these scales.
        this(context, model, shadowRadius, 1.0F, 1.0F, 1.0F);
    }

    public SteveRenderer(ProcessorFactory.ProcessorContext context, M model, float shadowRadius, float scaleX, float scaleY, float scaleZ) {
        super(context, model, shadowRadius);
        this.addLayer(new HeadLayer<>(this, context.getLookup(), scaleX, scaleY, scaleZ));
        this.addLayer(new ElytraLayer<>(this, context.getLookup()));
        this.addLayer(new HeldItemLayer2<>(this));
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return STEVE_TEXTURE;
    }
}
