/*
 * Draws full-screen overlays for the local player: a block sprite when a solid block sits around
 * the eye, then a water texture, then a two-sided fire sprite. renderOverlays drives the whole
 * path, and raycastBlock feeds both the block path through ReflectionInvoker and the direct
 * fallback through findBlock. Every draw borrows the shared BufferBuilder and releases it when
 * done. Numeric constants live as bit patterns in static volatile longs set by the static block,
 * and each use XORs one with a per-method mask before reading it as a float or double.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class OverlayRenderer {
   /**
    * Assigned last in the static block and read only by renderUnderwater.
    */
   private static final ResourceLocation underwaterTexture;
   /**
    * The render code reads only the fields without the Key suffix. It takes the low 32 bits of the
    * XOR result as float bits, except offsetY, whose full 64 bits are read as a double.
    */
   public static volatile long halfOffset;
   public static volatile long widthScale;
   public static volatile long heightScale;
   public static volatile long colorChannel;
   public static volatile long lowCoord;
   public static volatile long highCoord;
   public static volatile long shaderAlpha;
   public static volatile long uvBase;
   public static volatile long uvHigh;
   public static volatile long uvSpan;
   public static volatile long textureSize;
   public static volatile long sideX;
   public static volatile long sideY;
   public static volatile long offsetX;
   public static volatile long offsetY;
   public static volatile long angleScale;
   public static volatile long quadAlpha;
   public static volatile long quadAlphaKey;
   public static volatile long angleScaleKey;
   public static volatile long offsetYKey;
   public static volatile long offsetXKey;
   public static volatile long sideYKey;
   public static volatile long sideXKey;
   public static volatile long textureSizeKey;
   public static volatile long uvSpanKey;
   public static volatile long uvHighKey;
   public static volatile long uvBaseKey;
   public static volatile long shaderAlphaKey;
   public static volatile long highCoordKey;
   public static volatile long lowCoordKey;
   public static volatile long colorChannelKey;
   public static volatile long heightScaleKey;
   public static volatile long widthScaleKey;
   /**
    * Its inline initializer runs before the static block, so halfOffset can be derived from it
    * there.
    */
   public static volatile long seedKey = -196415593361549039L;

   /**
    * The block overlay is gated by Entity2.isSpectatorHidden, while the water and fire overlays
    * use isSpectator. Water, when drawn, always precedes fire.
    */
   public static void renderOverlays(Minecraft minecraft, PoseStack poseStack) {
      ClientPlayer player = minecraft.player;
      if (!Entity2.isSpectatorHidden(player)) {
         // Both reflective handles must be available. Otherwise the model is looked up directly
         // from the raycast state.
         if (ReflectionInvoker.fastPath.isAvailable() && ReflectionInvoker.blockModelKey.isAvailable()) {
            Pair<CachedBlockState, BlockPos> result = raycastBlock(player);
            if (result != null) {
               Object uwSkip = ReflectionInvoker.resolve(ReflectionInvoker.underwaterKey);
               // The fast path gets the first chance to draw, and it receives the resolved
               // underwater handle and the hit state and position.
               boolean fastOk = ReflectionInvoker.fastPath.tryRender(player, poseStack, uwSkip, result.getLeft(), result.getRight());
               if (!fastOk) {
                  // Runs only when tryRender returns false, and it casts the reflective call's
                  // result to BakedQuad.
                  BakedQuad quad = (BakedQuad) ReflectionInvoker.callObject(
                        minecraft.getBlockRenderer().getBlockModels(), ReflectionInvoker.blockModelKey,
                        result.getLeft(), minecraft.level, result.getRight());
                  drawSprite(quad, poseStack);
               }
            }
         } else {
            // Performs the same raycast but needs only the state, so the position is dropped.
            CachedBlockState state = findBlock(player);
            if (state != null) {
               drawSprite(minecraft.getBlockRenderer().getBlockModels().getModel(state), poseStack);
            }
         }
      }

      if (!minecraft.player.isSpectator()) {
         // The water overlay is drawn only when the eye is in water and the skip hook does not
         // veto it.
         if (minecraft.player.isEyeInFluid(FluidTags.WATER) && !ReflectionInvoker.underwaterSkip.shouldSkip(player, poseStack)) {
            renderUnderwater(minecraft, poseStack);
         }

         if (minecraft.player.isOnFire() && !ReflectionInvoker.fireSkip.shouldSkip(player, poseStack)) {
            renderFireOverlay(minecraft, poseStack);
         }
      }
   }

   @Nullable
   private static CachedBlockState findBlock(PlayerEntity player) {
      Pair<CachedBlockState, BlockPos> result = raycastBlock(player);
      return result == null ? null : result.getLeft();
   }

   /**
    * Probes the 8 corners of a box around the eye. Bit 0 of offset picks the x side, bit 1 the y
    * side and bit 2 the z side, each taken as (bit - halfOffset) times a scale, with the
    * horizontal axes also scaled by the bounding-box width. For example, offset 5 (binary 101)
    * takes the high x, low y and high z corner. Corners are tested in order 0 to 7, and the first
    * hit wins. It returns null when no corner qualifies.
    */
   private static Pair<CachedBlockState, BlockPos> raycastBlock(PlayerEntity player) {
      BlockPos.MutablePos pos = new BlockPos.MutablePos();
      for (int offset = 0; offset < 8; ++offset) {
         pos.setWithRounding(
                 player.getX() + ((offset >> 0) % 2 - Float.intBitsToFloat((int) (halfOffset ^ 0x2F764BEE216DF162L))) * player.getBbWidth() * Float.intBitsToFloat((int) (widthScale ^ 0x2F764BEE216DF162L)),
                 player.getEyeY() + ((offset >> 1) % 2 - Float.intBitsToFloat((int) (halfOffset ^ 0x2F764BEE216DF162L))) * Float.intBitsToFloat((int) (heightScale ^ 0x2F764BEE216DF162L)),
                 player.getZ() + ((offset >> 2) % 2 - Float.intBitsToFloat((int) (halfOffset ^ 0x2F764BEE216DF162L))) * player.getBbWidth() * Float.intBitsToFloat((int) (widthScale ^ 0x2F764BEE216DF162L))
         );
         CachedBlockState state = player.level.getBlockState(pos);
         // A corner counts only if its block renders and is solid-rendered at that position.
         if (state.getRenderShape() != RenderMode.INVISIBLE && state.isSolidRender(player.level, pos)) {
            // The mutable probe position is copied so that the caller gets a plain BlockPos.
            return Pair.of(state, pos.immutable());
         }
      }
      return null;
   }

   /**
    * Draws one screen-space quad textured with the quad's atlas region, tinted grey by sr at full
    * alpha. The x-low corners take maxU and the x-1 corners take minU, so the sprite is mirrored
    * horizontally.
    */
   private static void drawSprite(BakedQuad quad, PoseStack poseStack) {
      if (FlagSets.isActive()) {
         FlagSets.setFlag(quad);
      }
      RenderSystem.setShaderTexture(0, quad.getAtlas().getLocation());
      RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
      BufferBuilder bb = SharedBuffer.getInstance().getBuffer();
      float sr = Float.intBitsToFloat((int) (colorChannel ^ 0xD84390530023A871L));
      float sg = Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L));
      float sb = Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L));
      float sa = Float.intBitsToFloat((int) (highCoord ^ 0xD84390530023A871L));
      float minU = quad.getMinU();
      float maxU = quad.getMaxU();
      float minV = quad.getMinV();
      float maxV = quad.getMaxV();
      Matrix4f matrix = poseStack.peek().getPose();
      // Each vertex call chain sets position, then color, then uv, matching POSITION_COLOR_TEX.
      bb.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR_TEX);
      bb.vertex(matrix, Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L)), Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L)), Float.intBitsToFloat((int) (highCoord ^ 0xD84390530023A871L))).color(sr, sr, sr, 1.0F).uv(maxU, maxV).endVertex();
      bb.vertex(matrix, 1.0F, Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L)), Float.intBitsToFloat((int) (highCoord ^ 0xD84390530023A871L))).color(sr, sr, sr, 1.0F).uv(minU, maxV).endVertex();
      bb.vertex(matrix, 1.0F, 1.0F, Float.intBitsToFloat((int) (highCoord ^ 0xD84390530023A871L))).color(sr, sr, sr, 1.0F).uv(minU, minV).endVertex();
      bb.vertex(matrix, Float.intBitsToFloat((int) (lowCoord ^ 0xD84390530023A871L)), 1.0F, Float.intBitsToFloat((int) (highCoord ^ 0xD84390530023A871L))).color(sr, sr, sr, 1.0F).uv(maxU, minV).endVertex();
      // The primitive is finished before the shared buffer is handed back to BufferReleaser.
      bb.finishPrimitive();
      BufferReleaser.release(bb);
   }

   /**
    * Draws only when Feature2 is off or fancy graphics are on. RGB comes from the player's water
    * vision and alpha from shaderAlpha.
    */
   private static void renderUnderwater(Minecraft minecraft, PoseStack poseStack) {
      if (!Feature2.isEnabled() || GameSettings.isFancyGraphics()) {
         RenderSystem.setShader(GameRenderer::getPositionTexShader);
         RenderSystem.enableTexture();
         RenderSystem.setShaderTexture(0, underwaterTexture);
         if (FlagSets.isActive()) {
            FlagSets.addId(minecraft.getTextureManager().getTexture(underwaterTexture).getGlTextureId());
         }
         BufferBuilder bb = SharedBuffer.getInstance().getBuffer();
         float brightness = minecraft.player.getWaterVision();
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         RenderSystem.setShaderColor(brightness, brightness, brightness, Float.intBitsToFloat((int) (shaderAlpha ^ 0x21C7FD9920C8101BL)));
         float u0 = Float.intBitsToFloat((int) (uvBase ^ 0x21C7FD9920C8101BL));
         float u1 = Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL));
         float v0 = Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL));
         float v1 = Float.intBitsToFloat((int) (uvSpan ^ 0x21C7FD9920C8101BL));
         // The UV shift follows the view. Turning the yaw by textureSize degrees shifts u by
         // exactly 1.0, and the pitch moves v the same way.
         float du = (-minecraft.player.getYRot()) / Float.intBitsToFloat((int) (textureSize ^ 0x21C7FD9920C8101BL));
         float dv = minecraft.player.getXRot() / Float.intBitsToFloat((int) (textureSize ^ 0x21C7FD9920C8101BL));
         Matrix4f matrix = poseStack.peek().getPose();
         bb.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_TEX);
         bb.vertex(matrix, Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL)), Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL)), Float.intBitsToFloat((int) (uvSpan ^ 0x21C7FD9920C8101BL))).uv(u0 + du, u0 + dv).endVertex();
         bb.vertex(matrix, 1.0F, Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL)), Float.intBitsToFloat((int) (uvSpan ^ 0x21C7FD9920C8101BL))).uv(0.0F + du, u0 + dv).endVertex();
         bb.vertex(matrix, 1.0F, 1.0F, Float.intBitsToFloat((int) (uvSpan ^ 0x21C7FD9920C8101BL))).uv(0.0F + du, 0.0F + dv).endVertex();
         bb.vertex(matrix, Float.intBitsToFloat((int) (uvHigh ^ 0x21C7FD9920C8101BL)), 1.0F, Float.intBitsToFloat((int) (uvSpan ^ 0x21C7FD9920C8101BL))).uv(u0 + du, 0.0F + dv).endVertex();
         bb.finishPrimitive();
         BufferReleaser.release(bb);
         // Only blending is turned back off here. The shader color set above is left as is.
         RenderSystem.disableBlend();
      }
   }

   /**
    * Draws the fire sprite twice, mirrored left and right. The depth test is set to 519
    * (GL_ALWAYS) with depth writes off, so the sprite ignores the scene depth until 515
    * (GL_LEQUAL) and writes are restored at the end.
    */
   private static void renderFireOverlay(Minecraft minecraft, PoseStack poseStack) {
      BufferBuilder bb = SharedBuffer.getInstance().getBuffer();
      RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
      RenderSystem.depthFunc(519);
      RenderSystem.depthMask(false);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      RenderSystem.enableTexture();
      BakedQuad sprite = RenderChunkData.fallback.getBakedSprite();
      if (FlagSets.isActive()) {
         FlagSets.setFlag(sprite);
      }
      RenderSystem.setShaderTexture(0, sprite.getAtlas().getLocation());
      float u0 = sprite.getMinU();
      float u1 = sprite.getMaxU();
      float uMid = (u0 + u1) / 2.0F;
      float v0 = sprite.getMinV();
      float v1 = sprite.getMaxV();
      float vMid = (v0 + v1) / 2.0F;
      // Progress pulls each UV bound toward its midpoint. For example, with u0 = 0.25, u1 = 0.5
      // and delta = 0.5, uMid is 0.375, uClampedMin is 0.3125 and uClampedMax is 0.4375.
      float delta = sprite.getProgress();
      float uClampedMin = MathHelper.lerp(delta, u0, uMid);
      float uClampedMax = MathHelper.lerp(delta, u1, uMid);
      float vClampedFar = MathHelper.lerp(delta, v0, vMid);
      float vClampedNear = MathHelper.lerp(delta, v1, vMid);
      float alpha = 1.0F;

      // The sign side * 2 - 1 is -1 on the first pass and +1 on the second. It flips both the x
      // translation and the yaw rotation, and push/pop keeps each pass's transform from leaking
      // into the next.
      for (int side = 0; side < 2; ++side) {
         poseStack.pushPose();
         float scaleX = Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL));
         float scaleY = Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL));
         float translateX = Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL));
         float translateY = Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL));
         float translateZ = Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL));
         float offset = Float.intBitsToFloat((int) (offsetX ^ 0x2E24432C4F9C530CL));
         // This value is a double because PoseStack.translate takes doubles.
         double yawOffset = Double.longBitsToDouble(offsetY ^ 0x2E24432C4F9C530CL);
         float yawAngle = Float.intBitsToFloat((int) (angleScale ^ 0x2E24432C4F9C530CL));

         float angle = (side * 2 - 1) * yawAngle;
         float param = (side * 2 - 1) * offset;
         poseStack.translate(-param, yawOffset, 0.0);
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(angle));

         Matrix4f matrix = poseStack.peek().getPose();
         bb.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR_TEX);
         bb.vertex(matrix, Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL))).color(1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int) (quadAlpha ^ 0x2E24432C4F9C530CL))).uv(uClampedMax, vClampedNear).endVertex();
         bb.vertex(matrix, Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL))).color(1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int) (quadAlpha ^ 0x2E24432C4F9C530CL))).uv(uClampedMin, vClampedNear).endVertex();
         bb.vertex(matrix, Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL))).color(1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int) (quadAlpha ^ 0x2E24432C4F9C530CL))).uv(uClampedMin, vClampedFar).endVertex();
         bb.vertex(matrix, Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideY ^ 0x2E24432C4F9C530CL)), Float.intBitsToFloat((int) (sideX ^ 0x2E24432C4F9C530CL))).color(1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int) (quadAlpha ^ 0x2E24432C4F9C530CL))).uv(uClampedMax, vClampedFar).endVertex();
         bb.finishPrimitive();
         // The buffer is released inside the loop, so the second pass begins a fresh primitive on
         // it.
         BufferReleaser.release(bb);
         poseStack.popPose();
      }

      // These steps restore the blend, depth-mask and depth-function states changed at the start.
      RenderSystem.disableBlend();
      RenderSystem.depthMask(true);
      RenderSystem.depthFunc(515);
   }

   static {
      // Each constant is stored as its key XOR a fixed mask and decoded here.
      widthScaleKey = -196415593365465636L;
      heightScaleKey = -196415593323522596L;
      colorChannelKey = 753203620892429519L;
      lowCoordKey = -753203620029661182L;
      highCoordKey = -753203620038049790L;
      shaderAlphaKey = -867075445286275931L;
      uvBaseKey = -867075447212230552L;
      uvHighKey = 867075447210621032L;
      uvSpanKey = 867075447219009640L;
      textureSizeKey = -867075447245784984L;
      sideXKey = 282537324383304575L;
      sideYKey = -282537325737018497L;
      offsetXKey = -282537325751027216L;
      offsetYKey = 4883884415142853503L;
      angleScaleKey = -282537324363383937L;
      quadAlphaKey = -282537325735338727L;
      // Every value is derived only after all the Key fields are assigned. Running these lines
      // first would XOR a default 0 and leave each value equal to the mask.
      quadAlpha = quadAlphaKey ^ 0xD2307AE0E73BA873L;
      angleScale = angleScaleKey ^ 0xD2307AE0E73BA873L;
      offsetY = offsetYKey ^ 0xD2307AE0E73BA873L;
      offsetX = offsetXKey ^ 0xD2307AE0E73BA873L;
      sideY = sideYKey ^ 0xD2307AE0E73BA873L;
      sideX = sideXKey ^ 0xD2307AE0E73BA873L;
      textureSize = textureSizeKey ^ 0xD2307AE0E73BA873L;
      uvSpan = uvSpanKey ^ 0xD2307AE0E73BA873L;
      uvHigh = uvHighKey ^ 0xD2307AE0E73BA873L;
      uvBase = uvBaseKey ^ 0xD2307AE0E73BA873L;
      shaderAlpha = shaderAlphaKey ^ 0xD2307AE0E73BA873L;
      highCoord = highCoordKey ^ 0xD2307AE0E73BA873L;
      lowCoord = lowCoordKey ^ 0xD2307AE0E73BA873L;
      colorChannel = colorChannelKey ^ 0xD2307AE0E73BA873L;
      heightScale = heightScaleKey ^ 0xD2307AE0E73BA873L;
      widthScale = widthScaleKey ^ 0xD2307AE0E73BA873L;
      // Unlike the others, halfOffset is derived from seedKey.
      halfOffset = seedKey ^ 0xD2307AE0E73BA873L;
      underwaterTexture = new ResourceLocation("textures/misc/underwater.png");
   }
}
