// Stand-in for the base game's single-quad particle (host class, not rebuilt): a particle drawn as one camera-facing quad of its size; draws nothing.
package app.core;

public abstract class TexturedEntity extends Particle {
   protected float quadSize;
   /** Drawn at full brightness whatever the light where it is. */
   protected boolean fullBright;

   protected TexturedEntity(Level level, double x, double y, double z) {
      super(level, x, y, z);
      this.quadSize = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;
   }

   protected TexturedEntity(Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      super(level, x, y, z, xSpeed, ySpeed, zSpeed);
      this.quadSize = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;
   }

   public float getScale(float partialTicks) {
      return this.quadSize;
   }

   public void setQuadSize(float size) {
      this.quadSize = size;
   }

   public TexturedEntity scale(float scale) {
      this.quadSize *= scale;
      return this;
   }

   @Override
   public void render(VertexConsumer consumer, Camera camera, float partialTicks) {
   }

   /** Minimum U of the quad's texture. */
   protected abstract float getMinU();

   protected abstract float getMaxU();

   protected abstract float getMinV();

   protected abstract float getMaxV();
}
