/*
 * Draws a beacon's beam as a stack of coloured segments. render walks the segments bottom to top
 * and keeps a running height offset, then hands each segment to renderBeam. renderBeam draws two
 * square prisms: a narrow opaque core that rotates over time, and a wider translucent glow that
 * does not rotate. Each prism is built by renderQuads, which calls renderSides once per face, and
 * renderSides calls addVertexQuad once per corner. Whether a beacon is drawn at all depends only
 * on horizontal distance to the camera.
 */
package app.core;

import java.util.List;

public class BeaconBeamRenderer implements RenderableEntity<BeaconBlockEntity> {
   public static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("textures/entity/beacon_beam.png");
   /**
    * Drawn height of the topmost segment, so the beam reaches far upward whatever height that
    * segment stores.
    */
   public static final int FULL_LENGTH = 1024; // 1 << 10

   public BeaconBeamRenderer(ContextFactory.RenderContext dispatcher) {
   }

   @Override
   public void render(BeaconBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, GoalController buffer, int combinedLight, int combinedOverlay) {
      // Level game time plus partialTicks drives both texture scrolling and rotation, which keeps
      // the animation smooth between ticks.
      final long gameTime = tileEntity.getLevel().getGameTime();
      List<BeaconBlockEntity.BeamSegment> segments = tileEntity.getBeamSegments();
      int heightOffset = 0;

      for (int i = 0; i < segments.size(); i++) {
         BeaconBlockEntity.BeamSegment segment = segments.get(i);
         // Only the last segment is stretched. For stored heights 3 and 5, the first segment spans
         // y 0 to 3 and the second y 3 to 1027.
         int height = (i == segments.size() - 1) ? FULL_LENGTH : segment.getHeight();

         renderSegment(matrixStack, buffer, partialTicks, gameTime, heightOffset, height, segment.getColor());
         // The offset advances by the stored height, not the drawn height.
         heightOffset += segment.getHeight();
      }
   }

   private static void renderSegment(PoseStack matrixStack, GoalController buffer, float partialTicks, long gameTime,
           int heightOffset, int height, float[] color) {
      // Core radius 0.2 and glow radius 0.25, with a texture scale of 1.
      renderBeam(matrixStack, buffer, BEAM_TEXTURE, partialTicks, 1.0F, gameTime, heightOffset, height, color, 0.2F, 0.25F);
   }

   public static void renderBeam(PoseStack matrixStack, GoalController renderer, ResourceLocation textureLocation, float partialTicks,
           float textureScale, long gameTime, int yOffset, int height, float[] colors, float beamRadius, float glowRadius) {
      // Top y of the segment. It is shared by both prisms.
      int i = yOffset + height;
      matrixStack.pushPose();
      // Moves the origin to the centre of the block column.
      matrixStack.translate(0.5D, 0.0D, 0.5D);
      // floorMod keeps the tick part in 0 to 39. For example, gameTime 85 with partialTicks 0.5
      // gives 5.5.
      final float f = (float) Math.floorMod(gameTime, 40) + partialTicks;
      // A negative height reverses the scroll direction.
      final float scroll = (height < 0) ? f : -f;
      final float vOffset = MathHelper.wrapDegrees(scroll * 0.2F - MathHelper.floor(scroll * 0.1F));
      final float red = colors[0];
      final float green = colors[1];
      final float blue = colors[2];
      // Second push, so the rotation reaches only the core; it is popped before the glow is drawn.
      matrixStack.pushPose();
      // The angle runs from -45 to 45 degrees over each 40-tick cycle.
      matrixStack.mulPose(FloatVector3.UP.rotationDegrees(f * 2.25F - 45.0F));
      float f6 = 0.0F;
      float f7 = 0.0F;
      float f8 = -beamRadius;
      float f9 = 0.0F;
      float f10 = 0.0F;
      float f11 = -beamRadius;
      float f12 = 0.0F;
      float f13 = 1.0F;
      final float minV = -1.0F + vOffset;
      // Texture repeats in proportion to height over diameter. Height 3, scale 1 and radius 0.2
      // give 3 × 2.5 = 7.5 above minV.
      final float maxV = height * textureScale * (0.5F / beamRadius) + minV;
      final var ivertexbuilder = renderer.getBuffer(RenderType3.beaconBeam(textureLocation, false));
      // Core corners (0,r), (r,0), (-r,0) and (0,-r) form a diamond around the centre, drawn at
      // full alpha.
      renderQuads(matrixStack, ivertexbuilder, red, green, blue, 1.0F, yOffset, i, 0.0F, beamRadius, beamRadius, 0.0F, f8, 0.0F, 0.0F, f11, 0.0F, 1.0F, maxV, minV);
      matrixStack.popPose();
      // Glow corners sit at (±g,±g), an axis-aligned square of side 2g, drawn at alpha 0.125 with
      // the translucent render type.
      f6 = -glowRadius;
      float f7a = -glowRadius;
      float f8a = -glowRadius;
      float f9a = -glowRadius;
      f12 = 0.0F;
      f13 = 1.0F;
      float glowMinV = -1.0F + vOffset;
      // Unlike the core, the glow's V span is not divided by the radius.
      float glowMaxV = textureScale * height + glowMinV;
      renderQuads(matrixStack, renderer.getBuffer(RenderType3.beaconBeam(textureLocation, true)), red, green, blue, 0.125F, yOffset, i, f6, f7a, glowRadius, f8a, f9a, glowRadius, glowRadius, glowRadius, 0.0F, 1.0F, glowMaxV, glowMinV);
      // Pops the centring translate pushed at the start.
      matrixStack.popPose();
   }

