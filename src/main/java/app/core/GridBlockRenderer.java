/*
 * Draws a painting entity as a grid of 16-unit tiles, each a thin box with front, back, top,
 * bottom and two side faces. render turns the pose by the entity's yaw and scales it uniformly. It
 * then looks up the motive sprite and the shared back sprite from the painting atlas and passes
 * both to renderSides. renderSides walks the tile grid and samples block light per tile at a world
 * position shifted along the wall by the painting's facing. It emits four vertices per face
 * through addVertex.
 */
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
      // Pushed so the rotation and scale below apply only to this painting; the matching popPose
      // runs before super.render, so the superclass sees the caller's stack unchanged.
      poseStack.pushPose();
      // The turn about the vertical axis is a decoded constant minus yaw, so the model turns
      // against increasing yaw. The seed is XORed with the same mask as xorSeedB, so the seed and
      // the mask must change together to alter the angle.
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (xorSeedA ^ 0xAE1D9BE2B9D8130DL)) - yaw));
      Motive motive = painting.motive;
      Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL));
      // The same decoded value is used on all three axes, so the tile grid keeps its proportions.
      poseStack.scale(Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)), Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)), Float.intBitsToFloat((int) (xorSeedB ^ 0xAE1D9BE2B9D8130DL)));
      // One buffer is fetched for the texture named by getTextureLocation, and the UVs of both
      // sprites are read against that single texture.
      VertexConsumer vertexConsume = bufferSource.getBuffer(RenderType3.forTexture(this.getTextureLocation(painting)));
      PaintingAtlas texturemanager = Minecraft.getInstance().getTextureManager().getPaintingAtlas();
      // Motive width and height are passed in model units; renderSides divides them by 16 to get
      // tile counts.
      this.renderSides(poseStack, vertexConsume, painting, motive.getWidth(), motive.getHeight(), texturemanager.getSprite(motive), texturemanager.getBackSprite());
      poseStack.popPose();
      super.render(painting, yaw, alpha, poseStack, bufferSource, light);
   }

   @Override
   public ResourceLocation getTextureLocation(Painting2 painting) {
      // Returns the atlas that holds the back sprite; render binds its single buffer to this, so
      // every face drawn samples that atlas.
      return Minecraft.getInstance().getTextureManager().getPaintingAtlas().getBackSprite().getAtlas().getLocation();
   }

   /**
    * floatStart and i are the motive's width and height; sReference is the front sprite and
    * sReference1 the back sprite.
    */
   private void renderSides(PoseStack poseStack, VertexConsumer vertexConsume, Painting2 painting, int floatStart, int i, BakedQuad sReference, BakedQuad sReference1) {
      // The pose's position and normal matrices are captured once and applied to every vertex of
      // every tile.
      PoseStack.PoseEntry pose = poseStack.peek();
      Matrix4f matrix4f = pose.getPose();
      Matrix3f matrix3f = pose.getNormal();
      // Offsets centre the painting on the origin. A width of 32 gives startX = -16, so the tiles span
      // -16 to 16.
      float startX = -floatStart / 2.0F;
      // A height of 16 gives startY = -8, so the single tile row spans -8 to 8.
      float startY = -i / 2.0F;
      Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L));
      // Back, top, bottom and side faces all read UVs from the back sprite; only the front face
      // uses the motive sprite.
      float backMinU = sReference1.getMinU();
      float backMinV = sReference1.getMinV();
      float backMaxU = sReference1.getMaxU();
      float backMaxV = sReference1.getMaxV();
      float topMinU = sReference1.getMinU();
      float topMinV = sReference1.getMinV();
      float topMaxU = sReference1.getMaxU();
      float topEdgeU = sReference1.getU(1.0D);
      float sideMinU = sReference1.getMinU();
      float sideEdgeV = sReference1.getV(1.0D);
      float sideMaxU = sReference1.getMaxU();
      float sideMaxV = sReference1.getMaxV();
      // Integer division drops any remainder: a width of 40 gives 2 tiles and leaves 8 units
      // undrawn. A size under 16 gives 0 tiles, so the loops draw nothing and the steps below go
      // unused.
      int widthTiles = floatStart / 16;
      int heightTiles = i / 16;
      // Step through the front sprite per tile. widthStep runs along the width tiles and heightStep along the
      // height tiles.
      double widthStep = Double.longBitsToDouble(xorSeedD ^ 0x9604483D737A9C14L) / (double)widthTiles;
      double heightStep = Double.longBitsToDouble(xorSeedD ^ 0x9604483D737A9C14L) / (double)heightTiles;

      // one 16x16 tile per iteration, each drawn as six faces
      for(int l = 0; l < widthTiles; ++l) {
         for(int i1 = 0; i1 < heightTiles; ++i1) {
            // Tile l covers startX + 16·l to startX + 16·(l+1); with startX = -16, tile 1 spans 0
            // to 16.
            float maxX = startX + (float)((l + 1) * 16);
            float minX = startX + (float)(l * 16);
            float maxY = startY + (float)((i1 + 1) * 16);
            float minY = startY + (float)(i1 * 16);
            // Light starts at the painting's own block; further down, only the axis along the wall
            // is shifted, depending on facing.
            int lightX = MathHelper.floor(painting.getX());
            // Light is sampled at the tile's vertical centre. The average of maxY and minY is scaled
            // by a decoded constant.
            int lightY = MathHelper.floor(painting.getY() + (maxY + minY) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            int lightZ = MathHelper.floor(painting.getZ());
            Direction direction = painting.getDirection();
            // NORTH and SOUTH shift X by the tile's horizontal centre with opposite signs, and
            // WEST and EAST shift Z the same way; any other facing leaves X and Z unshifted.
            if (direction == Direction.NORTH) {
               lightX = MathHelper.floor(painting.getX() + (maxX + minX) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.WEST) {
               lightZ = MathHelper.floor(painting.getZ() - (maxX + minX) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.SOUTH) {
               lightX = MathHelper.floor(painting.getX() - (maxX + minX) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            if (direction == Direction.EAST) {
               lightZ = MathHelper.floor(painting.getZ() + (maxX + minX) / 2.0F / Float.intBitsToFloat((int) (xorSeedE ^ 0x9604483D737A9C14L)));
            }

            // The packed light for this tile's sampled block is shared by all 24 of the tile's
            // vertices.
            int light = Quantizer.getLightColor(painting.level, new BlockPos(lightX, lightY, lightZ));
            // Front coordinates are counted from the far end. With widthTiles = 2, tile 0 spans steps 2 to
            // 1 of widthStep and tile 1 spans steps 1 to 0.
            float frontMaxU = sReference.getV(widthStep * (double)(widthTiles - l));
            float frontMinU = sReference.getV(widthStep * (double)(widthTiles - (l + 1)));
            float frontMaxV = sReference.getU(heightStep * (double)(heightTiles - i1));
            float frontMinV = sReference.getU(heightStep * (double)(heightTiles - (i1 + 1)));
            // Front face sits at one decoded depth with normal (0,0,-1); maxX pairs with frontMinU
            // because U is counted from the far end.
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, frontMinU, frontMaxV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, frontMaxU, frontMaxV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, frontMaxU, frontMinV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, frontMinU, frontMinV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 0, -1, light);
            // Back face sits at the other decoded depth with normal (0,0,1); its winding runs
            // opposite to the front's, so it faces the other way.
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, backMinV, backMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, backMinU, backMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, backMinU, backMaxV, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, backMinV, backMaxV, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 0, 1, light);
            // Top face at y = maxY spans both depths with normal (0,1,0); its V runs from topMaxU
            // to topEdgeU, the back sprite's coordinate at offset 1.0.
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, topMinU, topMaxU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, topMinV, topMaxU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, 1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, topMinV, topEdgeU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, topMinU, topEdgeU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, 1, 0, light);
            // Bottom face at y = minY uses the top's UVs with normal (0,-1,0) and the depths
            // swapped in order.
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, topMinU, topMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, -1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, topMinV, topMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 0, -1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, topMinV, topEdgeU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, -1, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, topMinU, topEdgeU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 0, -1, 0, light);
            // Side face at maxX has normal (-1,0,0); U runs from sideEdgeV to sideMinU across the
            // depth.
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, sideEdgeV, sideMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), -1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, sideEdgeV, sideMaxV, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), -1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, minY, sideMinU, sideMaxV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), -1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, maxX, maxY, sideMinU, sideMaxU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), -1, 0, 0, light);
            // Side face at minX has normal (1,0,0) and mirrors the maxX side's UVs, with the
            // depths swapped.
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, sideEdgeV, sideMaxU, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, sideEdgeV, sideMaxV, Float.intBitsToFloat((int) (xorSeedF ^ 0x9604483D737A9C14L)), 1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, minY, sideMinU, sideMaxV, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 1, 0, 0, light);
            this.addVertex(matrix4f, matrix3f, vertexConsume, minX, maxY, sideMinU, sideMaxU, Float.intBitsToFloat((int) (xorSeedC ^ 0x9604483D737A9C14L)), 1, 0, 0, light);
         }
      }

   }

   private void addVertex(Matrix4f matrix4f, Matrix3f matrix3f, VertexConsumer vertexConsume, float x, float y, float u, float v, float z, int normalX, int normalY, int normalZ, int packedLight) {
      // Each vertex is opaque white, so the sprite colour passes unchanged, and carries the fixed
      // overlay value; position and normal go through the matrices captured in renderSides.
      vertexConsume.vertex(matrix4f, x, y, z).color(255, 255, 255, 255).uv(u, v).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight).normal(matrix3f, (float)normalX, (float)normalY, (float)normalZ).endVertex();
   }
}
