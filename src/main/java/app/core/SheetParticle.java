/*
 * A sprite-animated particle whose motion, spin, alpha and lifetime come from constructor
 * arguments scaled by random draws and decoded constants. tick advances the superclass state and
 * then calls restoreState with the stored SpriteSet. getScale grows the size with age, clamped to
 * 0..1 of alpha.
 */
package app.core;

public class SheetParticle extends AnimatedEntity {
   private final SpriteSet sprite;

   // encoded constants, decoded where they are used
   public static volatile long xorSeedA = -4239523463216325220L;
	public static volatile long xorSeedB = -4239523463213392109L;
	public static volatile long xorSeedC = -377257528232065399L;
	public static volatile long xorSeedD = -368250328977324407L;
	public static volatile long xorSeedE = -8456033482928950458L;   

	protected SheetParticle(Level world, double x, double y, double z, 
		float xa, float ya, float za, 
		double xSpeed, double ySpeed, double zSpeed, 
		float alpha, SpriteSet sprite, float rotate, int lifetime, float quadStart, boolean fullbright){
	
		// Zero speeds go to the superclass; the motion is shaped below.
		super(world, x, y, z, 0.0D, 0.0D, 0.0D);
		this.drag = Float.intBitsToFloat((int) (xorSeedA ^ 0xC52A2FDF797B5F13L));
		this.quadSize = quadStart;
		this.hasPhysics = true;
		this.sprite = sprite;
		// Whatever motion the superclass set is scaled per axis by xa, ya and za, and then the
		// given speeds are added.
		this.motionX *= xa;
		this.motionY *= ya;
		this.motionZ *= za;
		this.motionX += xSpeed;
		this.motionY += ySpeed;
		this.motionZ += zSpeed;
		float f = world.random.nextFloat() * rotate;
		this.angle = f;
		this.prevAngle = f;
		this.prevAngle = f;
		this.alpha *= Float.intBitsToFloat((int) (xorSeedB ^ 0xC52A2FDF797B5F13L)) * alpha;
		// lifetime is divided by a random factor between two decoded bounds and then scaled by
		// alpha; the max keeps maxAge at least 1, so getScale never divides by zero.
		lifetime = (int)(lifetime / (world.random.nextFloat() * Double.longBitsToDouble(xorSeedC ^ 0xC52A2FDF797B5F13L) + Double.longBitsToDouble(xorSeedD ^ 0xC52A2FDF797B5F13L)));
		this.maxAge = (int)((float)lifetime * alpha);
		this.maxAge = Math.max(this.maxAge, 1);
		this.restoreState(sprite);
		this.fullBright = fullbright;
	}

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public float getScale(float alpha) {
      return this.alpha * MathHelper.clamp(((float)this.age + alpha) / (float)this.maxAge * Float.intBitsToFloat((int) (xorSeedE ^ 0x8AA622592B35F346L)) , 0.0F, 1.0F);
   }

   @Override
   public void tick() {
      super.tick();
      this.restoreState(this.sprite);
   }
}
