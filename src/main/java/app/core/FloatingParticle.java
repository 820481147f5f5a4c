/*
 * Defines a particle whose color moves from one color to another over its lifetime, and jitters
 * both colors once when the particle is spawned. The nested Factory builds each particle from the
 * options, position and motion it is given. render then recomputes red, green and blue from the
 * two stored colors before every draw.
 */
package app.core;

public class FloatingParticle extends BurstParticle<ColorTransitionParticleOptions> {
    /**
     * Keeps the sprite set passed at construction and hands it to every particle it creates.
     */
    public static class Factory implements BlockPlacer<ColorTransitionParticleOptions> {
        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ColorTransitionParticleOptions particleType, Level level, double x, double y, double z, double dx, double dy, double dz) {
            return new FloatingParticle(level, x, y, z, dx, dy, dz, particleType, this.spriteSet);
        }
    }
    public static volatile long jitterBase = 3454540548833595680L;
    public static volatile long jitterRange = 3454540548822369399L;

    private final FloatVector3 startVector;
    private final FloatVector3 endVector;


    protected FloatingParticle(Level level, double x, double y, double z, double mx, double my, double mz, ColorTransitionParticleOptions options, SpriteSet provider) {
        super(level, x, y, z, mx, my, mz, options, provider);
        // both factors are stored as encoded float bits
        float colorFactor = this.random.nextFloat() * Float.intBitsToFloat((int) (FloatingParticle.jitterBase ^ 0x2ff0fe53bda41dedL)) + Float.intBitsToFloat((int)(FloatingParticle.jitterRange ^ 0x2ff0fe53bda41dedL));
        // Start and end colors share one colorFactor, so both ends of the transition get the same
        // jitter.
        this.startVector = scaleVector(options.getFromColor(), colorFactor);
        this.endVector = scaleVector(options.getToColor(), colorFactor);
    }

    private FloatVector3 scaleVector(FloatVector3 vec, float ratio) {
        return new FloatVector3(randomizeComponent(vec.getX(), ratio),
                                    randomizeComponent(vec.getY(), ratio),
                                    randomizeComponent(vec.getZ(), ratio));
    }

    /**
     * Interpolates the color between the start and end vectors for the current tick
     */
    private void updateVectors(float p) {
        // Progress is age plus partial tick over maxAge plus one. For example, age 9, p 0.5 and
        // maxAge 19 give 9.5 / 20 = 0.475.
        float ratio  = ((float) this.age + p) / ((float) this.maxAge + 1.0F);
        // Interpolation runs on copy() of the start vector rather than on the field, so each frame
        // begins from the stored start color.
        FloatVector3 current = this.startVector.copy();
        current.lerp(this.endVector, ratio);
        this.red = current.getX();
        this.green = current.getY();
        this.blue = current.getZ();
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float p) {
        // Colors are set first, so the draw in super.render uses the values for this partial tick.
        this.updateVectors(p);
        super.render(buffer, camera, p);
    }

}
