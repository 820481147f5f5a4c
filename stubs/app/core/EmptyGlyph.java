// Stand-in for the base game's empty font glyph (host class, not rebuilt): a glyph quad with no area that draws nothing.
package app.core;

public class EmptyGlyph extends QuadRenderer {
   public EmptyGlyph() {
      super(null, null, null, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
   }

   @Override
   public void draw(boolean skewed, float x, float y, Matrix4f matrix4f, VertexConsumer vertexConsumer, float red, float green, float blue, float alpha, int packedLight) {
   }
}
