/*
 * Draws the bee-stinger texture, with countFor reporting the entity's stinger count to the
 * BurstParticleSpawner base. spawnParticle takes a direction vector (dx, dy, dz), turns the pose
 * stack to follow it, scales and shifts it, and then emits four crossed textured quads, one vertex
 * at a time, through renderQuad. The static fields hold the angles, scale, offset and texture
 * coordinates used there. The static block fills the working fields from the raw ones, and each
 * use turns a field back into a float or double with a second XOR and a bit reinterpretation.
 */
package app.core;

public class BeeStingerLayer<T extends LivingEntity, M extends PlayerModel2<T>> extends BurstParticleSpawner<T, M> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/bee/bee_stinger.png");
    public static volatile long angleScale;
    public static volatile long yawAngle;
    public static volatile long offsetX;
    public static volatile long offsetZ;
    public static volatile long stingerScale;
    public static volatile long pitchAngle;
    public static volatile long xTranslation;
    public static volatile long textureU1;
    public static volatile long textureU2;
    public static volatile long rawOffsetU;
    public static volatile long rawU1;
    public static volatile long rawScale;
    public static volatile long rawZ;
    public static volatile long rawPitch;
    public static volatile long rawV;
    public static volatile long rawOffsetX;
    public static volatile long rawYaw;
    /**
     * rawAngleScale is set by its declaration, and the other raw fields are set in the static
     * block below. Static initializers run in textual order, so every raw value is in place before
     * the XOR lines read it.
     */
    public static volatile long rawAngleScale = -5950131152470560565L;

   static {
      rawYaw = -1360009152319606581L;
      rawOffsetX = -1360009151861641013L;
      rawV = -1360009151802920757L;
      rawPitch = -1360009151811309365L;
      rawZ = -1360009152327995189L;
      rawScale = -5970569269744652085L;
      rawU1 = 1360009151837745355L;
      rawOffsetU = -1360009152288411445L;
      // Each derived field is its raw field XORed with one shared mask. These lines must stay
      // after the raw assignments, or they would read zero.
      textureU2 = rawOffsetU ^ 0x4dd4d87e813f29dfL;
      textureU1 = rawU1 ^ 0x4dd4d87e813f29dfL;
      xTranslation = rawScale ^ 0x4dd4d87e813f29dfL;
      pitchAngle = rawZ ^ 0x4dd4d87e813f29dfL;
      stingerScale = rawPitch ^ 0x4dd4d87e813f29dfL;
      offsetZ = rawV ^ 0x4dd4d87e813f29dfL;
      offsetX = rawOffsetX ^ 0x4dd4d87e813f29dfL;
      yawAngle = rawYaw ^ 0x4dd4d87e813f29dfL;
      angleScale = rawAngleScale ^ 0x4dd4d87e813f29dfL;
   }

    public BeeStingerLayer(LivingEntityRenderer<T, M> renderer) {
      super(renderer);
   }

   @Override
   protected int countFor(T entity) {
      return entity.getStingerCount();
   }

   @Override
   protected void spawnParticle(PoseStack poseStack, GoalController bufferSource, int packedLight, Entity2 entity, float dx, float dy, float dz, float partialTicks) {
      // horizontalDistance is the length of (dx, dz), so the two atan2 calls give the heading in
      // the horizontal plane and the elevation above it. For dx=3, dy=4, dz=0 the distance is 3,
      // and pitch comes from atan2(4, 3).
      float horizontalDistance = MathHelper.sqrt(dx * dx + dz * dz);
      // atan2 returns radians, and both angles are multiplied by the same factor from angleScale
      // before they go to rotationDegrees.
      float yaw = (float)(Math.atan2(dx, dz) * Double.longBitsToDouble(angleScale ^ 0xa0f49e9f733e9914L));
      float pitch = (float)(Math.atan2(dy, horizontalDistance) * Double.longBitsToDouble(angleScale ^ 0xa0f49e9f733e9914L));
      poseStack.translate(0.0, 0.0, 0.0);
      // The rotations stack in this order: yaw about the up axis, less a fixed angle, then pitch
      // about the south axis, then a fixed tilt about the east axis.
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(yaw - Float.intBitsToFloat((int)(yawAngle ^ 0xa0f49e9f733e9914L))));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(pitch));
      float xOffset = 0.0F;
      Float.intBitsToFloat((int)(offsetX ^ 0xa0f49e9f733e9914L));
      float yOffset = 0.0F;
      Float.intBitsToFloat((int)(offsetZ ^ 0xa0f49e9f733e9914L));
      Float.intBitsToFloat((int)(stingerScale ^ 0xa0f49e9f733e9914L));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(pitchAngle ^ 0xa0f49e9f733e9914L))));
      // The scale is uniform on all three axes, and the shift along x follows it. Both come after
      // the rotations, so they act in the rotated frame.
      poseStack.scale(Float.intBitsToFloat((int)(stingerScale ^ 0xa0f49e9f733e9914L)), Float.intBitsToFloat((int)(stingerScale ^ 0xa0f49e9f733e9914L)), Float.intBitsToFloat((int)(stingerScale ^ 0xa0f49e9f733e9914L)));
      poseStack.translate(Double.longBitsToDouble(xTranslation ^ 0xa0f49e9f733e9914L), 0.0, 0.0);
      // One buffer for the stinger texture is fetched once and reused by all sixteen vertices
      // written in the loop.
      VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType3.forTexture(TEXTURE));

      // The loop always runs four times, whatever the input. Each pass adds one more fixed
      // rotation about the east axis on top of the earlier ones, so the quads sit at cumulative
      // angles, and the pose is read again after each rotation.
      for(int stingerCount = 0; stingerCount < 4; ++stingerCount) {
         poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(yawAngle ^ 0xa0f49e9f733e9914L))));
         PoseStack.PoseEntry pose = poseStack.peek();
         Matrix4f matrix4f = pose.getPose();
         Matrix3f matrix3f = pose.getNormal();
         // These four calls write one quad's corners in order: (U1, -1) with uv (0,0), (U2, -1)
         // with uv (offsetX,0), (U2, 1) with uv (offsetX,offsetZ), and (U1, 1) with uv
         // (0,offsetZ).
         renderQuad(vertexConsumer, matrix4f, matrix3f, Float.intBitsToFloat((int)(textureU1 ^ 0xa0f49e9f733e9914L)), -1, 0.0F, 0.0F, packedLight);
         renderQuad(vertexConsumer, matrix4f, matrix3f, Float.intBitsToFloat((int)(textureU2 ^ 0xa0f49e9f733e9914L)), -1, Float.intBitsToFloat((int)(offsetX ^ 0xa0f49e9f733e9914L)), 0.0F, packedLight);
         renderQuad(vertexConsumer, matrix4f, matrix3f, Float.intBitsToFloat((int)(textureU2 ^ 0xa0f49e9f733e9914L)), 1, Float.intBitsToFloat((int)(offsetX ^ 0xa0f49e9f733e9914L)), Float.intBitsToFloat((int)(offsetZ ^ 0xa0f49e9f733e9914L)), packedLight);
         renderQuad(vertexConsumer, matrix4f, matrix3f, Float.intBitsToFloat((int)(textureU1 ^ 0xa0f49e9f733e9914L)), 1, 0.0F, Float.intBitsToFloat((int)(offsetZ ^ 0xa0f49e9f733e9914L)), packedLight);
      }

   }

   /**
    * Writes a single vertex, not a whole quad. The vertex has position (x, dx, 0) through pose,
    * opaque white colour, texture coordinate (z, dz), the fixed DamageOverlay overlay, the given
    * light, and an up-facing normal through the normal matrix.
    */
   private static void renderQuad(VertexConsumer vertexConsumer, Matrix4f pose, Matrix3f normal, float x, int dx, float z, float dz, int packedLight) {
      vertexConsumer.vertex(pose, x, dx, 0.0F).color(255, 255, 255, 255).uv(z, dz).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight).normal(normal, 0.0F, 1.0F, 0.0F).endVertex();
   }
}
