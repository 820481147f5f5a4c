/*
 * Emits the four vertices of a textured quad whose texture rectangle and position offsets are
 * fixed at construction. draw places the quad at a given x, y. It can shift the top and bottom
 * edges by different amounts to shear it, and it takes a faster path when the consumer is a
 * BufferBuilder. drawSprite draws a rectangle whose position, depth and colour come from a
 * QuadData. getRenderState picks one of three stored render types by mode.
 */
package app.core;

public class QuadRenderer {
   private final RenderType3 normalState;
   private final RenderType3 seeThroughState;
   private final RenderType3 polygonOffsetState;
   private final float minU;
   private final float maxU;
   private final float minV;
   private final float maxV;
   private final float minX;
   private final float maxX;
   private final float minY;
   private final float maxY;
   /**
    * draw compares against this exact instance with ==, so only this object takes the
    * untransformed path; an equal but separate matrix still goes through the transform calls.
    */
   public static final Matrix4f DEFAULT_RENDER_TYPE = Matrix4f.createScaleMatrix(1.0F, 1.0F, 1.0F);

   public QuadRenderer(RenderType3 normalState, RenderType3 seeThroughState, RenderType3 polygonOffsetState, float minU, float maxU, float minV, float maxV, float minX, float maxX, float minY, float maxY) {
      this.normalState = normalState;
      this.seeThroughState = seeThroughState;
      this.polygonOffsetState = polygonOffsetState;
      this.minU = minU;
      this.maxU = maxU;
      this.minV = minV;
      this.maxV = maxV;
      this.minX = minX;
      this.maxX = maxX;
      this.minY = minY;
      this.maxY = maxY;
   }

