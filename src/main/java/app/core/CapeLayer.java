/*
 * Draws a player's cape as a layer on the player model, tilting it by how far a trailing cloak
 * position has drifted from the player's own position. Every position and angle is interpolated
 * between the previous and current tick with partialTicks. The three cape angles are kept in
 * fields on the player and eased toward new targets each frame, so the cape swings smoothly. The
 * vertex buffer and texture come from the cape profile's style and a cosmetics option. The tuning
 * numbers are masked longs, each decoded where it is used.
 */
package app.core;

public class CapeLayer extends EntityRendererBase<Deadmau5Entity, PlayerModel2<Deadmau5Entity>> {

    public CapeLayer(EntityTrackingSource<Deadmau5Entity, PlayerModel2<Deadmau5Entity>> modelRendererIn) {
        super(modelRendererIn);
    }

    /**
     * Nothing is drawn or pushed unless every check passes, so an early return leaves the pose
     * stack untouched.
     */
    @Override
    public void render(PoseStack matrixstack, GoalController buffer, int packedLightIn, Deadmau5Entity player, float limbSwing,
                           float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        BackpackModel current = player.getBackpack();
        // Returns when the player's backpack exists but does not show the cape. Drawing continues
        // only with no backpack or one that shows the cape.
        if (current != null && !current.isShowCape()) return;
        // All five must hold: a custom cape, a visible player, the cape model part enabled, a
        // non-null cape texture, and no elytra in the chest slot.
        if (player.hasCustomCape() && !player.isInvisible()
                && player.isModelPartShown(PlayerModelPart.CAPE) && player.getCapeTexture() != null
                && !player.getItemBySlot(EquipmentSlot.CHEST).is(Items.elytra)) {
            getModel().applyCapeTransform(matrixstack);
            // The push and its matching pop at the end hold the translate and the three rotations,
            // so they do not carry over into later layers drawn with the same stack.
            matrixstack.pushPose();

            matrixstack.translate(0.0D,0.0D, Double.longBitsToDouble(translateZKey ^ 0x5a8c7942d7eb88d1L));

            // Each axis subtracts the interpolated player coordinate from the interpolated cloak
            // coordinate. For example, cloak 9 to 10 and player 10 to 11 at partialTicks 0.5 give
            // 9.5 - 10.5 = -1.
            double dx = MathHelper.lerp(partialTicks, PlayerEntity.getPrevCloakX(player), PlayerEntity.getCloakX(player))
                    - MathHelper.lerp(partialTicks, Entity2.getPrevX(player), player.getX());
            double dy = MathHelper.lerp(partialTicks, PlayerEntity.getPrevCloakY(player), PlayerEntity.getCloakY(player))
                    - MathHelper.lerp(partialTicks, Entity2.getPrevY(player), player.getY());
            double dz = MathHelper.lerp(partialTicks, PlayerEntity.getPrevCloakZ(player), PlayerEntity.getCloakZ(player))
                    - MathHelper.lerp(partialTicks, Entity2.getPrevZ(player), player.getZ());
            // Manual linear interpolation. With prev 80, current 90 and partialTicks 0.25 this
            // gives 80 + 0.25 * 10 = 82.5.
            float f = LivingEntity.getPrevRotationPitch(player)
                    + partialTicks * (LivingEntity.getRotationPitch(player) - LivingEntity.getPrevRotationPitch(player));
            // sin and negCos rotate the horizontal offset (dx, dz) into the frame of this angle:
            // forward takes dx*sin + dz*negCos and sideways takes dx*negCos - dz*sin.
            double sin = (double) MathHelper.sin(f * Float.intBitsToFloat((int) (angleScaleKey ^ 0x5a8c7942d7eb88d1L)));
            double negCos = (double) (-MathHelper.cos(f * Float.intBitsToFloat((int) (angleScaleKey ^ 0x5a8c7942d7eb88d1L))));
            // Vertical drift, scaled and clamped between two decoded bounds.
            float lift = MathHelper.clamp((float) dy * Float.intBitsToFloat((int) (liftScaleKey ^ 0x5a8c7942d7eb88d1L)),
                    Float.intBitsToFloat((int) (liftMinKey ^ 0x5a8c7942d7eb88d1L)),
                    Float.intBitsToFloat((int) (liftMaxKey ^ 0x5a8c7942d7eb88d1L)));
            // forward is the forward share of the offset, clamped to a non-negative range.
            float forward = MathHelper.clamp(
                    (float) (dx * sin + dz * negCos) * Float.intBitsToFloat((int) (swingScaleKey ^ 0x5a8c7942d7eb88d1L)), 0.0F,
                    Float.intBitsToFloat((int) (swingMaxKey ^ 0x5a8c7942d7eb88d1L)));
            // sideways is the sideways share, using the same scale factor as forward.
            float sideways = MathHelper.clamp(
                    (float) (dx * negCos - dz * sin) * Float.intBitsToFloat((int) (swingScaleKey ^ 0x5a8c7942d7eb88d1L)),
                    Float.intBitsToFloat((int) (sideMinKey ^ 0x5a8c7942d7eb88d1L)),
                    Float.intBitsToFloat((int) (sideMaxKey ^ 0x5a8c7942d7eb88d1L)));
            if (forward < 0.0F) {
                forward = 0.0F;
            }

            // A second, separate cap on forward applies after the clamp above.
            if (forward > Float.intBitsToFloat((int) (swingLimitKey ^ 0x5a8c7942d7eb88d1L))) {
                forward = Float.intBitsToFloat((int) (swingLimitKey ^ 0x5a8c7942d7eb88d1L));
            }

            // Floor for lift before the walk bob and crouch terms are added. Those additions are not
            // bounded by it.
            if (lift < Float.intBitsToFloat((int) (liftLimitKey ^ 0x5a8c7942d7eb88d1L))) {
                lift = Float.intBitsToFloat((int) (liftLimitKey ^ 0x5a8c7942d7eb88d1L));
            }

            // The interpolated xRot multiplies the walk bob below, so the bob's amplitude grows or
            // shrinks with it.
            float xRot = MathHelper.lerp(partialTicks, PlayerEntity.getXRotO(player), PlayerEntity.getXRot(player));
            // The walk bob is sin(interpolated walk distance * bob factor) * liftMax factor *
            // xRot. It is added after the floor above, so lift can end up below that floor.
            lift += MathHelper.sin(MathHelper.lerp(partialTicks, Entity2.getPrevWalkDist(player), Entity2.getWalkDist(player))
                    * Float.intBitsToFloat((int) (bobKey ^ 0x5a8c7942d7eb88d1L)))
                    * Float.intBitsToFloat((int) (liftMaxKey ^ 0x5a8c7942d7eb88d1L)) * xRot;
            if (player.isCrouching()) {
                lift += Float.intBitsToFloat((int) (crouchKey ^ 0x5a8c7942d7eb88d1L));
            }

            // The blend factor is frame time scaled and clamped to [blendMin, 1]. Because it is at
            // most 1, a frame can reach the target but never overshoot it. For example, a factor
            // of 0.3 moves an angle of 10 toward 20 to 13.
            float flightScale = Feature2.clamp(
                    Feature2.getFrameTime() * Float.intBitsToFloat((int) (sideMaxKey ^ 0x5a8c7942d7eb88d1L)),
                    Float.intBitsToFloat((int) (blendMinKey ^ 0x5a8c7942d7eb88d1L)),
                    1.0F);

            // The three angles live on the player and persist between frames. Each frame eases
            // them from their stored value toward the target, here the decoded bob constant plus
            // half of forward plus lift.
            player.capeRotationX = MathHelper.lerp(flightScale, player.capeRotationX, Float.intBitsToFloat((int) (bobKey ^ 0x5a8c7942d7eb88d1L)) + forward / 2.0F + lift);
            // Half of sideways goes to Z and is subtracted from the Y base, so the two angles move
            // in opposite directions.
            player.capeRotationZ = MathHelper.lerp(flightScale, player.capeRotationZ, sideways / 2.0F);
            player.capeRotationY = MathHelper.lerp(flightScale, player.capeRotationY,
                    Float.intBitsToFloat((int) (rollBaseKey ^ 0x5a8c7942d7eb88d1L)) - sideways / 2.0F);

            // Rotations do not commute, so reordering X, Z and Y changes how the cape hangs.
            matrixstack.mulPose(FloatVector3.EAST.rotationDegrees(player.capeRotationX));
            matrixstack.mulPose(FloatVector3.SOUTH.rotationDegrees(player.capeRotationZ));
            matrixstack.mulPose(FloatVector3.UP.rotationDegrees(player.capeRotationY));

            // This call cannot return null here, because the guard above already checked the same
            // call.
            CapeProfile cape = player.getCapeTexture();
            VertexConsumer ivertexbuilder;

            // A TEXTURE-style cape, or any cape while parallax capes are enabled, takes the
            // per-style branch. Otherwise the profile's primary cape is drawn with the plain cape
            // render type.
            if (cape.getStyle() == CapeRenderType.TEXTURE
                    || Minecraft.getInstance().options.config.cosmetics.parallaxCapes) {
                if (cape.getStyle() == CapeRenderType.PARALLAX) {
                    ivertexbuilder = buffer.getBuffer(RenderType3.parallaxFront(cape.getFrontCape()));
                    getModel().renderCape(matrixstack, ivertexbuilder, packedLightIn,
                            DamageOverlay.OVERLAY_VALUE, 1F, 1F, 1F);
                    // The back layer is optional and reuses the same pose as the front.
                    if (cape.getBackCape() != null) {
                        VertexConsumer backConsumer = buffer.getBuffer(RenderType3.parallaxBack(cape.getBackCape()));
                        getModel().renderCape(matrixstack, backConsumer, packedLightIn,
                                DamageOverlay.OVERLAY_VALUE, 1F, 1F, 1F);
                    }
                } else if (cape.getStyle() == CapeRenderType.END_PORTAL) {
                    // The end portal render type takes no texture, so the profile's images are not
                    // used here.
                    ivertexbuilder = buffer.getBuffer(RenderType3.endPortal());
                    getModel().renderCape(matrixstack, ivertexbuilder, packedLightIn,
                            DamageOverlay.OVERLAY_VALUE, 1F, 1F, 1F);
                } else {
                    // A TEXTURE-style cape is drawn from the player's own cape location, not from
                    // the profile.
                    ivertexbuilder = buffer
                            .getBuffer(RenderType3.cape(player.getCapeLocation()));
                    getModel().renderCape(matrixstack, ivertexbuilder, packedLightIn,
                            DamageOverlay.OVERLAY_VALUE, 1f, 1f, 1f);
                }
            } else {
                ivertexbuilder = buffer.getBuffer(RenderType3.cape(cape.getPrimaryCape()));
                getModel().renderCape(matrixstack, ivertexbuilder, packedLightIn,
                        DamageOverlay.OVERLAY_VALUE, 1f, 1f, 1f);
            }

            // The cape transform is restored before the pop, keeping the reverse order of the
            // setup at the top of the draw path.
            getModel().restoreCapeTransform(matrixstack);

            matrixstack.popPose();
        }
    }

