/*
 * Draws a minecart entity. It first shifts the pose by a jitter that depends on the entity id,
 * then snaps it onto the rail under its interpolated position and turns it along the rail. After
 * that it draws any carried block and finally the cart body. Numeric constants live in static long
 * fields that the static initializer forms by XOR of a seed field with one shared key. Each use
 * site XORs again with a second key and reinterprets the bits as a float or a double.
 */
package app.core;

public class MinecartRenderer<T extends AbstractMinecart> extends BlockEntityRenderer<T> {
   private static final ResourceLocation MINECART_LOCATION = new ResourceLocation("textures/entity/minecart.png");
   /**
    * Built once per renderer and reused for every minecart drawn.
    */
   protected final ModelAnimator<T> model4;
   // Encoded constants: each field is decoded by XOR with a fixed key at its use site.
   public static volatile long BASE_KEY;
   public static volatile long SPEED_KEY;
   public static volatile long MINECART_SCALE;
   public static volatile long GRAVITY_KEY;
   public static volatile long jitterMask;
   public static volatile long SCALE_KEY;
   public static volatile long DIVISOR_KEY;
   public static volatile long SIZE_KEY;
   public static volatile long ZERO_OFFSET_KEY;
   public static volatile long OFFSET_KEY;
   public static volatile long LENGTH_KEY;
   public static volatile long yawScale;
   public static volatile long yawDivisor;
   public static volatile long pitchScale;
   public static volatile long yOffset;
   public static volatile long yawBase;
   public static volatile long tiltDivisor;
   public static volatile long blockScale;
   public static volatile long blockOffsetX;
   public static volatile long blockYDivisor;
   public static volatile long blockOffsetZ;
   public static volatile long blockRotation;
   public static volatile long flipScale;
   public static volatile long flipBaseKey;
   public static volatile long rotationBaseKey;
   public static volatile long offsetZBaseKey;
   public static volatile long yDivisorBaseKey;
   public static volatile long offsetXBaseKey;
   public static volatile long blockScaleBaseKey;
   public static volatile long tiltBaseKey;
   public static volatile long yawBaseKey;
   public static volatile long yOffsetBaseKey;
   public static volatile long pitchScaleBaseKey;
   public static volatile long yawDivisorBaseKey;
   public static volatile long yawScaleBaseKey;
   public static volatile long lengthBaseKey;
   public static volatile long offsetBaseKey;
   public static volatile long zeroOffsetBaseKey;
   public static volatile long sizeBaseKey;
   public static volatile long divisorBaseKey;
   public static volatile long scaleBaseKey;
   public static volatile long jitterMaskBaseKey;
   public static volatile long gravityBaseKey;
   public static volatile long minecartScaleBaseKey;
   public static volatile long speedBaseKey;
   /**
    * Assigned in its declaration, which runs before the static block in textual order, so BASE_KEY
    * can be derived from it there.
    */
   public static volatile long baseKeySeed = 1852876402844703195L;