   /**
    * The corners are emitted in the order top-left, bottom-left, bottom-right, top-right, paired
    * with UVs (minU,minV), (minU,maxV), (maxU,maxV), (maxU,minV).
    */
   public void draw(boolean skewed, float x, float y, Matrix4f matrix4f, VertexConsumer vertexConsumer, float red, float green, float blue, float alpha, int packedLight) {
      float left = x + this.minX;
      float right = x + this.maxX;
      // Both vertical offsets are shifted by one decoded constant. The same shifted offsets place
      // the edges and also drive the skew below.
      float topOffset = this.minY - Float.intBitsToFloat((int)(seedA ^ 0x6e2c2800b5376399L));
      float bottomOffset = this.maxY - Float.intBitsToFloat((int)(seedA ^ 0x6e2c2800b5376399L));
      float top = y + topOffset;
      float bottom = y + bottomOffset;
      // When skewed, each edge moves sideways by 1 minus a decoded factor times its own vertical
      // offset. Because the top and bottom offsets differ, the two edges move by different amounts
      // and the quad shears; unskewed, both shifts are zero.
      float topSkew = skewed ? 1.0F - Float.intBitsToFloat((int)(seedB ^ 0x6e2c2800b5376399L)) * topOffset : 0.0F;
      float bottomSkew = skewed ? 1.0F - Float.intBitsToFloat((int)(seedB ^ 0x6e2c2800b5376399L)) * bottomOffset : 0.0F;
      // The BufferBuilder path converts each float colour to an int by scaling it with a decoded
      // factor and truncating. It splits packedLight into its low part and the part above bit 16,
      // each masked with the same decoded mask.
      if (vertexConsumer instanceof BufferBuilder) {
         BufferBuilder bufferBuilder = (BufferBuilder)vertexConsumer;
         int redInt = (int)(red * Float.intBitsToFloat((int)(seedC ^ 0x6e2c2800b5376399L)));
         int greenInt = (int)(green * Float.intBitsToFloat((int)(seedC ^ 0x6e2c2800b5376399L)));
         int blueInt = (int)(blue * Float.intBitsToFloat((int)(seedC ^ 0x6e2c2800b5376399L)));
         int alphaInt = (int)(alpha * Float.intBitsToFloat((int)(seedC ^ 0x6e2c2800b5376399L)));
         int lightLow = packedLight & (int)(seedD ^ 0x6e2c2800b5376399L);
         int lightHigh = packedLight >> 16 & (int)(seedD ^ 0x6e2c2800b5376399L);
         // With the shared identity matrix, positions are written directly at depth 0 with no
         // transform calls.
         if (matrix4f == DEFAULT_RENDER_TYPE) {
            bufferBuilder.addTextVertex(left + topSkew, top, 0.0F, redInt, greenInt, blueInt, alphaInt, this.minU, this.minV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(left + bottomSkew, bottom, 0.0F, redInt, greenInt, blueInt, alphaInt, this.minU, this.maxV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(right + bottomSkew, bottom, 0.0F, redInt, greenInt, blueInt, alphaInt, this.maxU, this.maxV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(right + topSkew, top, 0.0F, redInt, greenInt, blueInt, alphaInt, this.maxU, this.minV, lightLow, lightHigh);
         } else {
            // Every corner is passed through the matrix as (x, y) at depth 0, and its transformed
            // x, y and z are written in the same corner order as the direct path.
            float x1 = matrix4f.transformX(left + topSkew, top);
            float y1 = matrix4f.transformY(left + topSkew, top);
            float z1 = matrix4f.transformZ(left + topSkew, top);
            float x2 = matrix4f.transformX(left + bottomSkew, bottom);
            float y2 = matrix4f.transformY(left + bottomSkew, bottom);
            float z2 = matrix4f.transformZ(left + bottomSkew, bottom);
            float x3 = matrix4f.transformX(right + bottomSkew, bottom);
            float y3 = matrix4f.transformY(right + bottomSkew, bottom);
            float z3 = matrix4f.transformZ(right + bottomSkew, bottom);
            float x4 = matrix4f.transformX(right + topSkew, top);
            float y4 = matrix4f.transformY(right + topSkew, top);
            float z4 = matrix4f.transformZ(right + topSkew, top);
            bufferBuilder.addTextVertex(x1, y1, z1, redInt, greenInt, blueInt, alphaInt, this.minU, this.minV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(x2, y2, z2, redInt, greenInt, blueInt, alphaInt, this.minU, this.maxV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(x3, y3, z3, redInt, greenInt, blueInt, alphaInt, this.maxU, this.maxV, lightLow, lightHigh);
            bufferBuilder.addTextVertex(x4, y4, z4, redInt, greenInt, blueInt, alphaInt, this.maxU, this.minV, lightLow, lightHigh);
         }
      } else {
         // Any other consumer receives the matrix and does the transform itself, taking float
         // colours and the packed light value unchanged.
         vertexConsumer.vertex(matrix4f, left + topSkew, top, 0.0F).color(red, green, blue, alpha).uv(this.minU, this.minV).lightFromInt(packedLight).endVertex();
         vertexConsumer.vertex(matrix4f, left + bottomSkew, bottom, 0.0F).color(red, green, blue, alpha).uv(this.minU, this.maxV).lightFromInt(packedLight).endVertex();
         vertexConsumer.vertex(matrix4f, right + bottomSkew, bottom, 0.0F).color(red, green, blue, alpha).uv(this.maxU, this.maxV).lightFromInt(packedLight).endVertex();
         vertexConsumer.vertex(matrix4f, right + topSkew, top, 0.0F).color(red, green, blue, alpha).uv(this.maxU, this.minV).lightFromInt(packedLight).endVertex();
      }

   }

   /**
    * Draws with no skew and no BufferBuilder path. Position, depth and colour come from the
    * QuadData, and the texture rectangle comes from this renderer.
    */
   public void drawSprite(QuadData quad, Matrix4f matrix4f, VertexConsumer vertexConsumer, int packedLight) {
      vertexConsumer.vertex(matrix4f, quad.minX, quad.minY, quad.z).color(quad.red, quad.green, quad.blue, quad.alpha).uv(this.minU, this.minV).lightFromInt(packedLight).endVertex();
      vertexConsumer.vertex(matrix4f, quad.maxX, quad.minY, quad.z).color(quad.red, quad.green, quad.blue, quad.alpha).uv(this.minU, this.maxV).lightFromInt(packedLight).endVertex();
      vertexConsumer.vertex(matrix4f, quad.maxX, quad.maxY, quad.z).color(quad.red, quad.green, quad.blue, quad.alpha).uv(this.maxU, this.maxV).lightFromInt(packedLight).endVertex();
      vertexConsumer.vertex(matrix4f, quad.minX, quad.maxY, quad.z).color(quad.red, quad.green, quad.blue, quad.alpha).uv(this.maxU, this.minV).lightFromInt(packedLight).endVertex();
   }

   /**
    * SEE_THROUGH and POLYGON_OFFSET have their own render types; every other mode gets the normal
    * one.
    */
   public RenderType3 getRenderState(BidiFontRenderer.RenderMode mode) {
      switch(mode) {
      case SEE_THROUGH:
         return this.seeThroughState;
      case POLYGON_OFFSET:
         return this.polygonOffsetState;
      default:
         return this.normalState;
      }
   }

   /**
    * An immutable rectangle at depth z with float colour components; drawSprite reads the fields
    * directly.
    */
   public static class QuadData {
      protected final float minX;
      protected final float minY;
      protected final float maxX;
      protected final float maxY;
      protected final float z;
      protected final float red;
      protected final float green;
      protected final float blue;
      protected final float alpha;

      public QuadData(float minX, float minY, float maxX, float maxY, float z, float red, float green, float blue, float alpha) {
         this.minX = minX;
         this.minY = minY;
         this.maxX = maxX;
         this.maxY = maxY;
         this.z = z;
         this.red = red;
         this.green = green;
         this.blue = blue;
         this.alpha = alpha;
      }
   }

   // Encoded constants, decoded where they are used
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC;
   public static volatile long seedD;
   public static volatile long seedE;
   public static volatile long seedF;
   public static volatile long seedG;
   public static volatile long seedH = -999172618446639135L;

   static {
      // seedA to seedD are each derived from one of seedE to seedH by XOR with a shared mask.
      // seedE to seedG must be assigned before the lines that read them, and seedH already holds
      // its value from its declaration.
      seedG = -999172617393868831L;
      seedF = -999172618398470175L;
      seedE = -999172617368760290L;
      seedD = seedE ^ 0x9c0e11ccd5478c78L;
      seedC = seedF ^ 0x9c0e11ccd5478c78L;
      seedB = seedG ^ 0x9c0e11ccd5478c78L;
      seedA = seedH ^ 0x9c0e11ccd5478c78L;
   }
}
