/*
 * Draws an arrow-like entity as textured geometry: render interpolates yaw and pitch between the
 * previous and current tick, adds a fading wobble while shake time remains, then rotates, scales
 * and shifts the pose and emits vertices one at a time through addVertexQuad into a no-cull buffer
 * for the entity's texture. Its fractional constants come from the static SHADOW_* longs, which
 * are XOR-ed with one fixed mask and reinterpreted as float or double bits. All drawing sits
 * between a push and a pop, and the superclass render runs after that.
 */
package app.core;

public abstract class AbstractEntityRenderer<T extends AbstractArrow> extends BlockEntityRenderer<T> {

    // masked float/double constants read by render
    public static volatile long SHADOW_OFFSET;

    public static volatile long SHADOW_ALPHA;

    public static volatile long SHADOW_SIZE;

    public static volatile long SHADOW_SCALE;

    public static volatile long SHADOW_EDGE;

    public static volatile long SHADOW_FALLOFF;

    public static volatile long SHADOW_BASE;

    public static volatile long SHADOW_HEIGHT;

    static {
        // SHADOW_HEIGHT is the only one read as a double, from all 64 bits; the others are cast to
        // int after the XOR, so only their low 32 bits reach Float.intBitsToFloat.
        SHADOW_HEIGHT = -4564777489793411861L;
        SHADOW_BASE = 51412127153263851L;
        SHADOW_FALLOFF = 51412127191799019L;
        SHADOW_EDGE = 51412127944831629L;
        SHADOW_SCALE = 51412127898539243L;
        SHADOW_SIZE = 51412127890150635L;
        SHADOW_ALPHA = 51412127909025003L;
        SHADOW_OFFSET = 51412127161652459L;
    }

    public AbstractEntityRenderer(ProcessorFactory.ProcessorContext context) {
        super(context);
    }

