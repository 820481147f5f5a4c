/*
 * A player-shaped model with outer layers (sleeves, pants, jacket), a cape and an ear part on top
 * of the armed humanoid model. createBodyLayer builds the mesh whose named children the
 * constructor looks up, so the key strings must match in both. Each frame animate resets the pose,
 * lets the superclass pose the base parts, places the cloak, applies the player's current emote,
 * and then copies the base parts' poses onto the overlays. Rendering brackets the upper body with
 * applyCapeTransform and restoreCapeTransform, which push and pop the pose stack and must be
 * called in pairs, as PlayerDecorationLayer does around the backpack.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Random;

public class PlayerModel2<T extends LivingEntity> extends HumanoidArmedModel<T> {
    /**
     * The same keys name the parts in createBodyLayer and in the constructor's getChild lookups,
     * so changing one side alone breaks the lookup.
     */
    private static final String EAR_KEY = "ear";
    private static final String CLOAK_KEY = "cloak";
    private static final String LEFT_SLEEVE_KEY = "left_sleeve";
    private static final String RIGHT_SLEEVE_KEY = "right_sleeve";
    private static final String LEFT_PANTS_KEY = "left_pants";
    private static final String RIGHT_PANTS_KEY = "right_pants";
    /**
     * Every part in the flattened tree that has at least one box, in tree order; randomPart draws
     * from it.
     */
    private final List<ModelPart> childParts;
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;
    public final ModelPart cloak;
    public final ModelPart ear;
    /**
     * Chooses the hand offset in handle.
     */
    public final boolean slimArms;

    public PlayerModel2(ModelPart root, boolean slimArms) {
        super(root, RenderType3::forTexture);
        this.slimArms = slimArms;
        this.ear = root.getChild(EAR_KEY);
        this.cloak = root.getChild(CLOAK_KEY);
        this.leftSleeve = root.getChild(LEFT_SLEEVE_KEY);
        this.rightSleeve = root.getChild(RIGHT_SLEEVE_KEY);
        this.leftPants = root.getChild(LEFT_PANTS_KEY);
        this.rightPants = root.getChild(RIGHT_PANTS_KEY);
        this.jacket = root.getChild("jacket");
        // Parts without boxes are dropped here, so randomPart never returns an empty grouping
        // node.
        this.childParts = root.flatten()
            .filter(part -> !part.hasNoBoxes())
            .collect(ImmutableList.toImmutableList());
        this.body.flipped = true;
    }

    /**
     * Starts from the armed humanoid layer with no extra offset and adds the ear, the cloak, the
     * arm and sleeve variants chosen by bl, the legs with pants, and the jacket. The overlay parts
     * pass the dilation grown by a decoded amount, while the base limbs use the plain dilation.
     */
    public static ContainerHolder createBodyLayer(Vector3f dilation, boolean bl) {
        ContainerHolder meshDefinition = HumanoidArmedModel.createBodyLayer(dilation, 0.0f);
        TreeNode partDefinition = meshDefinition.getRoot();
        partDefinition.addBranch(EAR_KEY, CuboidBuilder.create().setTexOffset(24, 0).addBox(Float.intBitsToFloat((int) (encodedRightArmU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedRightArmV ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBodyV ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBodyV ^ 0x912baf2222396db4L)), 1.0f, dilation), FloatBounds.ZERO);
        partDefinition.addBranch(CLOAK_KEY, CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (encodedLeftArmU ^ 0x912baf2222396db4L)), 0.0f, Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedCloakU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedCloakV ^ 0x912baf2222396db4L)), 1.0f, dilation, 1.0f, Float.intBitsToFloat((int) (encodedCloakW ^ 0x912baf2222396db4L))), FloatBounds.rotation(0.0f, 0.0f, 0.0f));
        float f = Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L));
        // The two branches differ in the arm and sleeve boxes' width argument and in the pivots'
        // second rotation value (decoded when bl is true, 2.0f otherwise). The false branch adds
        // no right_arm of its own, only its sleeve.
        if (bl) {
            partDefinition.addBranch("left_arm", CuboidBuilder.create().setTexOffset(32, 48).addBox(Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedArmPivotX ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedArmPivotY ^ 0x912baf2222396db4L)), 0.0f));
            partDefinition.addBranch("right_arm", CuboidBuilder.create().setTexOffset(40, 16).addBox(Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedLeftArmU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedArmPivotY ^ 0x912baf2222396db4L)), 0.0f));
            partDefinition.addBranch(LEFT_SLEEVE_KEY, CuboidBuilder.create().setTexOffset(48, 48).addBox(Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedArmPivotX ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedArmPivotY ^ 0x912baf2222396db4L)), 0.0f));
            partDefinition.addBranch(RIGHT_SLEEVE_KEY, CuboidBuilder.create().setTexOffset(40, 32).addBox(Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedLeftArmU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedArmPivotY ^ 0x912baf2222396db4L)), 0.0f));
        } else {
            partDefinition.addBranch("left_arm", CuboidBuilder.create().setTexOffset(32, 48).addBox(Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedArmPivotX ^ 0x912baf2222396db4L)), 2.0f, 0.0f));
            partDefinition.addBranch(LEFT_SLEEVE_KEY, CuboidBuilder.create().setTexOffset(48, 48).addBox(Float.intBitsToFloat((int) (encodedBodyU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedArmPivotX ^ 0x912baf2222396db4L)), 2.0f, 0.0f));
            partDefinition.addBranch(RIGHT_SLEEVE_KEY, CuboidBuilder.create().setTexOffset(40, 32).addBox(Float.intBitsToFloat((int) (encodedRightArmU ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedLeftArmU ^ 0x912baf2222396db4L)), 2.0f, 0.0f));
        }
        // Both legs' pants share the texture rows at u 0, and only the right pants' pivot uses a
        // different decoded X.
        partDefinition.addBranch("left_leg", CuboidBuilder.create().setTexOffset(16, 48).addBox(Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), 0.0f, Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedLegPivotX ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), 0.0f));
        partDefinition.addBranch(LEFT_PANTS_KEY, CuboidBuilder.create().setTexOffset(0, 48).addBox(Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), 0.0f, Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedLegPivotX ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), 0.0f));
        partDefinition.addBranch(RIGHT_PANTS_KEY, CuboidBuilder.create().setTexOffset(0, 32).addBox(Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), 0.0f, Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedPantsPivotX ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), 0.0f));
        partDefinition.addBranch("jacket", CuboidBuilder.create().setTexOffset(16, 32).addBox(Float.intBitsToFloat((int) (encodedJacketX ^ 0x912baf2222396db4L)), 0.0f, Float.intBitsToFloat((int) (encodedBoxSize ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedJacketY ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxHeight ^ 0x912baf2222396db4L)), Float.intBitsToFloat((int) (encodedBoxDepth2 ^ 0x912baf2222396db4L)), dilation.add(Float.intBitsToFloat((int) (encodedSleeveDepth ^ 0x912baf2222396db4L)))), FloatBounds.ZERO);
        return meshDefinition;
    }

    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        // The overlays join the superclass's second group, so code that walks that group treats
        // them like the base parts.
        return Iterables.concat(super.getSecondChildren(), ImmutableList.of(this.leftPants, this.rightPants, this.leftSleeve, this.rightSleeve, this.jacket));
    }

    @Override
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // With the inherited playing flag set, the superclass draws the model its own way and the
        // cape transform is skipped.
        if (this.playing) {
            super.render(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
        } else {
            // Head, hat, arms and sleeves are drawn inside the cape transform, and body, jacket
            // and legs outside it, so only the first group turns with the body's extra rotation.
            // The ear and the cloak are drawn only through renderHand and renderCape.
            applyCapeTransform(poseStack);
            ModelPart[] parts = new ModelPart[]{this.head, this.hat, this.rightArm, this.leftArm, this.leftSleeve, this.rightSleeve};
            for (ModelPart part : parts) {
                part.render(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
            }
            restoreCapeTransform(poseStack);
            parts = new ModelPart[]{this.body, this.jacket, this.rightLeg, this.leftLeg, this.leftPants, this.rightPants};
            for (ModelPart part : parts) {
                part.render(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
            }
        }
    }
    /**
     * Turns the stack about the centre of the body's first box: move to the centre, rotate, move
     * back. A nonzero extraRotationY is the only trigger; extraRotationX adds a turn about the up
     * axis first and is ignored when extraRotationY is zero. The centre is divided by a decoded
     * scale to convert box units to stack units. The body must have at least one box.
     */
    public void applyCapeTransform(PoseStack stack) {
        if (this.body.extraRotationY != 0.0f) {
            stack.pushPose();
            ModelPart.ModelBox cube = this.body.boxes.get(0);
            stack.translate(cube.centerX() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)), cube.centerY() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)), cube.centerZ() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)));
            if (this.body.extraRotationX != 0.0f) {
                stack.mulPose(FloatVector3.UP.rotation(this.body.extraRotationX));
            }
            stack.mulPose(FloatVector3.EAST.rotation(this.body.extraRotationY));
            stack.translate(-cube.centerX() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)), -cube.centerY() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)), -cube.centerZ() / Float.intBitsToFloat((int) (encodedScale ^ 0xe5a3bc4423ff05ccL)));
        }
    }

    /**
     * Pops only under the same test as applyCapeTransform. If extraRotationY changes between the
     * two calls, the stack is left one entry too deep or popped one too far.
     */
    public void restoreCapeTransform(PoseStack stack) {
        if (this.body.extraRotationY != 0.0f) {
            stack.popPose();
        }
    }

    /**
     * The ear takes the head's rotation but is drawn with posX and posY zeroed, so only the head's
     * turn and the ear's own Z offset carry over.
     */
    public void renderHand(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        this.ear.copyPoseFrom(this.head);
        this.ear.posX = 0.0f;
        this.ear.posY = 0.0f;
        this.ear.render(poseStack, consumer, light, overlay);
    }

    /**
     * Alpha is fixed at 1, so the cape is opaque whatever tint the caller passes.
     */
    public void renderCape(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b) {
        this.cloak.render(poseStack, consumer, light, overlay, r, g, b, 1.0f);
    }

    @Override
    public void animate(T livingEntity, float limbAngleProgress, float walkAnimationSpeed, float ageInTicks, float headYaw, float headPitch) {
        // The pose is reset first so a pose left from the last frame or from an emote does not
        // build up across frames.
        ModelPoseExporter.resetPose(this);
        super.animate(livingEntity, limbAngleProgress, walkAnimationSpeed, ageInTicks, headYaw, headPitch);
        // The overlays follow the base parts once before the emote, which keeps them matched when
        // no emote is playing.
        this.leftPants.copyPoseFrom(this.leftLeg);
        this.rightPants.copyPoseFrom(this.rightLeg);
        this.leftSleeve.copyPoseFrom(this.leftArm);
        this.rightSleeve.copyPoseFrom(this.rightArm);
        this.jacket.copyPoseFrom(this.body);
        // Four cloak placements: empty chest and crouching, empty chest and standing (both offsets
        // 0), chest item and crouching, and chest item and standing, each with its own decoded Z
        // and Y.
        if (livingEntity.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            if (livingEntity.isCrouching()) {
                this.cloak.posZ = Float.intBitsToFloat((int) (encodedCloakOffsetA ^ 0xa43256d32ea6d00dL));
                this.cloak.posY = Float.intBitsToFloat((int) (encodedCloakOffsetB ^ 0xa43256d32ea6d00dL));
            } else {
                this.cloak.posZ = 0.0f;
                this.cloak.posY = 0.0f;
            }
        } else if (livingEntity.isCrouching()) {
            this.cloak.posZ = Float.intBitsToFloat((int) (encodedCloakOffsetC ^ 0xa43256d32ea6d00dL));
            this.cloak.posY = Float.intBitsToFloat((int) (encodedCloakOffsetD ^ 0xa43256d32ea6d00dL));
        } else {
            this.cloak.posZ = Float.intBitsToFloat((int) (encodedCloakOffsetE ^ 0xa43256d32ea6d00dL));
            this.cloak.posY = Float.intBitsToFloat((int) (encodedCloakOffsetF ^ 0xa43256d32ea6d00dL));
        }
        // Only Deadmau5Entity players carry emotes; other living entities keep the vanilla pose.
        if (livingEntity instanceof Deadmau5Entity) {
            Deadmau5Entity clientPlayer = (Deadmau5Entity) livingEntity;
            AnimationPlayer player = clientPlayer.getCurrentEmote();
            if (player != null) {
                // The emote moves the base parts after the cloak is placed, so it can override any
                // of them.
                player.applyPose(this);
            }
        }
        // Runs after the emote so the hat and overlays match the final pose; before the emote they
        // would lag one step behind it. The hat is copied only here.
        this.hat.copyPoseFrom(this.head);
        this.leftPants.copyPoseFrom(this.leftLeg);
        this.rightPants.copyPoseFrom(this.rightLeg);
        this.leftSleeve.copyPoseFrom(this.leftArm);
        this.rightSleeve.copyPoseFrom(this.rightArm);
        this.jacket.copyPoseFrom(this.body);
    }

    @Override
    public void setAllVisible(boolean visible) {
        // The superclass handles the base parts; these are the parts it does not know about,
        // including the ear and cloak.
        super.setAllVisible(visible);
        this.leftSleeve.visible = visible;
        this.rightSleeve.visible = visible;
        this.leftPants.visible = visible;
        this.rightPants.visible = visible;
        this.jacket.visible = visible;
        this.cloak.visible = visible;
        this.ear.visible = visible;
    }

    @Override
    public void handle(MainHand arm, PoseStack poseStack) {
        // For slim arms the arm is shifted sideways by a decoded amount, +f for the right arm and
        // −f for the left, transformed, and shifted back, so the model's own pose is unchanged
        // afterwards.
        ModelPart handModel = this.getArm(arm);
        if (this.slimArms) {
            float f = Float.intBitsToFloat((int) (encodedCheckVariable ^ 0xaa9fa2f5ffafe9c3L)) * (float) (arm == MainHand.RIGHT ? 1 : -1);
            handModel.posX += f;
            handModel.applyTransform(poseStack);
            handModel.posX -= f;
        } else {
            handModel.applyTransform(poseStack);
        }
    }

    /**
     * Picks uniformly among the parts with boxes. An empty list would make nextInt throw
     * IllegalArgumentException.
     */
    public ModelPart randomPart(Random random) {
        return this.childParts.get(random.nextInt(this.childParts.size()));
    }

    // Float constants are kept as XOR-masked bit patterns and decoded with Float.intBitsToFloat.
    public static volatile long encodedRightArmU = 7986096953152335284L;

    public static volatile long encodedRightArmV = 7986096953160723892L;

    public static volatile long encodedBodyU = 7986096951998901684L;

    public static volatile long encodedBodyV = -7986096951987180108L;

    public static volatile long encodedLeftArmU = 7986096953154432436L;

    public static volatile long encodedCloakU = -7986096951985082956L;

    public static volatile long encodedCloakV = -7986096951974597196L;

    public static volatile long encodedCloakW = -7986096953157390924L;

    public static volatile long encodedSleeveDepth = -7986096953165779532L;

    public static volatile long encodedBoxSize = 7986096953148140980L;

    public static volatile long encodedBoxDepth = -7986096951995568716L;

    public static volatile long encodedBoxHeight = -7986096951978791500L;

    public static volatile long encodedBoxDepth2 = -7986096951991374412L;

    public static volatile long encodedArmPivotX = -7986096951993471564L;

    public static volatile long encodedArmPivotY = -7986096952001860172L;

    public static volatile long encodedLegPivotX = -7986096953147892089L;

    public static volatile long encodedPantsPivotX = 7986096952000011911L;

    public static volatile long encodedJacketX = 7986096953156529588L;

    public static volatile long encodedJacketY = -7986096951982985804L;

    /**
     * The scale used by applyCapeTransform is masked with a different key from the layer constants
     * above.
     */
    public static volatile long encodedScale = -1899467615923927604L;

    /**
     * The six cloak offsets used by animate share one mask, different from the scale's.
     */
    public static volatile long encodedCloakOffsetA = -6615129438129102018L;

    public static volatile long encodedCloakOffsetB = -6615129438125679424L;

    public static volatile long encodedCloakOffsetC = -6615129438143166057L;

    public static volatile long encodedCloakOffsetD = -6615129438115193664L;

    public static volatile long encodedCloakOffsetE = 6615129436556238016L;

    public static volatile long encodedCloakOffsetF = 6615129436570208663L;

    /**
     * Decoded with its own mask in handle and multiplied by the arm's sign.
     */
    public static volatile long encodedCheckVariable = -6152019389581366845L;
}
