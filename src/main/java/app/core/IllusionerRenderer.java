/*
 * Supplies the illusioner model and renderer: createModel bakes a humanoid model with its hat part
 * shown, and createRenderer wraps a given model in a new renderer built from the current
 * dispatcher context.
 */
package app.core;

public class IllusionerRenderer extends MobModelAdapter
{
    public IllusionerRenderer() {
        super(EntityType.ILLUSIONER, "illusioner", 0.5f, new String[] { "illusion_illager" });
    }
    
    @Override
    public Entity3 createModel() {
        final HumanoidModel3 r = new HumanoidModel3(this.bakeLayer(ModelLayers.ILLUSIONER));
        r.getHat().visible = true;
        return r;
    }
    
    @Override
    public BlockEntityRenderer createRenderer(final Entity3 model, final float n) {
        final EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        final IllusionerRenderer2 renderer = new IllusionerRenderer2(level.getContext());
        // The cast needs a HumanoidModel3, which is the type createModel returns; n is stored as
        // the renderer's shadow size.
        renderer.model2 = (HumanoidModel3)model;
        renderer.shadowSize = n;
        return renderer;
    }
}
