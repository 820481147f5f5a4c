/*
 * Animated particle whose drag, speed, color, size and lifetime are set once in the constructor.
 * They come from random spread and from a T that supplies a color vector and a strength. Each
 * tuning value is kept in a public static volatile long and turned into a float or double at each
 * use by an XOR mask and bit reinterpretation, so a changed field takes effect at its next read.
 * The sprite set is passed to restoreState at construction and again after every tick.
 */
package app.core;

public class BurstParticle<T extends AbstractPositionedFloat> extends AnimatedEntity{


	   private final SpriteSet spriteSet;
	   public static volatile long fadeRate = -798991210373789704L;
	   public static volatile long baseSpeed = -3796270449932434057L;
	   public static volatile long randomScaleK = -798991210378442310L;
	   public static volatile long randomOffsetJ = -798991210366722835L;
	   public static volatile long sizeMultiplier = -798991210370366089L;
	   public static volatile long lifetimeBase = -5419684428836829833L;
	   public static volatile long lifetimeRange = -3818788448447324947L;
	   public static volatile long lifetimeOffset = -3809781249192583955L;
	   public static volatile long randomSpreadP = -1359063211528992866L;
	   public static volatile long randomSpreadI = -1359063211545770082L;
	   public static volatile long ageFactor = -389170094233705328L;

	   protected BurstParticle(Level clientworld, double d0, double d1, double d2, double d3, double d4, double d5, T AbstractPositionedFloat, SpriteSet spriteprovider) {
	      super(clientworld, d0, d1, d2, d3, d4, d5);
	      this.drag = Float.intBitsToFloat((int)(BurstParticle.fadeRate ^ 0xf4e969ba08770577L));
	      this.slowsDownInAir = true;
	      this.spriteSet = spriteprovider;
	      this.motionX *= Double.longBitsToDouble(BurstParticle.baseSpeed ^ 0xf4e969ba08770577L);
	      this.motionY *= Double.longBitsToDouble(BurstParticle.baseSpeed ^ 0xf4e969ba08770577L);
	      this.motionZ *= Double.longBitsToDouble(BurstParticle.baseSpeed ^ 0xf4e969ba08770577L);
	      // One random factor f is shared by all three color channels; each channel varies on its
	      // own only through the separate random draw inside randomizeComponent.
	      float f = this.random.nextFloat() * Float.intBitsToFloat((int)(BurstParticle.randomScaleK ^ 0xf4e969ba08770577L)) + Float.intBitsToFloat((int)(BurstParticle.randomOffsetJ ^ 0xf4e969ba08770577L));
	      this.red = this.randomizeComponent(AbstractPositionedFloat.getVector().getX(), f);
	      this.green = this.randomizeComponent(AbstractPositionedFloat.getVector().getY(), f);
	      this.blue = this.randomizeComponent(AbstractPositionedFloat.getVector().getZ(), f);
	      this.quadSize *= Float.intBitsToFloat((int)(BurstParticle.sizeMultiplier ^ 0xf4e969ba08770577L)) * AbstractPositionedFloat.getStrength();
	      // The division result is truncated to int before it is multiplied by strength. Math.max
	      // with 1.0F keeps the lifetime at least 1, which also keeps getScale from dividing by
	      // zero.
	      this.maxAge = (int)Math.max((int)(Double.longBitsToDouble(BurstParticle.lifetimeBase ^ 0xf4e969ba08770577L)
	            / (this.random.nextDouble() * Double.longBitsToDouble(BurstParticle.lifetimeRange ^ 0xf4e969ba08770577L)
	                  + Double.longBitsToDouble(BurstParticle.lifetimeOffset ^ 0xf4e969ba08770577L)))
	            * AbstractPositionedFloat.getStrength(), 1.0F);
	      this.restoreState(spriteprovider);
	   }

	   /**
	    * Returns value times scale times a fresh random multiplier built from randomSpreadP and
	    * randomSpreadI, which are unmasked with a different XOR mask than the constructor's
	    * fields.
	    */
	   protected float randomizeComponent(float value, float scale) {
	      return (this.random.nextFloat() * Float.intBitsToFloat((int)(BurstParticle.randomSpreadP ^ 0xed23a3358fcf8b53L))
	            + Float.intBitsToFloat((int)(BurstParticle.randomSpreadI ^ 0xed23a3358fcf8b53L))) * value * scale;
	   }

	   @Override
	   public RenderType getRenderType() {
	      return RenderType.PARTICLE_SHEET_OPAQUE;
	   }

	   @Override
	   public float getScale(float f) {
	      return this.quadSize
	            * MathHelper.clamp(((float)this.age + f) / (float)this.maxAge * Float.intBitsToFloat((int)(BurstParticle.ageFactor ^ 0xfa9963dc35fea490L)), 0.0F, 1.0F);
	   }

	   @Override
	   public void tick() {
	      super.tick();
	      this.restoreState(this.spriteSet);
	   }
	}
