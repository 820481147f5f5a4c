/*
 * Renders the mob with a fixed salmon texture and adds a sinusoidal yaw sway in setupRotations.
 * Out of water, the sway's amplitude and frequency factors are scaled, the body is shifted on x
 * and y, and it is rolled about the south axis. Every numeric parameter comes from the public
 * static key fields set in the static block. Each is decoded where it is used, by an XOR with a
 * constant and then a reinterpretation as float or double bits, so changing a key field changes
 * the rendering.
 */
package app.core;

public class SalmonRenderer extends AbstractLeashRenderer<CustomMob, SalmonModel<CustomMob>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/fish/salmon.png");
    public static volatile long keyR,  keyI,  keyF,  keyG,  keyD,  keyK,  keyO,  keyM,  keyE,  keyA,  keyJ,  keyP,  keyH,  keyC,  keyQ,  keyL,  keyN,  keyB;

    public SalmonRenderer(ProcessorFactory.ProcessorContext context) {
        // The third super argument comes from keyR; only the low 32 bits of the XOR result are
        // read as float bits.
        super(context, new SalmonModel<>(context.resolve(ModelLayers.SALMON)), Float.intBitsToFloat((int)(SalmonRenderer.keyR ^ 0xe6095dbd1d3e7de4L)));
    }

    @Override
    public ResourceLocation getTextureLocation(CustomMob entity) {
        return TEXTURE;
    }

    @Override
    protected void setupRotations(CustomMob entity, PoseStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.setupRotations(entity, matrixStack, ageInTicks, rotationYaw, partialTicks);
        // Both factors start at 1, so in water the sway uses only the base amplitude and frequency
        // constants.
        float float1 = 1.0F;
        float float2 = 1.0F;
        if (!entity.isInWater()) {
            float1 *= Float.intBitsToFloat((int)(SalmonRenderer.keyI ^ 0x70f6e72691a7cbf6L));
            float2 *= Float.intBitsToFloat((int)(SalmonRenderer.keyF ^ 0x70f6e72691a7cbf6L));
        }

        // Yaw in degrees = amplitude × constant × sin(frequency × constant × ageInTicks), so it
        // swings evenly around zero as ageInTicks grows. For example, a sine of 0.5 with an
        // amplitude product of 4 gives 2 degrees.
        float f = float1 * Float.intBitsToFloat((int)(SalmonRenderer.keyG ^ 0x70f6e72691a7cbf6L)) * MathHelper.sin(float2 * Float.intBitsToFloat((int)(SalmonRenderer.keyD ^ 0x70f6e72691a7cbf6L)) * ageInTicks);
        matrixStack.mulPose(FloatVector3.UP.rotationDegrees(f));
        // Applied in and out of water, after the yaw rotation, so the shift happens in the rotated
        // frame.
        matrixStack.translate(0.0, 0.0, Double.longBitsToDouble(SalmonRenderer.keyK ^ 0x70f6e72691a7cbf6L));
        if (!entity.isInWater()) {
            // The translation comes before the roll, so the roll pivots around the shifted point.
            matrixStack.translate(Double.longBitsToDouble(SalmonRenderer.keyO ^ 0x70f6e72691a7cbf6L), Double.longBitsToDouble(SalmonRenderer.keyM ^ 0x70f6e72691a7cbf6L), 0.0);
            matrixStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(SalmonRenderer.keyE ^ 0x70f6e72691a7cbf6L))));
        }

    }

    static {
        // Base keys. The derived keys below XOR them with one shared constant, and each use site
        // XORs again before reinterpreting the bits.
        SalmonRenderer.keyB = -7206009043120016471L;
        SalmonRenderer.keyN = 936931721879170832L;
        SalmonRenderer.keyL = 936931721874034924L;
        SalmonRenderer.keyQ = 936931720887324908L;
        SalmonRenderer.keyC = 936931721886617836L;
        SalmonRenderer.keyH = -5559341938097698442L;
        SalmonRenderer.keyP = 3659526499129706870L;
        SalmonRenderer.keyJ = 3655022899502336374L;
        SalmonRenderer.keyA = 936931720856684918L;
        SalmonRenderer.keyE = SalmonRenderer.keyA ^ 0x7df6414973668280L;
        SalmonRenderer.keyM = SalmonRenderer.keyJ ^ 0x7df6414973668280L;
        SalmonRenderer.keyO = SalmonRenderer.keyP ^ 0x7df6414973668280L;
        SalmonRenderer.keyK = SalmonRenderer.keyH ^ 0x7df6414973668280L;
        SalmonRenderer.keyD = SalmonRenderer.keyC ^ 0x7df6414973668280L;
        SalmonRenderer.keyG = SalmonRenderer.keyQ ^ 0x7df6414973668280L;
        SalmonRenderer.keyF = SalmonRenderer.keyL ^ 0x7df6414973668280L;
        SalmonRenderer.keyI = SalmonRenderer.keyN ^ 0x7df6414973668280L;
        SalmonRenderer.keyR = SalmonRenderer.keyB ^ 0x7df6414973668280L;
    }
}
