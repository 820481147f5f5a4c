/*
 * Creates a slow, light-gray particle that grows to full size early in its life. While it is above
 * a nearby player, it is pulled down toward that player's height each tick. Two factories build
 * it, one keeping the random gray and one tinting it.
 */
package app.core;

public class DustParticle extends AnimatedEntity {
    private final SpriteSet spriteSet;

    public DustParticle(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprite) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        this.drag = 0.96F;
        // Math.random is in [0,1), so shade falls in (0.7, 1.0], ranging from light gray to white.
        float shade = 1.0F - (float)(Math.random() * 0.30000001192092896D);
        this.red = shade;
        this.green = shade;
        this.blue = shade;
        this.quadSize *= 1.875F;
        float lifetimeScale = 2.5F;
        // The denominator lies in [0.3, 1.1), so the first cast gives 7 to 26 and the lifetime 17
        // to 65 ticks; the max with 1 never binds for these inputs.
        this.maxAge = (int)Math.max((int)(8.0D / (Math.random() * 0.8D + 0.3D)) * 2.5F, 1.0F);
        this.spriteSet = sprite;
        // Cut any motion from the base constructor to a tenth before adding the caller's speed.
        this.motionX *= 0.10000000149011612D;
        this.motionY *= 0.10000000149011612D;
        this.motionZ *= 0.10000000149011612D;
        this.motionX += xSpeed;
        this.motionY += ySpeed;
        this.motionZ += zSpeed;
        this.hasPhysics = false;
        this.restoreState(sprite);
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public float getScale(float partialTick) {
        // Scale ramps from 0 to full over the first 1/32 of the lifetime; with maxAge 64 the
        // particle reaches full size after 2 ticks.
        return this.quadSize * MathHelper.clamp(((float)this.age + partialTick) / (float)this.maxAge * 32.0F, 0.0F, 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.dead) {
            this.restoreState(this.spriteSet);

            double closestY = 2.0D;
            PlayerEntity closestPlayer = this.world.findNearestEntityFiltered(this.posX, this.posY, this.posZ, closestY, false);
            if (closestPlayer != null){
                double ky = closestPlayer.getY();
                // Pull the particle down towards a player standing beneath it
                if (this.posY > ky){
                    // Closes 20% of the height gap per tick: a gap of 1.0 becomes 0.8, then 0.64.
                    this.posY += (ky - this.posY) * 0.2;
                    this.motionY += (closestPlayer.getDeltaMovement().y - this.motionY) * 0.2;
                    this.setPosition(this.posX, this.posY, this.posZ);
                }
            }
        }

    }

    public static class ColoredFactory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet sprite;

        public ColoredFactory(SpriteSet sprite) {
            this.sprite = sprite;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            Particle particle = new DustParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
            // Replaces the gray set in the constructor with RGB 200, 50, 120 at 40% opacity.
            particle.setColor(200.0F / 255.0F, 50.0F / 255.0F, 120.0F / 255.0F);
            particle.setAlpha(0.4F);
            return particle;
        }
    }

    public static class SpriteFactory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet sprite;

        public SpriteFactory(SpriteSet sprite) {
            this.sprite = sprite;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new DustParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
        }
    }
}
