/*
 * Particle that starts with a random upward speed, falls under gravity and slows by a decay factor
 * each tick. It is removed when its age runs out, at random while on the ground, or once it is
 * below the top of the collision shape or fluid height at its block. Every tuning number comes
 * from a static long field, XORed with a mask and read as double or float bits at each use.
 * Factory builds one particle per request and attaches its sprite set.
 */
package app.core;

public class SprayParticle extends AnimatedEntity {
    // Encoded constants, decoded by XOR with a fixed mask where they are used
    public static volatile long velocityScaleKey;
    public static volatile long randomSpeedKey;
    public static volatile long baseSpeedKey;
    public static volatile long sizeKey;
    public static volatile long sizeFloatKey;
    public static volatile long lifetimeNumeratorKey;
    public static volatile long randomLifetimeKey;
    public static volatile long baseLifetimeKey;
    public static volatile long decayKey;
    public static volatile long burstChanceKey;
    public static volatile long dragKey = -7024548616243732013L;

    static {
        // Constructor keys must be paired with the C731 mask and tick keys with the A1D3 mask; a
        // key paired with the other mask gives a different number.
        burstChanceKey = -7024018763845164589L;
        decayKey = -7022536720955170349L;
        baseLifetimeKey = -8083035474686878037L;
        randomLifetimeKey = -8074028275432137045L;
        lifetimeNumeratorKey = -1136363313250056399L;
        sizeFloatKey = -5757056530754828866L;
        sizeKey = -5757056530732937157L;
        baseSpeedKey = -8096546272603683023L;
        randomSpeedKey = -8083035473721571535L;
        velocityScaleKey = -8085684656257513679L;
    }

    protected SprayParticle(Level worldIn, double x, double y, double z) {
        super(worldIn, x, y, z, 0.0, 0.0, 0.0);
        this.motionX *= Double.longBitsToDouble(velocityScaleKey ^ 0xB01AD39659F1C731L);
        // The upward speed replaces any value the superclass set: a random fraction of one scale
        // plus a fixed base.
        this.motionY = Math.random() * Double.longBitsToDouble(randomSpeedKey ^ 0xB01AD39659F1C731L) + Double.longBitsToDouble(baseSpeedKey ^ 0xB01AD39659F1C731L);
        this.motionZ *= Double.longBitsToDouble(velocityScaleKey ^ 0xB01AD39659F1C731L);
        // The cast keeps the low 32 bits, which are read as float bits; width and height get the
        // same value.
        this.setSize(Float.intBitsToFloat((int)(sizeKey ^ 0xB01AD39659F1C731L)), Float.intBitsToFloat((int)(sizeKey ^ 0xB01AD39659F1C731L)));
        this.gravity = Float.intBitsToFloat((int)(sizeFloatKey ^ 0xB01AD39659F1C731L));
        // Lifetime is a numerator divided by a random denominator, truncated to int, so a larger
        // random draw gives a shorter life.
        this.maxAge = (int)(Double.longBitsToDouble(lifetimeNumeratorKey ^ 0xB01AD39659F1C731L) / (Math.random() * Double.longBitsToDouble(randomLifetimeKey ^ 0xB01AD39659F1C731L) + Double.longBitsToDouble(baseLifetimeKey ^ 0xB01AD39659F1C731L)));
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public void tick() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // The post-decrement checks the old value, so a particle with maxAge N moves on N ticks
        // and is killed on the next one.
        if (this.maxAge-- <= 0) {
            this.kill();
        } else {
            // Gravity is applied before moving, so the particle already falls on its first tick.
            this.motionY -= this.gravity;
            this.move(this.motionX, this.motionY, this.motionZ);
            this.motionX *= Double.longBitsToDouble(decayKey ^ 0xA165AC262D54A1D3L);
            this.motionY *= Double.longBitsToDouble(decayKey ^ 0xA165AC262D54A1D3L);
            this.motionZ *= Double.longBitsToDouble(decayKey ^ 0xA165AC262D54A1D3L);
            // onGround reflects the move just made; each grounded tick may kill the particle, and
            // ground drag then slows only horizontal motion.
            if (this.onGround) {
                if (Math.random() < Double.longBitsToDouble(burstChanceKey ^ 0xA165AC262D54A1D3L)) {
                    this.kill();
                }

                this.motionX *= Double.longBitsToDouble(dragKey ^ 0xA165AC262D54A1D3L);
                this.motionZ *= Double.longBitsToDouble(dragKey ^ 0xA165AC262D54A1D3L);
            }

            BlockPos blockPos = new BlockPos(this.posX, this.posY, this.posZ);
            // Remove the particle once it sinks into a block's collision shape or a fluid surface
            double h = Math.max(
                this.world.getStateAt(blockPos).getCollisionShape(this.world, blockPos).max(Direction.Axis.Y, this.posX - blockPos.getX(), this.posZ - blockPos.getZ()),
                (double)this.world.getAltStateAt(blockPos).getHeight((WalkPlanner)this.world, blockPos)
            );
            // h > 0 skips empty shapes and missing fluid; for example, with a block at y = 64 and
            // h = 0.5, a particle at y = 64.3 is removed.
            if (h > 0.0 && this.posY < blockPos.getY() + h) {
                this.kill();
            }
        }
    }

    public static class Factory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ArgumentTypes typeIn, Level worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The requested type and speeds are ignored; the constructor sets its own motion.
            SprayParticle waterdropparticle = new SprayParticle(worldIn, x, y, z);
            waterdropparticle.loadState(this.spriteSet);
            return waterdropparticle;
        }
    }
}
