/*
 * Draws the squid model with a fixed glow squid texture and raises the entity's block light by an
 * amount that shrinks as its dark ticks grow.
 */
package app.core;

public class GlowSquidRenderer extends SquidRenderer<ShadowMonster> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/squid/glow_squid.png");
    public static volatile long GLOW_KEY_A;
    public static volatile long GLOW_KEY_B;
    public static volatile long GLOW_KEY_C;
    public static volatile long GLOW_KEY_D = -3968197423599057711L;

    public GlowSquidRenderer(ProcessorFactory.ProcessorContext context, SquidModel<ShadowMonster> model) {
        super(context, model);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowMonster entity) {
        return TEXTURE;
    }

    @Override
    protected int getBlockLight(ShadowMonster entity, BlockPos pos) {
        // The lerp target and divisor are floats rebuilt from the bits of GLOW_KEY_A and
        // GLOW_KEY_B XORed with a mask; the delta falls as getDarkTicks rises, and clampedLerp
        // keeps it within 0 to 1.
        int i = (int) MathHelper.clampedLerp(0.0F, Float.intBitsToFloat((int) (GLOW_KEY_A ^ 0xace5ab58d298030aL)), 1.0F - entity.getDarkTicks() / Float.intBitsToFloat((int) (GLOW_KEY_B ^ 0xace5ab58d298030aL)));
        // A full level of 15 is returned as is; any lower value is raised to the normal block
        // light.
        return i == 15 ? 15 : Math.max(i, super.getBlockLight(entity, pos));
    }

    static {
        // The keys are set here at class initialization, so they hold their values before any
        // render call reads them.
        GLOW_KEY_C = -3968197423602203439L;
        GLOW_KEY_B = GLOW_KEY_C ^ 0x640b8a2f242a07dbL;
        GLOW_KEY_A = GLOW_KEY_D ^ 0x640b8a2f242a07dbL;
    }
}
