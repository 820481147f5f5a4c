/*
 * Renders zoglins with a hoglin model baked from the zoglin layer and one fixed texture, and
 * passes the shadow radius held in a static field to the superclass.
 */
package app.core;

public class ZoglinRenderer2 extends AbstractLeashRenderer<Zoglin, HoglinModel<Zoglin>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/hoglin/zoglin.png");

    public ZoglinRenderer2(ProcessorFactory.ProcessorContext context) {
        // the shadow radius is stored XOR-encoded in shadowRadius
        super(context, new HoglinModel<>(context.resolve(ModelLayers.ZOGLIN)), Float.intBitsToFloat((int) (shadowRadius ^ 0xf36f00ef50fd0c43L)));
    }

    @Override
    public ResourceLocation getTextureLocation(Zoglin zoglin) {
        return TEXTURE;
    }

    public static volatile long shadowRadius;
    public static volatile long radiusKey = -2865686790090603737L;

    static {
        // Runs after the radiusKey initializer, since static initialisation follows textual order,
        // so shadowRadius is set before any renderer is built.
        shadowRadius = radiusKey ^ 0x2b5409e348d0fc57L;
    }

}
