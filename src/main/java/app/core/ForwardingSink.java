package app.core;

/**
 * Vertex consumer that hands every call on to one delegate consumer. Subclasses override the calls
 * they change (scaling UVs, splitting into two consumers) and forward the rest through super.
 */
public abstract class ForwardingSink implements VertexConsumer {
   protected final VertexConsumer delegate;
   private boolean enabled = true;

   protected ForwardingSink(VertexConsumer delegate) {
      this.delegate = delegate;
   }

   public VertexConsumer getDelegate() {
      return this.delegate;
   }

   @Override
   public VertexConsumer vertex(double x, double y, double z) {
      this.delegate.vertex(x, y, z);
      return this;
   }

   @Override
   public VertexConsumer color(int r, int g, int b, int a) {
      this.delegate.color(r, g, b, a);
      return this;
   }

   @Override
   public VertexConsumer uv(float u, float v) {
      this.delegate.uv(u, v);
      return this;
   }

   @Override
   public VertexConsumer overlay(int u, int v) {
      this.delegate.overlay(u, v);
      return this;
   }

   @Override
   public VertexConsumer light(int u, int v) {
      this.delegate.light(u, v);
      return this;
   }

   @Override
   public VertexConsumer normal(float x, float y, float z) {
      this.delegate.normal(x, y, z);
      return this;
   }

   @Override
   public void endVertex() {
      this.delegate.endVertex();
   }

   @Override
   public void setColor(int red, int green, int blue, int alpha) {
      this.delegate.setColor(red, green, blue, alpha);
   }

   @Override
   public void flush() {
      this.delegate.flush();
   }

   /** A whole vertex in one call: position, colour, UV, packed overlay and light, normal. */
   public void vertexFull(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light, float nX, float nY, float nZ) {
      this.delegate.addVertex(x, y, z, r, g, b, a, u, v, overlay, light, nX, nY, nZ);
   }

   /** A whole vertex in one call, with the light given as its two halves. */
   public void addQuad(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int lightU, int lightV, float normalX, float normalY, float normalZ) {
      this.vertex(x, y, z);
      this.color(red, green, blue, alpha);
      this.uv(u, v);
      this.light(lightU, lightV);
      this.normal(normalX, normalY, normalZ);
      this.endVertex();
   }

   /** The default colour of the following vertices. */
   public void setTint(int r, int g, int b, int a) {
      this.setColor(r, g, b, a);
   }

   public void next() {
      this.endVertex();
   }

   public void nextVertex() {
      this.endVertex();
   }

   @Override
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