    @Override
    public void render(final T entity, final float entityYaw, final float partialTicks, PoseStack poseStack, final GoalController buffers, final int packedLight) {
        // Popped before super.render, so none of the transforms below reach the base class or the
        // caller's stack.
        poseStack.pushPose();

        // Yaw is angle-interpolated by partialTicks from the previous-tick value to the current
        // one, then offset by a constant before turning about the up axis.
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(MathHelper.lerpAngle(partialTicks, Entity2.getYRotO(entity), entity.getYRot()) - Float.intBitsToFloat(
                (int) (SHADOW_OFFSET
                        ^ 0xb6a70eea2a14ebL)
        )));
        poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(MathHelper.lerpAngle(partialTicks, Entity2.getXRotO(entity), entity.getXRot())));

        // these values are computed but not used
        int offset = 0;
        float startU = 0.0F;
        Float.intBitsToFloat((int) (SHADOW_ALPHA ^ 0xb6a70eea2a14ebL));
        float startV = 0.0F;
        Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL));
        float sideU = 0.0F;
        Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL));
        Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL));
        Float.intBitsToFloat((int) (SHADOW_SCALE ^ 0xb6a70eea2a14ebL));
        Float.intBitsToFloat((int) (SHADOW_EDGE ^ 0xb6a70eea2a14ebL));
        // Subtracting partialTicks makes the wobble fade between ticks; shake time 0 with
        // partialTicks 0.3 gives -0.3, so no wobble is added.
        float shake = AbstractArrow.getShakeTime(entity) - partialTicks;
        if (shake > 0.0F) {
            // Multiplying the sine by the remaining shake shrinks the swing toward zero as shake
            // runs out.
            float shakeAngle = -MathHelper.sin(shake * Float.intBitsToFloat(
                    (int) (SHADOW_FALLOFF
                            ^ 0xb6a70eea2a14ebL)
            )) * shake;
            poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(shakeAngle));
        }

        // A fixed roll, a uniform scale and a shift along x only; each acts in the frame left by
        // the steps before it, so their order decides where the geometry lands.
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat(
                (int) (SHADOW_BASE
                        ^ 0xb6a70eea2a14ebL)
        )));
        poseStack.scale(Float.intBitsToFloat(
                (int) (SHADOW_EDGE
                        ^ 0xb6a70eea2a14ebL)
        ), Float.intBitsToFloat(
                (int) (SHADOW_EDGE
                        ^ 0xb6a70eea2a14ebL)
        ), Float.intBitsToFloat(
                (int) (SHADOW_EDGE
                        ^ 0xb6a70eea2a14ebL)
        ));
        poseStack.translate(Double.longBitsToDouble(
                SHADOW_HEIGHT
                        ^ 0xb6a70eea2a14ebL),
                0.0D, 0.0D
        );
        VertexConsumer consumer = buffers.getBuffer(RenderType3.entityNoCull(this.getTextureLocation(entity)));
        PoseStack.PoseEntry pose = poseStack.peek();
        Matrix4f poseMatrix = pose.getPose();
        Matrix3f normalMatrix = pose.getNormal();

        // Two faces at x = -7 covering y and z from -2 to 2: four vertices facing -x, then the
        // same corners in reverse order facing +x.
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, -2, -2, 0.0F,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), -1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, -2, 2,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)),
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), -1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, 2, 2,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)),
                Float.intBitsToFloat((int) (SHADOW_SCALE ^ 0xb6a70eea2a14ebL)), -1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, 2, -2, 0.0F,
                Float.intBitsToFloat((int) (SHADOW_SCALE ^ 0xb6a70eea2a14ebL)), -1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, 2, -2, 0.0F,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), 1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, 2, 2,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)),
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), 1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, -2, 2,
                Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)),
                Float.intBitsToFloat((int) (SHADOW_SCALE ^ 0xb6a70eea2a14ebL)), 1, 0, 0, packedLight);
        this.addVertexQuad(poseMatrix, normalMatrix, consumer, -7, -2, -2, 0.0F,
                Float.intBitsToFloat((int) (SHADOW_SCALE ^ 0xb6a70eea2a14ebL)), 1, 0, 0, packedLight);

        // Each pass rotates the stack about the east axis by the yaw-offset constant, then emits a
        // 16-by-4 face in the z = 0 plane spanning x -8 to 8 and y -2 to 2.
        for (int side = 0; side < 4; ++side) {
            poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat(
                    (int) (SHADOW_OFFSET
                            ^ 0xb6a70eea2a14ebL)
            )));
            this.addVertexQuad(poseMatrix, normalMatrix, consumer, -8, -2, 0, 0.0F, 0.0F, 0, 1, 0, packedLight);
            this.addVertexQuad(poseMatrix, normalMatrix, consumer, 8, -2, 0,
                    Float.intBitsToFloat((int) (SHADOW_ALPHA ^ 0xb6a70eea2a14ebL)), 0.0F, 0, 1, 0, packedLight);
            this.addVertexQuad(poseMatrix, normalMatrix, consumer, 8, 2, 0,
                    Float.intBitsToFloat((int) (SHADOW_ALPHA ^ 0xb6a70eea2a14ebL)),
                    Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), 0, 1, 0, packedLight);
            this.addVertexQuad(poseMatrix, normalMatrix, consumer, -8, 2, 0, 0.0F,
                    Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0xb6a70eea2a14ebL)), 0, 1, 0, packedLight);
        }

        poseStack.popPose();
        // Runs after popPose, so the base renderer gets the stack as the caller passed it.
        super.render(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    /**
     * Emits one vertex, not a quad, in opaque white with the DamageOverlay overlay and the given
     * light. Parameters run normalX, normalZ, normalY but reach normal as x, y, z, so a trailing
     * 0, 1, 0 gives normal (0, 0, 1).
     */
    public void addVertexQuad(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int x, int y, int z, float u, float v, int normalX, int normalZ, int normalY, int light) {
        consumer.vertex(pose, (float) x, (float) y, (float) z).color(255, 255, 255, 255).uv(u, v).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(light).normal(normal, (float) normalX, (float) normalY, (float) normalZ)
                .endVertex();
    }
}
