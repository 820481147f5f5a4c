// Stand-in for the base game's giant renderer (the giant zombie model drawn at a scale, with the zombie texture) (host class, not rebuilt).
package app.core;

public class GiantRenderState extends AbstractLeashRenderer<PassiveEntity2, GiantEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");
    /** The model it draws (kept for the graphics add-on, which hands in its own). */
    public GiantEntity giantEntity;
    public float scale;

    public GiantRenderState(ProcessorFactory.ProcessorContext context, float scale) {
        super(context, new GiantEntity(context.resolve(ModelLayers.GIANT)), 0.5F * scale);
        this.scale = scale;
        this.giantEntity = this.model2;
    }

    @Override
    public ResourceLocation getTextureLocation(PassiveEntity2 giant) {
        return TEXTURE;
    }
}
