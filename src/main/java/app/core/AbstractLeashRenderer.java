/*
 * Draws a mob through the living-entity renderer and then, if the mob has a leash holder, a leash
 * from an anchor on the mob to the holder's interpolated position. The leash is two passes of 25
 * vertex pairs each, placed relative to the translated anchor. It has a parabolic sag, alternating
 * shade, and block and sky light blended between the two ends. isInView also accepts the mob when
 * only its holder's look origin is in the frustum.
 */
package app.core;

public abstract class AbstractLeashRenderer<T extends MobEntity, M extends ModelAnimator<T>> extends LivingEntityRenderer<T, M> {
    /**
     * Matches the 24 that the loops and renderLeashSegment use as the last segment index, which
     * gives 25 points from 0 to 24.
     */
    public static final int SEGMENT_COUNT = 24;

    public AbstractLeashRenderer(ProcessorFactory.ProcessorContext parent, M model, float f) {
        super(parent, model, f);
    }

    protected boolean isVisibleTo(T mob) {
        // True only when the parent agrees and either the name is set to always show, or the mob
        // is named and is the model's crosshairPickEntity.
        return super.isVisibleTo(mob) && (mob.isCustomNameVisible() || mob.hasCustomName() && mob == this.model.crosshairPickEntity);
    }

    public boolean isInView(T mob, BoatSeatBase frustum, double x, double y, double z) {
        if (super.isInView(mob, frustum, x, y, z)) {
            return true;
        } else {
            Entity2 leashHolder = mob.getLeashHolder();
            // A null holder gives false, so a mob outside the frustum with no leash stays culled.
            return leashHolder != null && frustum.isValidTarget(leashHolder.getLookOrigin());
        }
    }

    public void render(T mob, float f, float tickDelta, PoseStack matrixStack, GoalController bufferSource, int i) {
        super.render(mob, f, tickDelta, matrixStack, bufferSource, i);
        Entity2 leashHolder = mob.getLeashHolder();
        if (leashHolder != null) {
            renderLeash(mob, tickDelta, matrixStack, bufferSource, leashHolder);
        }

    }

    private <E extends Entity2> void renderLeash(T mob, float tickDelta, PoseStack matrixStack, GoalController bufferSource, E e) {
		// With the fancy flag set and GameSettings.renderLeashes off, nothing is drawn and the
		// pose stack is left untouched.
		if (Feature2.isFancy() && !GameSettings.renderLeashes) {
			return;
		}
        matrixStack.pushPose();
        Vec32 holderPos = e.getPosition(tickDelta);
        // Adding pi/2 to the interpolated pitch in radians makes a zero pitch leave the anchor unrotated.
        double angle = (double)(MathHelper.lerp(tickDelta, LivingEntity.getPrevRotationPitch(mob), LivingEntity.getRotationPitch(mob)) * MathHelper.DEG_TO_RAD) + Math.PI / 2D;
        Vec32 anchor = mob.getLeashAnchor();
        // Rotates the anchor's x/z offset by angle. For example, a pitch of 90 degrees gives angle
        // pi, so offsetX = -anchor.z and offsetZ = anchor.x.
        double offsetX = Math.cos(angle) * anchor.z + Math.sin(angle) * anchor.x;
        double offsetZ = Math.sin(angle) * anchor.z - Math.cos(angle) * anchor.x;
        double startX = MathHelper.lerp(tickDelta, Entity2.getXOld(mob), mob.getX()) + offsetX;
        double startY = MathHelper.lerp(tickDelta, Entity2.getYOld(mob), mob.getY()) + anchor.y;
        double startZ = MathHelper.lerp(tickDelta, Entity2.getZOld(mob), mob.getZ()) + offsetZ;
        // After this translate the matrix origin is the leash start, so segment vertices are given
        // relative to it, and dx, dy, dz are the holder minus that start.
        matrixStack.translate(offsetX, anchor.y, offsetZ);
        float dx = (float)(holderPos.x - startX);
        float dy = (float)(holderPos.y - startY);
        float dz = (float)(holderPos.z - startZ);
        float leashWidth = 0.025F;
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType3.leash());
        Matrix4f matrix = matrixStack.peek().getPose();
        // For dx=3, dz=4: length 5, widthScale = 0.025/2/5 = 0.0025, sideX = 0.01, sideZ = 0.0075.
        float widthScale = 1.0F / MathHelper.sqrt(dx * dx + dz * dz) * 0.025F / 2.0F;
        // Scaling (dz, dx) gives a horizontal offset at right angles to the leash. It is applied
        // as -sideX, +sideZ on one vertex and the reverse on the other, so each pair is 0.025
        // wide.
        float sideX = dz * widthScale;
        float sideZ = dx * widthScale;
        BlockPos mobBlockPos = new BlockPos(mob.getEyePosition(tickDelta));
        BlockPos holderBlockPos = new BlockPos(e.getEyePosition(tickDelta));
        // Block light at each end comes from that entity's own renderer, and sky light from the
        // mob's level; renderLeashSegment blends them along the leash.
        int mobBlockLight = this.getBlockLight(mob, mobBlockPos);
        int holderBlockLight = this.model.getRenderer(e).getBlockLight(e, holderBlockPos);
        int mobSkyLight = mob.level.getLightFor(LightType.SKY, mobBlockPos);
        int holderSkyLight = mob.level.getLightFor(LightType.SKY, holderBlockPos);
        if (Feature2.isFancy())
			GameSettings.beginLeashPass();
        // The first pass runs from mob to holder, and each pair spans heights y+0.025 and y. The
        // reversed second pass spans y and y+0.025, so the two ribbons cross and the leash shows
        // from any side.
        for(int segment = 0; segment <= 24; ++segment) {
            renderLeashSegment(vertexConsumer, matrix, dx, dy, dz, mobBlockLight, holderBlockLight, mobSkyLight, holderSkyLight, 0.025F, 0.025F, sideX, sideZ, segment, false);
        }

