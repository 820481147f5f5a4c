/*
 * Renderer for RoaringBeast entities that draws a RavagerModel built from the RAVAGER layer with
 * one fixed texture, passing a float derived from scaleKey to the base constructor.
 */
package app.core;

public class RavagerRenderer extends AbstractLeashRenderer<RoaringBeast, RavagerModel> {
    private static final ResourceLocation texture9 = new ResourceLocation("textures/entity/illager/ravager.png");
    public static volatile long scaleKey;
    public static volatile long scaleKeyB;

    static {
        // scaleKeyB must be set first, because scaleKey is computed from it.
        scaleKeyB = 4026493879549443854L;
        scaleKey = scaleKeyB ^ 0x1e0eee9aaa9b687fL;
    }

    public RavagerRenderer(ProcessorFactory.ProcessorContext context) {
        super(context, new RavagerModel(context.resolve(ModelLayers.RAVAGER)), Float.intBitsToFloat((int) (scaleKey ^ 0x29EE144331C39BBCL)));
    }

    @Override
    public ResourceLocation getTextureLocation(RoaringBeast entity) {
        return texture9;
    }
}
