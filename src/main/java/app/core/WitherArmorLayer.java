/*
 * Render layer that draws the wither's armor model with a fixed texture. Its animation progress is
 * derived from two static long fields.
 */
package app.core;

public class WitherArmorLayer extends LivingLayer<WitherBoss, QuadrupedModel5<WitherBoss>> {
    public static volatile long seedA = -3155131665757957796L, seedB = -3155131667450247594L;
    // XOR-encoded float bit patterns, decoded in getAnimationProgress
    public static volatile long scaleBits, alphaBits;
    private static final ResourceLocation TEXTURE;

    static {
        // Both derived values are computed once, when the class loads. Later writes to seedA or
        // seedB do not change scaleBits or alphaBits.
        scaleBits = seedA ^ 0x7c3d22010d02244aL;
        alphaBits = seedB ^ 0x7c3d22010d02244aL;
        TEXTURE = new ResourceLocation("textures/entity/wither/wither_armor.png");
    }

    private final QuadrupedModel5<WitherBoss> model;

    public WitherArmorLayer(EntityTrackingSource<WitherBoss, QuadrupedModel5<WitherBoss>> source, LayerModelHolder models) {
        super(source);
        // The armor model is built once per layer and then returned by every createModel call.
        this.model = new QuadrupedModel5<>(models.getModel(ModelLayers.WITHER_ARMOR));
    }

    @Override
    protected float getAnimationProgress(float progress) {
        // Each long is XORed with the mask and cut to its low 32 bits, and those bits are read as
        // a float. The progress is multiplied by one float, passed through oscillate, and the
        // result is scaled by the other. Both fields are read on every call.
        float intermediateBits = Float.intBitsToFloat((int) (alphaBits ^ 0xa80b9a763fab3516L));
        float scaleIntermediate = Float.intBitsToFloat((int) (scaleBits ^ 0xa80b9a763fab3516L));
        return MathHelper.oscillate(progress * intermediateBits) * scaleIntermediate;
    }

    @Override
    protected ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    protected ModelAnimator<WitherBoss> createModel() {
        return this.model;
    }
}
