/*
 * Renders a Cat with a model resolved from Blocks.NETHER_GLOW plus a collar layer. It scales the
 * model uniformly and, while the entity reports a positive pulse, offsets and tilts it, shifting
 * it further when an active player is near. Every numeric setting is a masked static field decoded
 * by XOR with a key belonging to the method that reads it; the constructor, scale and
 * setupRotations each use their own key.
 */
package app.core;

import java.util.Iterator;

/**
 * Renderer settings are kept XOR-masked and decoded where they are used.
 */
public class NetherGlowLayer
        extends AbstractLeashRenderer<Cat, AnimatedModel2<Cat>> {
    /**
     * Read only by the constructor, with key 0xd5b014022f7b396aL; offsetY2 is read only by scale,
     * and the remaining five fields only by setupRotations.
     */
    public static volatile long baseWidth;
    public static volatile long offsetY2;
    public static volatile long scaleX2;
    public static volatile long scaleY2;
    public static volatile long scaleZ;
    public static volatile long armAngle;
    /**
     * Decoded from all 64 bits as a double, unlike the other fields here, which keep only their
     * low 32 bits as float bits.
     */
    public static volatile long pulseFactor = 5201111616406590201L;

    static {
        armAngle = 589425596948714233L;
        scaleZ = 589425598042889780L;
        scaleY2 = 589425598079372131L;
        scaleX2 = 589425598093221428L;
        offsetY2 = -1941326501607984348L;
        baseWidth = -3048914948610067033L;
    }

    public NetherGlowLayer(ProcessorFactory.ProcessorContext context) {
        super(context, new AnimatedModel2<>(context.resolve(Blocks.NETHER_GLOW)),
                Float.intBitsToFloat((int) (baseWidth ^ 0xd5b014022f7b396aL)));
        addLayer(new CatCollarLayer(this, context.getLookup()));
    }

    @Override
    public ResourceLocation getTextureLocation(Cat entity) {
        return entity.getTexture();
    }

    @Override
    protected void scale(Cat entity, PoseStack poseStack, float f) {
        super.scale(entity, poseStack, f);
        // The same decoded float is used on all three axes, so this uniform scale is applied on
        // top of whatever super.scale set.
        poseStack.scale(Float.intBitsToFloat((int) (offsetY2 ^ 0xe50f05d529d67fe9L)), Float.intBitsToFloat((int) (offsetY2 ^ 0xe50f05d529d67fe9L)), Float.intBitsToFloat((int) (offsetY2 ^ 0xe50f05d529d67fe9L)));
    }

    @Override
    protected void setupRotations(Cat entity, PoseStack poseStack, float f, float scale, float limbSwingAmount) {
        super.setupRotations(entity, poseStack, f, scale, limbSwingAmount);
        float pulse = entity.getPulse(limbSwingAmount);
        // A zero, negative or NaN pulse skips the offsets, the rotation and the player search.
        if (pulse > 0.0F) {
            // Each axis offset is its decoded float times pulse, so at pulse 0.5 the model moves
            // half the decoded distance.
            poseStack.translate((double) (Float.intBitsToFloat((int) (scaleX2 ^ 0x82e0f755d1292f9L)) * pulse),
                    (double) (Float.intBitsToFloat((int) (scaleY2 ^ 0x82e0f755d1292f9L)) * pulse),
                    (double) (Float.intBitsToFloat((int) (scaleZ ^ 0x82e0f755d1292f9L)) * pulse));
            poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(MathHelper.lerp(pulse, 0.0F, Float.intBitsToFloat((int) (armAngle ^ 0x82e0f755d1292f9L)))));
            BlockPos blockPos = entity.getBlockPos();
            // The search box is the entity's block cell, grown by the same decoded amount on every
            // axis.
            AxisAlignedBox box = new AxisAlignedBox(blockPos).inflate(Double.longBitsToDouble(pulseFactor ^ 0x82e0f755d1292f9L), Double.longBitsToDouble(pulseFactor ^ 0x82e0f755d1292f9L), Double.longBitsToDouble(pulseFactor ^ 0x82e0f755d1292f9L));
            Iterator<PlayerEntity> iterator = entity.level.getEntitiesOfClass(PlayerEntity.class, box).iterator();
            // shift sideways only when some nearby player passes the check
            do {
                // Inside a do-while, continue jumps to the loop condition, which takes the next
                // player. An empty or used-up iterator returns at once and skips the final shift.
                // For example, with players [inactive, active], the loop runs once more and exits
                // on the second player.
                if (iterator.hasNext()) continue;
                return;
            } while (!iterator.next().isActive());
            // Reuses the decoded Y offset as the sideways shift, scaled by pulse.
            poseStack.translate(Float.intBitsToFloat((int) (scaleY2 ^ 0x82e0f755d1292f9L)) * pulse, 0.0, 0.0);
        }
    }
}