   static {
      // Seeds are assigned first because each derived field below reads its seed, so these lines
      // must stay ahead of the XOR lines.
      speedBaseKey = 4395569766697111389L;
      minecartScaleBaseKey = 4395569771400158395L;
      gravityBaseKey = 4395569767143635875L;
      jitterMaskBaseKey = 4395569767143668333L;
      scaleBaseKey = 4395569767261108842L;
      divisorBaseKey = 4395569768234187370L;
      sizeBaseKey = 4395569767336404997L;
      zeroOffsetBaseKey = 203506791958149738L;
      offsetBaseKey = -9019865244896626070L;
      lengthBaseKey = 9007255785571056234L;
      yawScaleBaseKey = 9036106970683898474L;
      yawDivisorBaseKey = 9009752944724105074L;
      pitchScaleBaseKey = 9030407102405507690L;
      yOffsetBaseKey = 204970313875421802L;
      yawBaseKey = 4395569768271149674L;
      tiltBaseKey = 4395569768236284522L;
      blockScaleBaseKey = 4395569767265303146L;
      offsetXBaseKey = -9016149923165668758L;
      yDivisorBaseKey = 4395569768242575978L;
      offsetZBaseKey = 207222113689107050L;
      rotationBaseKey = 4395569768262761066L;
      flipBaseKey = -4395569768224294294L;
      // Each derived field is its seed XORed with the same key, and render applies a second XOR
      // before converting the bits.
      flipScale = flipBaseKey ^ 0xed527fd8557b051L;
      blockRotation = rotationBaseKey ^ 0xed527fd8557b051L;
      blockOffsetZ = offsetZBaseKey ^ 0xed527fd8557b051L;
      blockYDivisor = yDivisorBaseKey ^ 0xed527fd8557b051L;
      blockOffsetX = offsetXBaseKey ^ 0xed527fd8557b051L;
      blockScale = blockScaleBaseKey ^ 0xed527fd8557b051L;
      tiltDivisor = tiltBaseKey ^ 0xed527fd8557b051L;
      yawBase = yawBaseKey ^ 0xed527fd8557b051L;
      yOffset = yOffsetBaseKey ^ 0xed527fd8557b051L;
      pitchScale = pitchScaleBaseKey ^ 0xed527fd8557b051L;
      yawDivisor = yawDivisorBaseKey ^ 0xed527fd8557b051L;
      yawScale = yawScaleBaseKey ^ 0xed527fd8557b051L;
      LENGTH_KEY = lengthBaseKey ^ 0xed527fd8557b051L;
      OFFSET_KEY = offsetBaseKey ^ 0xed527fd8557b051L;
      ZERO_OFFSET_KEY = zeroOffsetBaseKey ^ 0xed527fd8557b051L;
      SIZE_KEY = sizeBaseKey ^ 0xed527fd8557b051L;
      DIVISOR_KEY = divisorBaseKey ^ 0xed527fd8557b051L;
      SCALE_KEY = scaleBaseKey ^ 0xed527fd8557b051L;
      jitterMask = jitterMaskBaseKey ^ 0xed527fd8557b051L;
      GRAVITY_KEY = gravityBaseKey ^ 0xed527fd8557b051L;
      MINECART_SCALE = minecartScaleBaseKey ^ 0xed527fd8557b051L;
      SPEED_KEY = speedBaseKey ^ 0xed527fd8557b051L;
      BASE_KEY = baseKeySeed ^ 0xed527fd8557b051L;
   }

   public MinecartRenderer(ProcessorFactory.ProcessorContext context, VariantKey variantKey) {
      super(context);
      // The low 32 bits of the decoded long become the float shadow size.
      this.shadowSize = Float.intBitsToFloat((int)(BASE_KEY ^ 0x17639ab8c6279ab9L));
      this.model4 = new BoxModel<>(context.resolve(variantKey));
   }

