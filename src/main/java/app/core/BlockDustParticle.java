/*
 * Builds a short-lived particle with no gravity that drifts with the velocity it is spawned with.
 * Each tick it slows by a fixed factor, grows, and cycles through four sprite frames as it ages.
 * The nested factory gives one sprite set to every particle it creates. Its tuning values come
 * from the static seed fields, each XORed with a fixed constant and read as double or float bits.
 */
package app.core;

public class BlockDustParticle extends AnimatedEntity {
    private final SpriteSet spriteSet;

    public BlockDustParticle(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.spriteSet = spriteSet;
        // The motion set on this line and the next two is replaced by the caller's speeds at the
        // end of the constructor, so the particle starts with xSpeed, ySpeed and zSpeed as its
        // velocity.
        this.motionX *= Double.longBitsToDouble(SEED_M ^ 0x7397be58443efbd0L);
        this.motionY = Math.random() * Double.longBitsToDouble(SEED_I ^ 0x7397be58443efbd0L) + Double.longBitsToDouble(SEED_G ^ 0x7397be58443efbd0L);
        this.motionZ *= Double.longBitsToDouble(SEED_M ^ 0x7397be58443efbd0L);
        this.setSize(Float.intBitsToFloat((int)(SEED_F ^ 0x7397be58443efbd0L)), Float.intBitsToFloat((int)(SEED_F ^ 0x7397be58443efbd0L)));
        // Lifetime is a fixed numerator divided by a random denominator, so each particle lives a
        // slightly different number of ticks; the int cast truncates toward zero.
        this.maxAge = (int)(Double.longBitsToDouble(SEED_N ^ 0x7397be58443efbd0L) / (Math.random() * Double.longBitsToDouble(SEED_L ^ 0x7397be58443efbd0L) + Double.longBitsToDouble(SEED_J ^ 0x7397be58443efbd0L)));
        this.loadState(spriteSet);
        // With gravity at zero, the subtraction in tick leaves vertical motion unchanged unless
        // gravity is reassigned.
        this.gravity = 0.0F;
        this.motionX = xSpeed;
        this.motionY = ySpeed;
        this.motionZ = zSpeed;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public void tick() {
        // The position is saved before the move, so prevPos and pos always hold the last two tick
        // positions.
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // age is read before maxAge is decremented; with maxAge 10 this tick gives age 50, and the
        // particle is killed on the first tick that finds maxAge at 0 or below.
        int age = 60 - this.maxAge;
        if (this.maxAge-- <= 0) {
            this.kill();
        } else {
            this.motionY -= (double)this.gravity;
            this.move(this.motionX, this.motionY, this.motionZ);
            // The same factor is used on all three axes, so the particle slows without changing
            // direction.
            this.motionX *= Double.longBitsToDouble(SEED_H ^ 0xe86a37040b3da781L);
            this.motionY *= Double.longBitsToDouble(SEED_H ^ 0xe86a37040b3da781L);
            this.motionZ *= Double.longBitsToDouble(SEED_H ^ 0xe86a37040b3da781L);
            // Size grows linearly with age, so the particle gets bigger as its remaining life
            // shrinks.
            float size = age * Float.intBitsToFloat((int)(SEED_K ^ 0xe86a37040b3da781L));
            this.setSize(size, size);
            // The frame index steps through four frames as age rises by one each tick.
            this.setAnimator(this.spriteSet.get(age % 4, 4));
        }

    }

    /**
     * Ignores the options argument and hands the shared sprite set to every new particle.
     */
    public static class Factory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new BlockDustParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }
    }

    /**
     * These are read on every construction and tick, so a changed seed affects particles that are
     * built or ticked after the change.
     */
    public static volatile long SEED_H = -2916807342446237823L;
    public static volatile long SEED_J = 5502879508294230602L;
    public static volatile long SEED_L = 5511886707548971594L;
    public static volatile long SEED_N = 3726656502983752656L;
    public static volatile long SEED_F = 8329335323026599130L;
    public static volatile long SEED_G = 5489368709522717648L;
    public static volatile long SEED_I = 5502879508404829136L;
    public static volatile long SEED_M = 5495672936071101392L;
    public static volatile long SEED_K = -1699485418224962066L;
}
