/*
 * Renders an entity as a single cube-shaped head from a 64 by 64 texture. It uses the invulnerable
 * wither texture while the entity is charged and the normal one otherwise. render scales the pose
 * by a recovered factor on x and y, interpolates yaw and pitch by the partial tick, and draws the
 * model before calling the superclass. The box dimensions and the scale are recovered from masked
 * static longs.
 */
package app.core;

public class WitherRenderer2 extends BlockEntityRenderer<ExplosiveEntity2> {
    private static final ResourceLocation invulnerableTexture;
    private static final ResourceLocation texture;
    private final HeadModel model;
    // XOR-masked constants, decoded where they are used
    public static volatile long shadowA;
    public static volatile long shadowB;
    public static volatile long shadowC;
    public static volatile long shadowD;
    public static volatile long shadowE;
    public static volatile long shadowF;
    public static volatile long shadowG;
    public static volatile long shadowH;

    public WitherRenderer2(final ProcessorFactory.ProcessorContext context) {
        super(context);
        // Builds the head model from the layer that the context resolves.
        this.model = new HeadModel(context.resolve(ModelLayers.X));
    }

    public static FeatureAtPos createBodyLayer() {
        final ContainerHolder holder = new ContainerHolder();
        // Uses texture offset (0, 35). The first and third box arguments share one recovered
        // value, and the last three share another, so the box is a cube.
        holder.getRoot().addBranch("head", CuboidBuilder.create().setTexOffset(0, 35).addBox(Float.intBitsToFloat((int) (shadowA ^ 0xd35eda4c41c17a23L)), Float.intBitsToFloat((int) (shadowB ^ 0xd35eda4c41c17a23L)), Float.intBitsToFloat((int) (shadowA ^ 0xd35eda4c41c17a23L)), Float.intBitsToFloat((int) (shadowC ^ 0xd35eda4c41c17a23L)), Float.intBitsToFloat((int) (shadowC ^ 0xd35eda4c41c17a23L)), Float.intBitsToFloat((int) (shadowC ^ 0xd35eda4c41c17a23L))), FloatBounds.ZERO);
        return FeatureAtPos.of(holder, 64, 64);
    }


    /**
     * Always reports block light 15, whatever the position.
     */
    protected int getBlockLight(final ExplosiveEntity2 entity, final BlockPos blockPos) {
        return 15;
    }

    public void render(final ExplosiveEntity2 entity, final float v, final float v2, final PoseStack matrixStack, final GoalController iRenderTypeBuffer, final int n) {
        // pushPose and popPose bracket the scaling, so the superclass render runs with the
        // caller's pose.
        matrixStack.pushPose();
        matrixStack.scale(Float.intBitsToFloat((int) (shadowD ^ 0x47d9e15318d2e227L)), Float.intBitsToFloat((int) (shadowD ^ 0x47d9e15318d2e227L)), 1.0f);
        // lerpAngle wraps, so yaw interpolates the short way. Pitch uses a plain lerp between the
        // last and current rotation, with v2 as the partial tick.
        final float g = MathHelper.lerpAngle(Entity2.getLastYaw(entity), entity.getYRot(), v2);
        final float f2 = MathHelper.lerp(v2, Entity2.getLastRot(entity), entity.getXRot());
        final VertexConsumer ivertexbuilder = iRenderTypeBuffer.getBuffer(this.model.getTexture(this.getTextureLocation(entity)));
        this.model.applyOffset(0.0f, g, f2);
        // Drawn with all four color factors at 1.0, the default overlay and packed light n.
        this.model.render(matrixStack, ivertexbuilder, n, DamageOverlay.OVERLAY_VALUE, 1.0f, 1.0f, 1.0f, 1.0f);
        matrixStack.popPose();
        super.render(entity, v, v2, matrixStack, iRenderTypeBuffer, n);
    }

    public ResourceLocation getTextureLocation(final ExplosiveEntity2 entity) {
        return entity.isCharged() ? WitherRenderer2.invulnerableTexture : WitherRenderer2.texture;
    }

    static {
        shadowG = -1520854495898014662L;
        shadowF = 1520854496466529338L;
        shadowE = 9107384537916306494L;
        // shadowA to shadowD derive from shadowE to shadowH, so they are assigned after them;
        // shadowH is assigned inside the shadowA expression.
        shadowD = shadowE ^ 0xc645f35750301619L;
        shadowC = shadowF ^ 0xc645f35750301619L;
        shadowB = shadowG ^ 0xc645f35750301619L;
        shadowA = (shadowH = -1520854495889626054L) ^ 0xc645f35750301619L;
        invulnerableTexture = new ResourceLocation("textures/entity/wither/wither_invulnerable.png");
        texture = new ResourceLocation("textures/entity/wither/wither.png");
    }
}
