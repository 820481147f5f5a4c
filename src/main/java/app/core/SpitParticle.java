/*
 * A short-lived particle that falls under a fixed gravity and moves by its own motion each tick
 * until its age passes maxAge. The nested Factory builds one at given coordinates and motion,
 * sharing a single sprite set.
 */
package app.core;

public class SpitParticle extends AnimatedEntity
{
    private final SpriteSet sprite;
    public static volatile long KEY = -1262106191865426299L;
    
    public SpitParticle(final Level world, final double n, final double n2, final double n3, final double motionX, final double motionY, final double motionZ, final SpriteSet sprite) {
        super(world, n, n2, n3);
        this.sprite = sprite;
        // With maxAge 4 the particle moves on four ticks, at ages 0 to 3, and is killed on the
        // fifth.
        this.maxAge = 4;
        this.gravity = Float.intBitsToFloat((int) (KEY ^ 0xee7c191ac1095ceaL));
        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;
        this.restoreState(sprite);
    }
    
    @Override
    public void tick() {
        // The previous position is saved before any change, so it holds where the particle stood
        // at the start of this tick.
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // age is compared before it is incremented, so the kill happens once the pre-tick age
        // reaches maxAge.
        if (this.age++ >= this.maxAge) {
            this.kill();
        }
        else {
            this.motionY -= this.gravity;
            this.move(this.motionX, this.motionY, this.motionZ);
            // Re-applies the sprite set through restoreState after each move.
            this.restoreState(this.sprite);
        }
    }
    
    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }
    
    public static class Factory implements BlockPlacer<ParticleType>
    {
        private final SpriteSet spriteSet;
        
        public Factory(final SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }
        
        @Override
        public Particle createParticle(final ParticleType k, final Level world, final double n, final double n2, final double n3, final double n4, final double n5, final double n6) {
            // The first three coordinates become the position and the last three the motion.
            return new SpitParticle(world, n, n2, n3, n4, n5, n6, this.spriteSet);
        }
    }
}
