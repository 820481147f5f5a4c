/*
 * Client particle that starts displaced from its spawn point by its velocity and slides back to
 * that point over a lifetime of 30 ticks plus a random part, pulled down more and more as it ages.
 * Its size, shade and brightness curve come from constants kept in shared static fields and
 * XOR-decoded where used. Two nested factories build it the same way from a sprite set.
 */
package app.core;

public class TrailParticle2 extends AnimatedEntity {
   private final double startX; private final double startY; private final double startZ;
   // Float and double constants are stored XOR-masked and decoded on use
   public static volatile long keyScale; public static volatile long keyAlpha; public static volatile long keyBase; public static volatile long keyJitter; public static volatile long keyOffset; public static volatile long keySpeed; public static volatile long keyLifetime; public static volatile long keyBrightness; public static volatile long keyBoost; public static volatile long keyGravity = -8519130375422815000L;
   static {
   keyBoost = -2794324287711571944L;
   keyBrightness = -2794324287718911976L;
   keyLifetime = 478123305854888858L;
   keySpeed = 5081928025586961916L;
   keyOffset = 5081928025576843095L;
   keyJitter = 5081928025588199936L;
   keyBase = 5081928025568454487L;
   keyAlpha = 5081928025588689818L;
   keyScale = 5081928025560065879L;
   }

   public TrailParticle2(Level level, double x, double y, double z, double vx, double vy, double vz) {
      super(level, x, y, z);
      this.motionX = vx;
      this.motionY = vy;
      this.motionZ = vz;
      this.startX = x;
      this.startY = y;
      this.startZ = z;
      // Previous and current positions both start at spawn plus velocity, so the first frame
      // already shows the displacement; startX to startZ keep the spawn point that tick pulls back
      // toward.
      this.prevPosX = x + vx;
      this.prevPosY = y + vy;
      this.prevPosZ = z + vz;
      this.posX = this.prevPosX;
      this.posY = this.prevPosY;
      this.posZ = this.prevPosZ;
      // Size and shade are each a decoded constant plus nextFloat times another decoded constant,
      // with size scaled by a further factor; each group must be decoded with the literal written
      // beside it.
      this.quadSize = (Float.intBitsToFloat((int) (keyScale ^ 0x4686a29d0c50eb9aL))) * (this.random.nextFloat() * (Float.intBitsToFloat((int) (keyAlpha ^ 0x4686a29d0c50eb9aL))) + (Float.intBitsToFloat((int) (keyBase ^ 0x4686a29d0c50eb9aL))));
      float shade = this.random.nextFloat() * (Float.intBitsToFloat((int) (keyJitter ^ 0x4686a29d0c50eb9aL))) + (Float.intBitsToFloat((int) (keyOffset ^ 0x4686a29d0c50eb9aL)));
      // Red and green are the same decoded multiple of shade, while blue is shade itself.
      this.red = (Float.intBitsToFloat((int) (keySpeed ^ 0x4686a29d0c50eb9aL))) * shade;
      this.green = (Float.intBitsToFloat((int) (keySpeed ^ 0x4686a29d0c50eb9aL))) * shade;
      this.blue = shade;
      this.hasPhysics = false;
      // The random part comes from Math.random rather than the particle's own random and is
      // truncated to int before 30 is added.
      this.maxAge = (int)(Math.random() * (Double.longBitsToDouble(keyLifetime ^ 0x4686a29d0c50eb9aL))) + 30;
   }

	@Override public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

	/**
	 * Only shifts the bounding box and syncs position, with no collision.
	 */
	@Override public void move(double dx, double dy, double dz) {
      this.setBoundingBox(this.getBoundingBox().move(dx, dy, dz));
      this.updatePosition();
   }

	/**
	 * Keeps the low byte of the packed value and raises the byte at bits 16 to 23 by a decoded
	 * amount times (age/maxAge)^4, capped at 240; halfway through life that factor is 0.0625.
	 */
	@Override public int getBrightness(float partialTick) {
      int i = super.getBrightness(partialTick);
      float f = (float)this.age / (float)this.maxAge;
      f *= f;
      f *= f;
      int j = i & 255;
      int k = i >> 16 & 255;
      k += (int)(f * (Float.intBitsToFloat((int) (keyBrightness ^ 0xd93890ddc2349018L))) * (Float.intBitsToFloat((int) (keyBoost ^ 0xd93890ddc2349018L))));
      if (k > 240) {
         k = 240;
      }

      return j | k << 16;
   }

	@Override public void tick() {
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.prevPosZ = this.posZ;
      // Age is tested before it is incremented: on the tick age reaches maxAge, remaining is 0 and
      // the particle rests at its start, and the next tick kills it.
      if (this.age++ >= this.maxAge) {
         this.kill();
      } else {
         // remaining falls from just under 1 to 0, moving the particle from start plus velocity back to
         // start, with a downward pull growing as (age/maxAge)^4.
         float remaining = 1.0F - (float)this.age / (float)this.maxAge;
         float pull = 1.0F - remaining;
         pull *= pull;
         pull *= pull;
         this.posX = this.startX + this.motionX * remaining;
         // At age/maxAge 0.5, remaining is 0.5 and the drop is 0.0625 times the decoded gravity.
         this.posY = this.startY + this.motionY * remaining - pull * (Float.intBitsToFloat((int) (keyGravity ^ 0x89c5f80f6e374d72L)));
         this.posZ = this.startZ + this.motionZ * remaining;
      }
   }

   /**
    * Builds a particle at the given position and velocity and applies the sprite set through
    * loadState.
    */
   public static class TrailSpriteFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprite;

      public TrailSpriteFactory(SpriteSet sprite) {
         this.sprite = sprite;
      }

     @Override public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         TrailParticle2 particle = new TrailParticle2(worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
         particle.loadState(this.sprite);
         return particle;
      }
   }

   /**
    * Builds particles exactly as TrailSpriteFactory does.
    */
   public static class TrailFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprite;

      public TrailFactory(SpriteSet sprite) {
         this.sprite = sprite;
      }

     @Override public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         TrailParticle2 particle = new TrailParticle2(worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
         particle.loadState(this.sprite);
         return particle;
      }
   }
}