   private static void renderQuads(PoseStack matrixStack, VertexConsumer builder, float red, float green,
           float blue, float alpha, int yStart, int yEnd, float x1, float z1,
           float x2, float z2, float x3, float z3, float x4, float z4,
           float u1, float u2, float v1, float v2) {
      // The pose supplies the position matrix and the normal matrix used for every vertex.
      PoseStack.PoseEntry entry = matrixStack.peek();
      Matrix4f matrix4f = entry.getPose();
      Matrix3f matrix3f = entry.getNormal();
      // The four calls pair corners 1-2, 4-3, 2-4 and 3-1, one side face per pair.
      renderSides(matrix4f, matrix3f, builder, red, green, blue, alpha, yStart, yEnd, x1, z1, x2, z2, u1, u2, v1, v2);
      renderSides(matrix4f, matrix3f, builder, red, green, blue, alpha, yStart, yEnd, x4, z4, x3, z3, u1, u2, v1, v2);
      renderSides(matrix4f, matrix3f, builder, red, green, blue, alpha, yStart, yEnd, x2, z2, x4, z4, u1, u2, v1, v2);
      renderSides(matrix4f, matrix3f, builder, red, green, blue, alpha, yStart, yEnd, x3, z3, x1, z1, u1, u2, v1, v2);
   }

   private static void renderSides(Matrix4f matrix, Matrix3f matrixNormal, VertexConsumer builder,
           float red, float green, float blue, float alpha, int yStart, int yEnd,
           float x1, float z1, float x2, float z2, float u1, float u2,
           float v1, float v2) {
      // Corner order is top x1, bottom x1, bottom x2, top x2. The top edge takes v1 and the bottom
      // edge takes v2.
      addVertexQuad(matrix, matrixNormal, builder, red, green, blue, alpha, yEnd, x1, z1, u2, v1);
      addVertexQuad(matrix, matrixNormal, builder, red, green, blue, alpha, yStart, x1, z1, u2, v2);
      addVertexQuad(matrix, matrixNormal, builder, red, green, blue, alpha, yStart, x2, z2, u1, v2);
      addVertexQuad(matrix, matrixNormal, builder, red, green, blue, alpha, yEnd, x2, z2, u1, v1);
   }

   private static void addVertexQuad(Matrix4f matrix, Matrix3f matrixNormal, VertexConsumer builder, float red,
           float green, float blue, float alpha, int y, float x, float z, float u,
           float v) {
      // Every vertex shares a fixed overlay, a fixed packed light and an upward normal, so world
      // lighting does not vary the beam.
      builder.vertex(matrix, x, y, z).color(red, green, blue, alpha).uv(u, v).overlayFromInt(DamageOverlay.OVERLAY_VALUE)
              .lightFromInt(LightUtil.PACKED_LIGHT).normal(matrixNormal, 0.0F, 1.0F, 0.0F).endVertex();
   }

   @Override
   public boolean canRender(BeaconBlockEntity tileEntity) {
      // No per-entity culling happens here; visibility is left to isVisibleTo.
      return true;
   }

   @Override
   public int getRenderDistance() {
      return 256;
   }

   // Horizontal distance check between the block and the camera position, ignoring height.
   @Override
   public boolean isVisibleTo(BeaconBlockEntity tileEntity, Vec32 cameraPos) {
      // Zeroing y means a camera straight above the block, at any height, is at distance 0.
      return Vec32.of(tileEntity.getBlockPos()).multiply(1.0D, 0.0D, 1.0D).isWithinDistance((Vector3) cameraPos.multiply(1.0D, 0.0D, 1.0D), (double) getRenderDistance());
   }
}