    // Tuning constants, stored XOR-masked and decoded where they are used.
    public static volatile long translateZKey;
    /**
     * translateZKey is XORed as a full 64-bit long and read as a double. Every other key is cast
     * to int after the XOR and read as a float, so only its low 32 bits matter.
     */
    public static volatile long angleScaleKey;
    public static volatile long liftScaleKey;
    public static volatile long liftMinKey;
    public static volatile long liftMaxKey;
    public static volatile long swingScaleKey;
    public static volatile long swingMaxKey;
    public static volatile long sideMinKey;
    public static volatile long sideMaxKey;
    public static volatile long swingLimitKey;
    public static volatile long liftLimitKey;
    public static volatile long bobKey;
    public static volatile long crouchKey;
    public static volatile long blendMinKey;
    /**
     * The fields are public, static and volatile, so a change made anywhere is seen by the next
     * frame's decode.
     */
    public static volatile long rollBaseKey = 6524723287025486033L;
    static {
        blendMinKey = 6524723288475197403L;
        crouchKey = 6524723287046719697L;
        bobKey = 6524723287064021201L;
        liftLimitKey = -6524723288431949615L;
        swingLimitKey = 6524723287024371921L;
        sideMaxKey = 6524723287049341137L;
        sideMinKey = -6524723288448726831L;
        swingMaxKey = 6524723287027452113L;
        swingScaleKey = 6524723287029942481L;
        liftMaxKey = 6524723287043049681L;
        liftMinKey = -6524723288434046767L;
        liftScaleKey = 6524723287057729745L;
        angleScaleKey = 6524723288477102820L;
        translateZKey = 7299342424058071249L;
    }
}
