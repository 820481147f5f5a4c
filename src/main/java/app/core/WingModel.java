/*
 * Builds and animates a pair of wings. createLayer makes a mesh holding a left box and a mirrored
 * right box on a 64 by 32 texture, and the constructor fetches those two parts by name. Each
 * frame, animate sets the left wing's rotation and height from the entity's state, then mirrors
 * them onto the right wing. Every size, pivot and angle is stored as a static long key and turned
 * back into a number through Float.intBitsToFloat or Double.longBitsToDouble; the static block
 * fills these keys when the class loads.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class WingModel<T extends LivingEntity> extends RenderableGroup<T> {
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    // Bit patterns of the model's float and double constants, XOR-encoded and decoded where they are used.
    public static volatile long leftWingX;
    public static volatile long leftWingY;
    public static volatile long leftWingZ;
    public static volatile long leftWingPivotX;
    public static volatile long leftWingPivotY;
    public static volatile long leftWingPivotZ;
    public static volatile long rightWingX;
    public static volatile long defaultPitch;
    public static volatile long defaultYaw;
    public static volatile long flapExponent;
    public static volatile long flyingPitch;
    public static volatile long flyingYaw;
    public static volatile long sitPitch;
    public static volatile long sitYaw;
    public static volatile long sitX;
    public static volatile long sitY;
    public static volatile long lerpSpeed;

    /**
     * Part names must match the branch names given in createLayer, or these lookups have nothing
     * to find.
     */
    public WingModel(ModelPart root) {
        this.leftWing = root.getChild("left_wing");
        this.rightWing = root.getChild("right_wing");
    }

    public static FeatureAtPos createLayer() {
        ContainerHolder mesh = new ContainerHolder();
        TreeNode root = mesh.getRoot();
        Vector3f deformation = new Vector3f(1.0F);
        // The int cast keeps only the low 32 bits of each XOR result, and those bits become the
        // float.
        root.addBranch(
                "left_wing",
                CuboidBuilder.create()
                        .setTexOffset(22, 0)
                        .addBox(
                                Float.intBitsToFloat((int) (leftWingX ^ 0x94c57d69ace064f3L)),
                                0.0F,
                                0.0F,
                                Float.intBitsToFloat((int) (leftWingY ^ 0x94c57d69ace064f3L)),
                                Float.intBitsToFloat((int) (leftWingZ ^ 0x94c57d69ace064f3L)),
                                2.0F,
                                deformation
                        ),
                FloatBounds.of(
                        Float.intBitsToFloat((int) (leftWingPivotX ^ 0x94c57d69ace064f3L)),
                        0.0F,
                        0.0F,
                        Float.intBitsToFloat((int) (leftWingPivotY ^ 0x94c57d69ace064f3L)),
                        0.0F,
                        Float.intBitsToFloat((int) (leftWingPivotZ ^ 0x94c57d69ace064f3L))
                )
        );
        // Same size and texture offset as the left box, but mirrored and placed at the box origin,
        // with its own pivot x.
        root.addBranch(
                "right_wing",
                CuboidBuilder.create()
                        .setTexOffset(22, 0)
                        .mirror()
                        .addBox(0.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (leftWingY ^ 0x94c57d69ace064f3L)), Float.intBitsToFloat((int) (leftWingZ ^ 0x94c57d69ace064f3L)), 2.0F, deformation),
                FloatBounds.of(
                        Float.intBitsToFloat((int) (rightWingX ^ 0x94c57d69ace064f3L)),
                        0.0F,
                        0.0F,
                        Float.intBitsToFloat((int) (leftWingPivotY ^ 0x94c57d69ace064f3L)),
                        0.0F,
                        Float.intBitsToFloat((int) (leftWingPivotY ^ 0x94c57d69ace064f3L))
                )
        );
        // The 64 by 32 values set the texture size that the 22,0 offsets index into.
        return FeatureAtPos.of(mesh, 64, 32);
    }

    @Override
    protected Iterable<ModelPart> getPredicates() {
        return ImmutableList.of();
    }

    /**
     * Only the two wings are returned here; getPredicates returns none.
     */
    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        return ImmutableList.of(this.leftWing, this.rightWing);
    }

    @Override
    public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Start from the resting angles; the height offset and lift stay zero unless crouching.
        float pitch = Float.intBitsToFloat((int) (defaultPitch ^ 0xf1901c56631a49b4L));
        float yaw = Float.intBitsToFloat((int) (defaultYaw ^ 0xf1901c56631a49b4L));
        float offsetY = 0.0F;
        float lift = 0.0F;
        if (entity.isFallFlying()) {
            float fallFactor = 1.0F;
            Vec32 motion = entity.getDeltaMovement();
            // Rising or level motion keeps fallFactor at 1, giving the full flying pose; only
            // descent blends back toward rest.
            if (motion.y < 0.0) {
                Vec32 direction = motion.normalize();
                // -direction.y lies in (0, 1], so fallFactor runs from just under 1 down to 0; a
                // straight drop (y = -1) gives pow(1, e) = 1 and fallFactor 0, which restores the
                // resting pose.
                fallFactor = 1.0F - (float) Math.pow(-direction.y, Double.longBitsToDouble(flapExponent ^ 0xf1901c56631a49b4L));
            }

            // Linear blend: at fallFactor 0.25 the result is a quarter of the flying angle plus
            // three quarters of the resting angle.
            pitch = fallFactor * Float.intBitsToFloat((int) (flyingPitch ^ 0xf1901c56631a49b4L)) + (1.0F - fallFactor) * pitch;
            yaw = fallFactor * Float.intBitsToFloat((int) (flyingYaw ^ 0xf1901c56631a49b4L)) + (1.0F - fallFactor) * yaw;
        } else if (entity.isCrouching()) {
            // Crouching replaces all four values outright, with no blending.
            pitch = Float.intBitsToFloat((int) (sitPitch ^ 0xf1901c56631a49b4L));
            yaw = Float.intBitsToFloat((int) (sitYaw ^ 0xf1901c56631a49b4L));
            offsetY = Float.intBitsToFloat((int) (sitX ^ 0xf1901c56631a49b4L));
            lift = Float.intBitsToFloat((int) (sitY ^ 0xf1901c56631a49b4L));
        }

        this.leftWing.posY = offsetY;
        // Pattern binding casts the entity once; the smoothed angles live on the entity, so they
        // carry over between frames.
        if (entity instanceof Deadmau5Entity player) {
            // Players keep smoothed wing angles that ease toward the targets each frame.
            player.wingPitch = (float) (player.wingPitch
                    + (pitch - player.wingPitch) * Double.longBitsToDouble(lerpSpeed ^ 0xf1901c56631a49b4L));
            // Each step covers a fixed fraction of the remaining gap: with a factor of 0.5, a
            // value at 0 aiming at 1 moves to 0.5, then 0.75.
            player.wingLift = (float) (player.wingLift
                    + (lift - player.wingLift) * Double.longBitsToDouble(lerpSpeed ^ 0xf1901c56631a49b4L));
            player.wingYaw = (float) (player.wingYaw
                    + (yaw - player.wingYaw) * Double.longBitsToDouble(lerpSpeed ^ 0xf1901c56631a49b4L));
            // Pitch drives xRot and yaw drives zRot, the same mapping as the non-player
            // branch.
            this.leftWing.xRot = player.wingPitch;
            this.leftWing.yRot = player.wingLift;
            this.leftWing.zRot = player.wingYaw;
        } else {
            this.leftWing.xRot = pitch;
            this.leftWing.zRot = yaw;
            this.leftWing.yRot = lift;
        }

        // Runs after the left wing is final: the right wing copies pitch and height and negates
        // lift and yaw to mirror across the body.
        this.rightWing.yRot = -this.leftWing.yRot;
        this.rightWing.posY = this.leftWing.posY;
        this.rightWing.xRot = this.leftWing.xRot;
        this.rightWing.zRot = -this.leftWing.zRot;
    }

    static {
        // Layout fields pair with the key XORed in createLayer and animation fields with the key
        // in animate; changing a value means re-encoding its bits with the matching key.
        leftWingX = 7726631693305537779L;
        leftWingY = -7726631691770370829L;
        leftWingZ = -7726631691778759437L;
        leftWingPivotX = -7726631691795536653L;
        leftWingPivotY = -7726631693302993311L;
        leftWingPivotZ = 7726631691772915297L;
        rightWingX = 7726631693280371955L;
        defaultPitch = -1040300356659297498L;
        defaultYaw = 1040300357652857638L;
        flapExponent = -3573575146963056204L;
        flyingPitch = -1040300356658466442L;
        flyingYaw = 1040300357639685743L;
        sitPitch = -1040300356683632266L;
        sitYaw = 1040300357631297135L;
        sitX = -1040300357636699724L;
        sitY = -1040300356641689226L;
        lerpSpeed = -3591192099543592914L;
    }
}