   @Override
   public void render(T minecart, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
      super.render(minecart, entityYaw, partialTicks, poseStack, buffers, packedLight);
      // Balanced by the popPose at the end of render, so no transform made here leaks into later
      // draws.
      poseStack.pushPose();
      // Jitter: the id is multiplied, and then a quadratic in that product is formed, with long
      // overflow wrapping. Bit fields at shifts 16, 20 and 24 are each masked and go through the
      // same offset, divide, subtract and size scaling to give x, y and z offsets. The result
      // depends only on the id, so a cart gets the same offset in every frame.
      long l = (long) minecart.getId();
      long i1 = l * (SPEED_KEY ^ 0x33d51497995cca3bL);
      long j1 = i1 * i1 * (MINECART_SCALE ^ 0x33d51497995cca3bL) + i1 * (GRAVITY_KEY ^ 0x33d51497995cca3bL);
      long k1 = j1 >> 16 & (jitterMask ^ 0x33d51497995cca3bL);
      float f4 = ((float)k1 + Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL))) / Float.intBitsToFloat((int)(DIVISOR_KEY ^ 0x33d51497995cca3bL)) - Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL));
      float f = f4 * Float.intBitsToFloat((int)(SIZE_KEY ^ 0x33d51497995cca3bL));
      long i = j1 >> 20 & (jitterMask ^ 0x33d51497995cca3bL);
      float f1 = ((float)i + Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL))) / Float.intBitsToFloat((int)(DIVISOR_KEY ^ 0x33d51497995cca3bL)) - Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL));
      float f2 = f1 * Float.intBitsToFloat((int)(SIZE_KEY ^ 0x33d51497995cca3bL));
      long j = j1 >> 24 & (jitterMask ^ 0x33d51497995cca3bL);
      float f3 = ((float)j + Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL))) / Float.intBitsToFloat((int)(DIVISOR_KEY ^ 0x33d51497995cca3bL)) - Float.intBitsToFloat((int)(SCALE_KEY ^ 0x33d51497995cca3bL));
      float f5 = f3 * Float.intBitsToFloat((int)(SIZE_KEY ^ 0x33d51497995cca3bL));
      poseStack.translate((double)f, (double)f2, (double)f5);
      // Each coordinate is blended between the previous tick's value and the current one by
      // partialTicks, so 0.5 lands halfway. The rail lookups below use this blended point.
      double x = MathHelper.lerp((double)partialTicks, Entity2.getXOld(minecart), minecart.getX());
      double y = MathHelper.lerp((double)partialTicks, Entity2.getYOld(minecart), minecart.getY());
      double z = MathHelper.lerp((double)partialTicks, Entity2.getZOld(minecart), minecart.getZ());
      double d3 = Double.longBitsToDouble(ZERO_OFFSET_KEY ^ 0x33d51497995cca3bL);
      Vec32 railPos = minecart.getRailPositionAt(x, y, z);
      // The interpolated pitch stays in use when no rail is found or the rail direction has zero
      // length.
      float pitch = MathHelper.lerpAngle(partialTicks, minecart.xRotO, minecart.getXRot());
      // A null rail position skips rail alignment and leaves entityYaw as it was passed in.
      if (railPos != null) {
         // Two rail points one step on either side. Each null one falls back to the rail point
         // itself; if both fall back, the direction is zero and the angles are kept.
         Vec32 startPos = minecart.getRailPositionAtStep(x, y, z, Double.longBitsToDouble(ZERO_OFFSET_KEY ^ 0x33d51497995cca3bL));
         Vec32 endPos = minecart.getRailPositionAtStep(x, y, z, Double.longBitsToDouble(OFFSET_KEY ^ 0x33d51497995cca3bL));
         if (startPos == null) {
            startPos = railPos;
         }

         if (endPos == null) {
            endPos = railPos;
         }

         // Moves the pose from the interpolated position onto the rail. x and z go to the rail
         // point, and y goes to the sum of the two step heights divided by a decoded constant.
         poseStack.translate(railPos.x - x, (startPos.y + endPos.y) / Double.longBitsToDouble(LENGTH_KEY ^ 0x33d51497995cca3bL) - y, railPos.z - z);
         Vec32 direction = endPos.subtract(startPos.x, startPos.y, startPos.z);
         // Only a non-zero vector is normalized. atan2 of z over x gives the yaw in radians, and
         // atan of the normalized y gives the pitch; each is scaled by decoded constants.
         if (direction.length() != 0.0D) {
            direction = direction.normalize();
            entityYaw = (float)(Math.atan2(direction.z, direction.x) * Double.longBitsToDouble(yawScale ^ 0x33d51497995cca3bL) / Double.longBitsToDouble(yawDivisor ^ 0x33d51497995cca3bL));
            pitch = (float)(Math.atan(direction.y) * Double.longBitsToDouble(pitchScale ^ 0x33d51497995cca3bL));
         }
      }

      // The order matters: lift first, then yaw about the up axis, then pitch about the south
      // axis, so the pitch tilts within the already-yawed frame.
      poseStack.translate(0.0D, (double)Double.longBitsToDouble(yOffset ^ 0x33d51497995cca3bL), 0.0D);
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(yawBase ^ 0x33d51497995cca3bL)) - entityYaw));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(-pitch));
      // Hurt wobble: hurtTime is the remaining hurt time and damage is clamped at zero. It rotates
      // only while hurtTime is positive, and its sign follows the forward direction.
      float hurtTime = (float)minecart.getHurtTime() - partialTicks;
      float damage = minecart.getDamage() - partialTicks;
      if (damage < 0.0F) {
         damage = 0.0F;
      }

      if (hurtTime > 0.0F) {
         // The angle scales with both remaining hurt time and damage. For example, damage clamped
         // to 0 gives a zero angle even while hurtTime is positive.
         poseStack.mulPose(FloatVector3.EAST.rotationDegrees(MathHelper.sin(hurtTime) * hurtTime * damage / Float.intBitsToFloat((int)(tiltDivisor ^ 0x33d51497995cca3bL)) * (float)minecart.getForwardDirection()));
      }

      // The display offset is measured from 8, so an offset of 8 gives no vertical shift. Each
      // unit away from 8 moves the block by one over the decoded divisor.
      int displayOffset = minecart.getDisplayOffset();
      CachedBlockState blockstate = minecart.getDisplayBlockState();
      // The carried block is drawn unless its render shape is INVISIBLE. The inner push and pop
      // keep its scale, shift and turn away from the cart body drawn afterwards.
      if (blockstate.getRenderShape() != RenderMode.INVISIBLE) {
         poseStack.pushPose();
         float f9 = Float.intBitsToFloat((int)(blockScale ^ 0x33d51497995cca3bL));
         poseStack.scale(Float.intBitsToFloat((int)(blockScale ^ 0x33d51497995cca3bL)), f9, Float.intBitsToFloat((int)(blockScale ^ 0x33d51497995cca3bL)));
         poseStack.translate(Double.longBitsToDouble(blockOffsetX ^ 0x33d51497995cca3bL), (double)((float)(displayOffset - 8) / Float.intBitsToFloat((int)(blockYDivisor ^ 0x33d51497995cca3bL))), Double.longBitsToDouble(blockOffsetZ ^ 0x33d51497995cca3bL));
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(blockRotation ^ 0x33d51497995cca3bL))));
         this.renderMinecartContents(minecart, partialTicks, blockstate, poseStack, buffers, packedLight);
         poseStack.popPose();
      }

      // Scales x and y by the same decoded factor and leaves z at 1 before the body is drawn.
      poseStack.scale(Float.intBitsToFloat((int)(flipScale ^ 0x33d51497995cca3bL)), Float.intBitsToFloat((int)(flipScale ^ 0x33d51497995cca3bL)), 1.0F);
      // Animated with all-zero limb and head arguments.
      this.model4.animate(minecart, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
      // The texture comes from getTextureLocation, so a subclass that overrides it changes the
      // body texture without touching render.
      VertexConsumer vertexconsumer = buffers.getBuffer(this.model4.getTexture(this.getTextureLocation(minecart)));
      this.model4.render(poseStack, vertexconsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
      poseStack.popPose();
   }

   @Override
   public ResourceLocation getTextureLocation(T minecart) {
      return MINECART_LOCATION;
   }

   /**
    * Overridable hook for the carried block. The default draws the block state as an item through
    * the client's block renderer, inside the pose that render has already set up.
    */
   protected void renderMinecartContents(T minecart, float partialTicks, CachedBlockState state, PoseStack poseStack, GoalController buffers, int packedLight) {
      Minecraft.getInstance().getBlockRenderer().renderItem(state, poseStack, buffers, packedLight, DamageOverlay.OVERLAY_VALUE);
   }
}
