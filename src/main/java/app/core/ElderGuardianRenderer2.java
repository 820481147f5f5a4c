/*
 * Guardian renderer variant that passes a derived size float to its parent, scales each model
 * uniformly by ElderGuardian.ELDER_SIZE_SCALE, and always returns one fixed texture.
 */
package app.core;

public class ElderGuardianRenderer2 extends GuardianRenderer {
    public static final ResourceLocation TEXTURE;
    public static volatile long KEY_SIZE;
    public static volatile long SEED_SIZE = -1004414521350917976L;

    static {
        // KEY_SIZE has to be set here, on class initialisation, before any constructor runs,
        // because the constructor derives its size float from KEY_SIZE.
        KEY_SIZE = SEED_SIZE ^ 0xe36ea5d1307fa1e8L;
        TEXTURE = new ResourceLocation("textures/entity/guardian_elder.png");
    }

    public ElderGuardianRenderer2(ProcessorFactory.ProcessorContext context) {
        super(context, Float.intBitsToFloat((int) (KEY_SIZE ^ 0x11613f81704448daL)), ModelLayers.ELDER_GUARDIAN);
    }

    @Override
    protected void scale(RangedMob state, PoseStack matrixStack, float f) {
        matrixStack.scale(ElderGuardian.ELDER_SIZE_SCALE, ElderGuardian.ELDER_SIZE_SCALE, ElderGuardian.ELDER_SIZE_SCALE);
    }

    @Override
    public ResourceLocation getTextureLocation(RangedMob state) {
        return TEXTURE;
    }
}
