/*
 * Defines a particle whose float constructor arguments and colors are decoded from long fields at
 * construction time, plus a factory that spawns it with random velocities. Each float is recovered
 * by XORing a key field with a fixed mask and reading the low 32 bits as float bits. The factory
 * decodes its double scales the same way, over all 64 bits. Because the key fields are public and
 * volatile, a new value written to one takes effect for the next particle built.
 */
package app.core;

import java.util.Random;

public class CapeEntity extends SheetParticle {
    
    private static final int CAPE_CONST = 12235202;
    // Float and double parameters are stored XOR-masked.
    public static volatile long widthKey;
    public static volatile long heightKey;
    public static volatile long depthKey;
    public static volatile long massKey;
    public static volatile long stepKey;
    public static volatile long gravityKey;
    


    static {
        // Assigned once during class initialization, so every constructor call sees these values
        // unless the public fields are later overwritten.
        CapeEntity.gravityKey =1767109313342249834L;
        CapeEntity.stepKey =1767109313349806107L;
        CapeEntity.massKey =1767109313349083922L;
        CapeEntity.depthKey =1767109313358370148L;
        CapeEntity.heightKey =-1767109312594668188L;
        CapeEntity.widthKey =1767109313383535972L;
    }

    

    protected CapeEntity(Level world, double x, double y, double z, double xa, double ya, double za, float scale, SpriteSet spriteCollection) {
        // The width key is decoded twice, so the first and third float arguments passed to the
        // superclass are always equal; the cast to int keeps only the low 32 bits of each masked
        // key.
        super(world, x, y, z, Float.intBitsToFloat((int)(CapeEntity.widthKey ^ 0x1886088eea4e59a9L)), Float.intBitsToFloat((int)(CapeEntity.heightKey ^ 0x1886088eea4e59a9L)), Float.intBitsToFloat((int)(CapeEntity.widthKey ^ 0x1886088eea4e59a9L)), xa, ya, za, scale, spriteCollection, 0.0f, 20, Float.intBitsToFloat((int)(CapeEntity.depthKey ^ 0x1886088eea4e59a9L)), false);
        // Color channels are set after the superclass constructor returns, each from its own key
        // with the same mask.
        this.red = Float.intBitsToFloat((int)(CapeEntity.massKey ^ 0x1886088eea4e59a9L));
        this.green = Float.intBitsToFloat((int)(CapeEntity.stepKey ^ 0x1886088eea4e59a9L));
        this.blue = Float.intBitsToFloat((int)(CapeEntity.gravityKey ^ 0x1886088eea4e59a9L));
    }

    /**
     * Factory that builds a CapeEntity for each spawn request, keeping one sprite set for every
     * particle it creates.
     */
    public static class CapeFactory implements BlockPlacer<ParticleType>
    {
        private final SpriteSet rendererSource;
        public static volatile long xScaleKey;
        public static volatile long zScaleKey;
        public static volatile long yScaleKey;
        public static volatile long extraKey;


        static {
            CapeFactory.extraKey =-5143456432831919167L;
            CapeFactory.yScaleKey =5146142815802821569L;
            CapeFactory.zScaleKey =-4092826233333444005L;
            CapeFactory.xScaleKey =5148920345951825319L;
        }

        public CapeFactory(final SpriteSet spriteCollection) {
            this.rendererSource = spriteCollection;
        }



        @Override
        public Particle createParticle(final ParticleType data, final Level world, final double x, final double y, final double z, final double xa, final double ya, final double za) {
            final Random random = world.random;
            // Each speed multiplies two independent nextFloat draws in [0,1) by decoded scales, so
            // its magnitude is below the product of those scales; xSpeed and zSpeed share scales
            // but use separate draws, and ySpeed adds the extra factor.
            final double xSpeed = random.nextFloat() * Double.longBitsToDouble(CapeFactory.xScaleKey ^ 0xf88ac5a0235b0bc1L) * random.nextFloat() * Double.longBitsToDouble(CapeFactory.zScaleKey ^ 0xf88ac5a0235b0bc1L);
            final double ySpeed = random.nextFloat() * Double.longBitsToDouble(CapeFactory.yScaleKey ^ 0xf88ac5a0235b0bc1L) * random.nextFloat() * Double.longBitsToDouble(CapeFactory.zScaleKey ^ 0xf88ac5a0235b0bc1L) * Double.longBitsToDouble(CapeFactory.extraKey ^ 0xf88ac5a0235b0bc1L);
            final double zSpeed = random.nextFloat() * Double.longBitsToDouble(CapeFactory.xScaleKey ^ 0xf88ac5a0235b0bc1L) * random.nextFloat() * Double.longBitsToDouble(CapeFactory.zScaleKey ^ 0xf88ac5a0235b0bc1L);
            // Scale is fixed at 1.0, and the factory's sprite set is handed to the particle.
            return new CapeEntity(world, x, y, z, xSpeed, ySpeed, zSpeed, 1.0f, this.rendererSource);
        }
    }
}
