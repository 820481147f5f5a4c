/*
 * Builds and animates a biped model with two swaying ears on the head. createMeshDefinition lays
 * out the part tree that the constructor then reads by name, so the child names must match. Each
 * animate call restores the rest poses captured at construction and runs the base animation. It
 * then sways the ears and overrides limbs and head by the entity's ArmPose or zombified-piglin
 * state. Finally it copies the limb poses onto the overlay layers. animateItemUse plays the moving
 * melee swing that animate's melee branch leaves out.
 */
package app.core;

public class EarBipedModel<T extends MobEntity> extends PlayerModel2<T> {
    public final ModelPart rightEar;
    private final ModelPart leftEar;
    /**
     * Rest poses captured once at construction; animate copies them back at the start of each
     * frame.
     */
    private final FloatBounds bodyPose;
    private final FloatBounds headPose;
    private final FloatBounds leftArmPose;
    private final FloatBounds rightArmPose;

    public EarBipedModel(ModelPart root) {

        super(root, false);
        // These names must match the branches added under head in createMeshDefinition.
        this.rightEar = this.head.getChild("right_ear");
        this.leftEar = this.head.getChild("left_ear");
        this.bodyPose = this.body.getPose();
        this.headPose = this.head.getPose();
        this.leftArmPose = this.leftArm.getPose();
        this.rightArmPose = this.rightArm.getPose();

    }

    public static ContainerHolder createMeshDefinition(Vector3f deformation) {
        ContainerHolder mesh = PlayerModel2.createBodyLayer(deformation, false);
        TreeNode root = mesh.getRoot();
        root.addBranch("body", CuboidBuilder.create().setTexOffset(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, deformation), FloatBounds.ZERO);
        // The head box is 10 wide, wider than the body's 8, with three small boxes on its front
        // face at z -5.
        TreeNode head = root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(-5.0F, -8.0F, -4.0F, 10.0F, 8.0F, 8.0F, deformation).setTexOffset(31, 1).addBox(-2.0F, -4.0F, -5.0F, 4.0F, 4.0F, 1.0F, deformation).setTexOffset(2, 4).addBox(2.0F, -2.0F, -5.0F, 1.0F, 2.0F, 1.0F, deformation).setTexOffset(2, 0).addBox(-3.0F, -2.0F, -5.0F, 1.0F, 2.0F, 1.0F, deformation), FloatBounds.ZERO);
        // Ears hang from the head's top corners at x ±4.5, y -6, tilted outward by 0.5235988 rad
        // (30 degrees); animate sways them around the same base angle.
        head.addBranch("left_ear", CuboidBuilder.create().setTexOffset(51, 6).addBox(0.0F, 0.0F, -2.0F, 1.0F, 5.0F, 4.0F, deformation), FloatBounds.of(4.5F, -6.0F, 0.0F, 0.0F, 0.0F, -0.5235988F));
        head.addBranch("right_ear", CuboidBuilder.create().setTexOffset(39, 6).addBox(-1.0F, 0.0F, -2.0F, 1.0F, 5.0F, 4.0F, deformation), FloatBounds.of(-4.5F, -6.0F, 0.0F, 0.0F, 0.0F, 0.5235988F));
        // The hat has no boxes; it only follows the head's pose, which is copied at the end of
        // animate.
        root.addBranch("hat", CuboidBuilder.create(), FloatBounds.ZERO);

