package app.core;

public class GridBlockRenderer extends BlockEntityRenderer<Painting2> {

   // encoded constants, decoded where they are used
   public static volatile long xorSeedA = -5900388537610792179L;
	public static volatile long xorSeedB = -5900388539600202995L;
	public static volatile long xorSeedC = -7636899640000209900L;
	public static volatile long xorSeedD = -3011702822036399084L;
	public static volatile long xorSeedE = -7636899640428028908L;   
	public static volatile long xorSeedF = 7636899640418933780L;

   public GridBlockRenderer(ProcessorFactory.ProcessorContext context) {
      super(context);
   }

   @Override
   public void render(Painting2 painting, float yaw, float alpha, PoseStack poseStack, GoalController bufferSource, int light) {
      // The push and pop must stay paired so this rotation and scale do not reach super.render or
      // later entities.
      poseStack.pushPose();
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (xorSeedA ^ 0xAE1D9BE2B9D8130DL)) - yaw));
      Motive motive = painting.motive;
      Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL));
      poseStack.scale(Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)), Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)), Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)));
      VertexConsumer vertexConsume = bufferSource.getBuffer(RenderType3.forTexture(this.getTextureLocation(painting)));
      PaintingAtlas texturemanager = Minecraft.getInstance().getTextureManager().getPaintingAtlas();
      this.renderSides(poseStack, vertexConsume, painting, motive.getWidth(), motive.getHeight(), texturemanager.getSprite(motive), texturemanager.getBackSprite());
      poseStack.popPose();
      super.render(painting, yaw, alpha, poseStack, bufferSource, light);
   }

   @Override
   public ResourceLocation getTextureLocation(Painting2 painting) {
      // The buffer is bound to the atlas that owns the back sprite. Both front and back sprites
      // come from getPaintingAtlas().
      return Minecraft.getInstance().getTextureManager().getPaintingAtlas().getBackSprite().getAtlas().getLocation();
   }

   private void renderSides(PoseStack poseStack, VertexConsumer vertexConsume, Painting2 painting, int floatStart, int i, BakedQuad sReference, BakedQuad sReference1) {
      PoseStack.PoseEntry posestack$pose = poseStack.peek();
      Matrix4f matrix4f = posestack$pose.getPose();
      Matrix3f matrix3f = posestack$pose.getNormal();
      // Offsets centre the painting on the origin. A width of 32 gives f = -16, so the tiles span
      // -16 to 16.
      float f = -floatStart / 2.0F;
      float f1 = -i / 2.0F;
      Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L));
      // The back and edge faces all sample sReference1. Only the front face uses a per-tile slice
      // of sReference.
      float f3 = sReference1.getMinU();
      float f4 = sReference1.getMinV();
      float f5 = sReference1.getMaxU();
      float f6 = sReference1.getMaxV();
      float f7 = sReference1.getMinU();
      float f8 = sReference1.getMinV();
      float f9 = sReference1.getMaxU();
      float f10 = sReference1.getU(1.0D);
      float f11 = sReference1.getMinU();
      float f12 = sReference1.getV(1.0D);
      float f13 = sReference1.getMaxU();
      float f14 = sReference1.getMaxV();
      // Integer division drops any size remainder below 16. A size under 16 gives zero tiles. The
      // step below is then not finite but is never used, because the loop does not run.
      int j = floatStart / 16;
      int k = i / 16;
      // Step through the front sprite per tile. d0 runs along the width tiles and d1 along the
      // height tiles.
      double d0 = Double.longBitsToDouble(xorSeedD ^ 0x9604483D737A9C14L) / (double)j;
      double d1 = Double.longBitsToDouble(xorSeedD ^ 0x9604483D737A9C14L) / (double)k;

      // one 16x16 tile per iteration, each drawn as six faces
      for(int l = 0; l < j; ++l) {
         for(int i1 = 0; i1 < k; ++i1) {
            float f15 = f + (float)((l + 1) * 16);
            float f16 = f + (float)(l * 16);
            float f17 = f1 + (float)((i1 + 1) * 16);
            float f18 = f1 + (float)(i1 * 16);
            int j1 = MathHelper.floor(painting.getX());
            // Light is sampled at the tile's vertical centre. The average of f17 and f18 is scaled
            // by a decoded constant.
            int k1 = MathHelper.floor(painting.getY() + (f17 + f18) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            int l1 = MathHelper.floor(painting.getZ());
            Direction direction = painting.getDirection();
            // NORTH and SOUTH move the x coordinate, and WEST and EAST move the z coordinate.
            // Opposite faces use opposite signs. Any other direction keeps the base position.
            if (direction == Direction.NORTH) {
               j1 = MathHelper.floor(painting.getX() + (f15 + f16) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.WEST) {
               l1 = MathHelper.floor(painting.getZ() - (f15 + f16) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.SOUTH) {
               j1 = MathHelper.floor(painting.getX() - (f15 + f16) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.EAST) {
               l1 = MathHelper.floor(painting.getZ() + (f15 + f16) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            // One light value per tile is shared by all 24 vertices.
            int i2 = Quantizer.getLightColor(painting.level, new BlockPos(j1, k1, l1));
            // Front coordinates are counted from the far end. With j = 2, tile 0 spans steps 2 to
            // 1 of d0 and tile 1 spans steps 1 to 0.
            float f19 = sReference.getV(d0 * (double)(j - l));
            float f20 = sReference.getV(d0 * (double)(j - (l + 1)));
            float f21 = sReference.getU(d1 * (double)(k - i1));
            float f22 = sReference.getU(d1 * (double)(k - (i1 + 1)));
            // Each run of four calls forms one quad, and its normal names the face: front, back,
            // top, bottom, then the two sides. Keep each group's order intact.
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f20, f21, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f19, f21, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f19, f22, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f20, f22, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f4, f5, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f3, f5, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f3, f6, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f4, f6, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f7, f9, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f8, f9, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f8, f10, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f7, f10, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f7, f9, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, -1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f8, f9, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, -1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f8, f10, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, -1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f7, f10, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, -1, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f12, f13, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), -1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f12, f14, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), -1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f18, f11, f14, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), -1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f15, f17, f11, f13, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), -1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f12, f13, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f12, f14, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f18, f11, f14, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 1, 0, 0, i2);
            this.addVertex(matrix4f, matrix3f, vertexConsume, f16, f17, f11, f13, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 1, 0, 0, i2);
         }
      }

   }

   private void addVertex(Matrix4f matrix4f, Matrix3f matrix3f, VertexConsumer vertexConsume, float x, float y, float u, float v, float z, int normalX, int normalY, int normalZ, int packedLight) {
      vertexConsume.vertex(matrix4f, x, y, z).color(255, 255, 255, 255).uv(u, v).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight).normal(matrix3f, (float)normalX, (float)normalY, (float)normalZ).endVertex();
   }
}
