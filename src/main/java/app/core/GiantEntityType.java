/*
 * Supplies the model and the render state for the giant entity type. createModel bakes a
 * GiantEntity from the giant model layer, and createRenderer builds a GiantRenderState from the
 * dispatcher's context and fills it from the given entity.
 */
package app.core;

public class GiantEntityType extends PlayerModelPartProvider
{
    public GiantEntityType() {
        super(EntityType.GIANT, "giant", 3.0F);
    }
    
    @Override
    public Entity3 createModel() {
        return new GiantEntity(this.bakeLayer(ModelLayers.GIANT));
    }

    @Override
    public Holder2 createRenderer(final Entity3 iEntity, final float partialTicks) {
        final EntityRenderDispatcher iWorld0 = Minecraft.getInstance().getEntityRenderDispatcher();
        final GiantRenderState iFeatureRenderState1 = new GiantRenderState(iWorld0.getContext(), 6.0F);
        // The entity must be a GiantEntity, as createModel makes; any other type throws
        // ClassCastException.
        iFeatureRenderState1.giantEntity = (GiantEntity)iEntity;
        // The partialTicks argument is what is stored in the scale field.
        iFeatureRenderState1.scale = partialTicks;
        return iFeatureRenderState1;
    }
}
