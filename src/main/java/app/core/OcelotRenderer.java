/*
 * Renders the entity with a rabbit model built from the context's ocelot layer, and always uses
 * the ocelot texture.
 */
package app.core;

public class OcelotRenderer extends AbstractLeashRenderer<TrustingCreature, RabbitModel<TrustingCreature>> {

    private static final ResourceLocation TEXTURE;
    public static volatile long keyA, keyB = 1099607859511157327L;
    static { keyA = keyB ^ 0xc2ea93b829b4d3edL; }

    public OcelotRenderer(ProcessorFactory.ProcessorContext pContext) {
        // The third argument is a float obtained by XORing keyA with a constant and reinterpreting
        // the low 32 bits.
        super(pContext, new RabbitModel<>(pContext.resolve(Blocks.OCELOT)), Float.intBitsToFloat((int)(keyA ^ 0xcda8043da51bfd6fL)));
    }

    @Override
    public ResourceLocation getTextureLocation(TrustingCreature pEntity) {
        return TEXTURE;
    }

    static {
        TEXTURE = new ResourceLocation("textures/entity/cat/ocelot.png");
    }
}