        // Runs from 24 back to 0 and passes true, which flips which segments are darkened.
        for(int segment = 24; segment >= 0; --segment) {
            renderLeashSegment(vertexConsumer, matrix, dx, dy, dz, mobBlockLight, holderBlockLight, mobSkyLight, holderSkyLight, 0.025F, 0.0F, sideX, sideZ, segment, true);
        }
        if (Feature2.isFancy())
			GameSettings.endLeashPass();
        // Pops the pose pushed above, so the translate does not leak into later rendering; the
        // early return happens before the push.
        matrixStack.popPose();
    }

    /**
     * Takes dx, dy, dz from renderLeash in its first three floats and the side offsets in m and n;
     * the two half-width values set the heights of the pair's two vertices.
     */
    private static void renderLeashSegment(VertexConsumer vertexConsumer, Matrix4f matrix4f, float leashedEntityX, float leashedEntityY, float leashedEntityZ, int leashedEntityBlockLight, int holdingEntityBlockLight, int leashedEntitySkyLight, int holdingEntitySkyLight, float offsetALeashHalfWidth, float offsetBLeashHalfWidth, float m, float n, int segmentNum, boolean isLeashKnot) {
        float red = 0.5F;
        float green = 0.4F;
        float blue = 0.3F;
        // Darkens every other segment by 0.7 to stripe the leash: even segments in the first pass,
        // odd ones in the second.
        if (segmentNum % 2 == (isLeashKnot ? 1 : 0)) {
            red *= 0.7F;
            green *= 0.7F;
            blue *= 0.7F;
        }
        // h runs from 0 at the mob end to 1 at the holder end.
        float h = (float)segmentNum / 24.0F;
        int segBlockLight = MathHelper.lerp(h, leashedEntityBlockLight, holdingEntityBlockLight);
        int segSkyLight = MathHelper.lerp(h, leashedEntitySkyLight, holdingEntitySkyLight);
        int segBrightness = LightUtil.pack(segBlockLight, segSkyLight);
        float pos1X = leashedEntityX * h;
        // y follows a parabola that meets 0 and dy at the ends and hangs below the straight line.
        // At h = 0.5, dy = 2 gives 0.5 and dy = -2 gives -1.5, against 1 and -1 for a straight
        // line.
        float pos1Y = leashedEntityY > 0.0F ? leashedEntityY * h * h : leashedEntityY - leashedEntityY * (1.0F - h) * (1.0F - h);
        float pos1Z = leashedEntityZ * h;
        vertexConsumer.vertex(matrix4f, pos1X - m, pos1Y + offsetBLeashHalfWidth, pos1Z + n).color(red, green, blue, 1.0F).lightFromInt(segBrightness).endVertex();
        vertexConsumer.vertex(matrix4f, pos1X + m, pos1Y + offsetALeashHalfWidth - offsetBLeashHalfWidth, pos1Z - n).color(red, green, blue, 1.0F).lightFromInt(segBrightness).endVertex();
    }

}
