/*
 * Render layer for the creeper's armor overlay. It wraps the CREEPER_ARMOR model part in a
 * QuadrupedModel, uses one fixed armor texture, and scales tickDelta to drive the overlay's
 * animation progress.
 */
package app.core;

public class CreeperPowerLayer extends LivingLayer<Creeper2, QuadrupedModel<Creeper2>> {
    private static final ResourceLocation TEXTURE;
    private final QuadrupedModel<Creeper2> model;

    /**
     * xorKeyE is computed once in the static block from xorKeyF and feeds the animation
     * multiplier.
     */
    public static volatile long xorKeyE;
    public static volatile long xorKeyF = 1270772521904583453L;

    static {
        xorKeyE = xorKeyF ^ 0x440e58ca506dca41L;

        TEXTURE = new ResourceLocation("textures/entity/creeper/creeper_armor.png");
    }

    public CreeperPowerLayer(EntityTrackingSource<Creeper2, QuadrupedModel<Creeper2>> renderLayerParent, LayerModelHolder entityModels) {
        super(renderLayerParent);
        this.model = new QuadrupedModel<>(entityModels.getModel(ModelLayers.CREEPER_ARMOR));
    }

    @Override
    protected float getAnimationProgress(float tickDelta) {
        // The multiplier is the float whose bits are the low 32 bits of the constant XORed with
        // xorKeyE, so a change to either key changes the animation rate.
        return tickDelta * Float.intBitsToFloat((int) (0x55ace82a5a3d2e56L ^ xorKeyE));
    }

    @Override
    protected ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    protected ModelAnimator<Creeper2> createModel() {
        return this.model;
    }
}
