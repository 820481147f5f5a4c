/*
 * Renders SnowGolem entities with a PlayerModel from the SNOW_GOLEM layer, a fixed texture and an
 * ItemHeadLayer, and passes a float rebuilt from scaleBits to the superclass.
 */
package app.core;

public class SnowGolemRenderer extends AbstractLeashRenderer<SnowGolem, PlayerModel<SnowGolem>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/snow_golem.png");

    public SnowGolemRenderer(ProcessorFactory.ProcessorContext context) {
        // The low 32 bits of the XOR result form the float's bit pattern. scaleBits is set during
        // class initialization, before any constructor runs.
        super(context, new PlayerModel<>(context.resolve(ModelLayers.SNOW_GOLEM)), Float.intBitsToFloat((int)(SnowGolemRenderer.scaleBits ^ 0x53a1dc40a26e4b7cL)));
        this.addLayer(new ItemHeadLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(SnowGolem entity) {
        return TEXTURE;
    }

   public static volatile long scaleBits;
   public static volatile long encodedScaleBits = -6915743149640481697L;

   // The shadow radius is kept as an XOR-masked float bit pattern.
   static {
      scaleBits = encodedScaleBits ^ 0xf3a7847f82b8cf23L;
   }
}