        return mesh;
    }

    @Override
    public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Some branches below assign positions or rotations that super.animate never touches, such
        // as head.posX or head.xRot. Restoring the rest poses first keeps those values from
        // carrying into later frames after the state changes.
        this.body.setPose(this.bodyPose);
        this.head.setPose(this.headPose);
        this.leftArm.setPose(this.leftArmPose);
        this.rightArm.setPose(this.rightArmPose);

        super.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float baseEarAngle = 0.5235988F;
        // The phase advances with age and the walk cycle; the amplitude is 0.08 rad at rest plus
        // 0.4 per unit of limbSwingAmount, so limbSwingAmount 0.5 gives 0.28 rad.
        float earPhase = ageInTicks * 0.1F + limbSwing * 0.5F;
        float earSwing = 0.08F + limbSwingAmount * 0.4F;
        // The left ear runs at 1.2 times the right ear's frequency, so the two fall out of step.
        this.leftEar.zRot = -0.5235988F - MathHelper.cos(earPhase * 1.2F) * earSwing;
        this.rightEar.zRot = 0.5235988F + MathHelper.cos(earPhase) * earSwing;
        if (entity instanceof AbstractZombifiableMob zombifiable) {
            app.core.ArmPose armPose = zombifiable.getConvertedType();
            if (armPose == app.core.ArmPose.DANCING) {
                // At danceTime*40 the bob repeats every 2π·60/40 ≈ 9.4 ticks; the ears swing ±10
                // degrees around their 30-degree base.
                float danceTime = ageInTicks / 60.0F;
                this.rightEar.zRot = 0.5235988F + MathHelper.DEG_TO_RAD * MathHelper.sin(danceTime * 30.0F) * 10.0F;
                this.leftEar.zRot = -0.5235988F - MathHelper.DEG_TO_RAD * MathHelper.cos(danceTime * 30.0F) * 10.0F;
                this.head.posX = MathHelper.sin(danceTime * 10.0F);
                this.head.posY = MathHelper.sin(danceTime * 40.0F) + 0.4F;
                this.rightArm.zRot = MathHelper.DEG_TO_RAD * (70.0F + MathHelper.cos(danceTime * 40.0F) * 10.0F);
                this.leftArm.zRot = this.rightArm.zRot * -1.0F;
                this.rightArm.posY = MathHelper.sin(danceTime * 40.0F) * 0.5F + 1.5F;
                this.leftArm.posY = MathHelper.sin(danceTime * 40.0F) * 0.5F + 1.5F;
                this.body.posY = MathHelper.sin(danceTime * 40.0F) * 0.35F;
            } else if (armPose == app.core.ArmPose.ATTACKING_WITH_MELEE_WEAPON && this.animationSpeed == 0.0F) {
                this.animateMeleeAttack(entity);
            } else if (armPose == app.core.ArmPose.CROSSBOW_HOLD) {
                // The last argument is true for right-handed entities.
                ArmAnimations.animateCrossbowHold(this.rightArm, this.leftArm, this.head, !entity.isLeftHanded());
            } else if (armPose == app.core.ArmPose.CROSSBOW_CHARGE) {
                ArmAnimations.animateCrossbowCharge(this.rightArm, this.leftArm, entity, !entity.isLeftHanded());
            } else if (armPose == app.core.ArmPose.ADMIRING_ITEM) {
                this.head.xRot = 0.5F;
                this.head.yRot = 0.0F;
                if (entity.isLeftHanded()) {
                    this.rightArm.yRot = -0.5F;
                    this.rightArm.xRot = -0.9F;
                } else {
                    this.leftArm.yRot = 0.5F;
                    this.leftArm.xRot = -0.9F;
                }
            }
        } else if (entity.getType() == EntityType.ZOMBIFIED_PIGLIN) {
            ArmAnimations.animateEmptyAttack(this.leftArm, this.rightArm, entity.isAggressive(), this.animationSpeed, ageInTicks);
        }

        // Runs after every branch so the overlays follow the final limb, body and head poses.
        this.leftPants.copyPoseFrom(this.leftLeg);
        this.rightPants.copyPoseFrom(this.rightLeg);
        this.leftSleeve.copyPoseFrom(this.leftArm);
        this.rightSleeve.copyPoseFrom(this.rightArm);
        this.jacket.copyPoseFrom(this.body);
        this.hat.copyPoseFrom(this.head);
    }

    @Override
    protected void animateItemUse(T entity, float ageInTicks) {
        // Piglins mid-swing get the attack animation; every other case falls back to the base
        // item-use animation.
        if (this.animationSpeed > 0.0F && entity instanceof Piglin && ((Piglin)entity).getConvertedType() == app.core.ArmPose.ATTACKING_WITH_MELEE_WEAPON) {
            ArmAnimations.animateAttack(this.rightArm, this.leftArm, entity, this.animationSpeed, ageInTicks);
        } else {
            super.animateItemUse(entity, ageInTicks);
        }

    }

    private void animateMeleeAttack(T entity) {
        if (entity.isLeftHanded()) {
            this.leftArm.xRot = -1.8F;
        } else {
            this.rightArm.xRot = -1.8F;
        }

    }
}
