/*
 * Renders Cow entities through AbstractLeashRenderer, using a GoatModel built from the COW model
 * layer, and returns one fixed texture for every cow.
 */
package app.core;

public class CowRenderer extends AbstractLeashRenderer<Cow, GoatModel<Cow>> {
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("textures/entity/cow/cow.png");
    public static volatile long textureKeyA = 3971931211453899992L;
    /**
     * Computed once from textureKeyA when the class initializes, so a later write to textureKeyA
     * does not change this value.
     */
    public static volatile long textureKeyB = textureKeyA ^ 0x37f5d1933928a5c3L;

    public CowRenderer(ProcessorFactory.ProcessorContext context) {
        // The third super argument is a float rebuilt from the low 32 bits of textureKeyB after an
        // XOR.
        super(context, new GoatModel<>(context.resolve(ModelLayers.COW)), Float.intBitsToFloat((int) (textureKeyB ^ 0xeaf3f784e4b228L)));
    }

    @Override
    public ResourceLocation getTextureLocation(Cow cow) {
        return TEXTURE_LOCATION;
    }
}
