/*
 * Simulates short-lived fluid and dust particles that fall under gravity, age out, and can spawn a
 * follow-up particle when they end. Each tick saves the previous position, counts down the
 * lifetime, applies gravity and moves, runs a per-subclass hook, damps velocity, then kills the
 * particle if it sits below the surface of its own fluid kind. Subclasses differ in lifetime and
 * hook: countdown kinds die on landing, block kinds also spawn their emitter particle there (some
 * with a sound), timed kinds spawn it when their age runs out, and the rising kind recolors itself
 * from its remaining age. Each nested factory builds one configured subclass, then overwrites
 * fields such as gravity, lifetime, color or brightness after construction, and loads sprites
 * last.
 */
package app.core;

import java.util.Random;

public class Particle2 extends AnimatedEntity {
    /**
     * Fluid kind compared against the fluid state in the particle's cell each tick; the dust
     * subclass also uses it to pick a sound.
     */
    private final NatureFeature block;
    /**
     * When true, getBrightness returns a fixed 240 instead of the inherited value; only the sheet
     * factories set it.
     */
    protected boolean fullBright;

    public Particle2(Level level, double x, double y, double z, NatureFeature block) {
        super(level, x, y, z);
        this.setSize(0.01F, 0.01F);
        // Default gravity, subtracted from motionY every tick; subclasses and factories may scale
        // or replace it after construction.
        this.gravity = 0.06F;
        this.block = block;
    }

    protected NatureFeature getBlock() {
        return this.block;
    }
    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }
    @Override
    public int getBrightness(float f) {
        return fullBright ? 240 : super.getBrightness(f);
    }
    @Override
    public void tick() {

        // Saved before updateAge and the move, so both this tick's old and new positions are
        // available even when the particle dies this tick.
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // Runs first so a particle whose lifetime is spent never moves again; ParticleTimed also
        // spawns its emitter here.
        this.updateAge();
        if (this.dead) {
            return;
        }

        this.motionY -= gravity;
        this.move(this.motionX, this.motionY, this.motionZ);

        // Subclass hook after the move; if it kills the particle, damping and the fluid check are
        // skipped.
        this.updateExtra();
        if (this.dead) {
            return;
        }
        // Velocity keeps 98% per tick, so a speed of 1.0 becomes 0.98, then 0.9604.
        float fallRange = 0.98f;
        this.motionX *= fallRange;
        this.motionY *= fallRange;
        this.motionZ *= fallRange;
        // Dies once it sits below the surface of its own kind of fluid
        BlockPos pos = new BlockPos(this.posX, this.posY, this.posZ);
        FluidState state = world.getAltStateAt(pos);
        // Killed only when the cell holds this particle's fluid kind and posY is under the cell's
        // base plus the fluid height; with cell y 5 and height 0.5, posY 5.3 dies while 5.6
        // survives.
        if (state.getBlock() == block && this.posY < pos.getY() + state.getHeight(world, pos)) {
            this.kill();
        }
    }

    protected void updateAge() {
        // Post-decrement compares the old value, so maxAge 40 allows ticks at 40 down to 0 and
        // kills on the 41st call; maxAge doubles as the remaining-tick counter.
        if (maxAge-- <= 0) {
            this.kill();
        }
    }

    protected void updateExtra() {

    }

    /**
     * Dies on whichever comes first: its lifetime running out or touching the ground.
     */
    static class ParticleCountdown extends Particle2 {

        public ParticleCountdown(Level level, double x, double y, double z, NatureFeature block) {

            // Math.random gives [0,1), so the divisor is in [0.2,1.0) and the lifetime is 64 to
            // 320 ticks; a draw of 0.5 gives 64/0.6 = 106.
            this(level, x, y, z, block, (int) (64.0D / (Math.random() * 0.8D + 0.2D)));
        }

        public ParticleCountdown(Level level, double x, double y, double z, NatureFeature block, int maxAge) {
            super(level, x, y, z, block);
            // Replaces any lifetime held after the base constructor, letting callers skip the
            // random default.
            this.maxAge = maxAge;
        }
        @Override
        protected void updateExtra() {
            if (this.onGround) {
                this.kill();
            }
        }
    }
    /**
     * Has no hook, so only age or its fluid ends it.
     */
    static class ParticleRandomAge extends Particle2 {

        public ParticleRandomAge(Level level, double x, double y, double z, NatureFeature block) {
            super(level, x, y, z, block);
            // 16 divided by a value in [0.2,1.0) gives 16 to 80 ticks; factories may overwrite it
            // afterwards.
            this.maxAge = (int) (16.0D / (Math.random() * 0.8D + 0.2D));
        }
    }

    /**
     * Inherits the timed lifetime of 40 and the emitter spawn on expiry, adding a color derived
     * from the remaining age.
     */
    static class ParticleRising extends ParticleTimed {

        public ParticleRising(Level level, double x, double y, double z, NatureFeature block, ArgumentTypes emitter) {
            super(level, x, y, z, block, emitter);
        }
        @Override
        protected void updateAge() {
            // Colors are set before counting down, from the current maxAge: at 40 green is 16/16 =
            // 1.0 and blue 4/8 = 0.5; at 0 green is 16/56 ≈ 0.286 and blue 4/48 ≈ 0.083. The
            // formulas assume maxAge starts at 40; larger starting values shrink the denominators.
            this.red = 1.0F;
            this.green = 16.0F / (40 - this.maxAge + 16);
            this.blue = 4.0F / (40 - this.maxAge + 8);
            super.updateAge();
        }
    }

    static class ParticleTimed extends Particle2 {

        /**
         * Particle type spawned when the lifetime expires.
         */
        private final ArgumentTypes emitter;

        public ParticleTimed(Level level, double x, double y, double z, NatureFeature block, ArgumentTypes emitter) {
            super(level, x, y, z, block);
            this.emitter = emitter;
            // Scales the base 0.06 down to 0.0012 per tick.
            this.gravity *= 0.02f;
            // Lives 41 ticks under the post-decrement check in updateAge.
            this.maxAge = 40;
        }
        @Override
        protected void updateAge() {
            if (this.maxAge-- <= 0) {
                this.kill();
                // Spawned after kill with the particle's current motion, and tick returns right
                // after because dead is set.
                world.addParticle(emitter, posX, posY, posZ, motionX, motionY, motionZ);
            }
        }
        @Override
        protected void updateExtra() {
            // Combined with the 0.98 damping in tick, each tick keeps 0.0196 of the velocity, so a
            // speed of 1.0 drops to about 0.02 after one tick.
            double fallRange = 0.02D;
            this.motionX *= fallRange;
            this.motionY *= fallRange;
            this.motionZ *= fallRange;
        }
    }

    /**
     * Keeps the countdown lifetime of 64 to 320 ticks, but on landing also leaves its emitter
     * particle behind.
     */
    static class ParticleBlock extends Particle2.ParticleCountdown {

        protected final ArgumentTypes emitter;

        public ParticleBlock(Level level, double x, double y, double z, NatureFeature block, ArgumentTypes emitter) {
            super(level, x, y, z, block);
            this.emitter = emitter;
        }
        @Override
        protected void updateExtra() {
            if (this.onGround) {
                this.kill();
                // The emitted particle starts at rest, not with this particle's motion.
                world.addParticle(emitter, posX, posY, posZ, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Like ParticleBlock, plus a landing sound chosen by fluid kind.
     */
    static class ParticleBlockDust extends ParticleBlock {

        public ParticleBlockDust(Level level, double x, double y, double z, NatureFeature block, ArgumentTypes emitter) {
            super(level, x, y, z, block, emitter);
        }
        @Override
        protected void updateExtra() {
            if (this.onGround) {
                this.kill();
                world.addParticle(emitter, posX, posY, posZ, 0.0D, 0.0D, 0.0D);
                // Only Fluids.WATER selects the water sound; any other fluid kind, including
                // BLUE_FLUID and EMPTY, plays the lava sound.
                IdentifierHolder sound = (this.getBlock() == Fluids.WATER) ? SoundEvents.WATER_SOUND : SoundEvents.LAVA_SOUND;
                float min = 0.3f;
                // Volume comes from randomBetween with bounds 0.3 and 1.0; the value passed after
                // it is a fixed 1.0.
                float vol = MathHelper.randomBetween(this.random, min, 1.0f);
                world.playLocalSound(this.posX, this.posY, this.posZ, sound, SoundSource.BLOCKS, vol, 1.0f, false);
            }
        }
    }

    /**
     * Like ParticleBlock, plus the same block sound on every landing whatever the fluid kind.
     */
    static class ParticleBlockAnimated extends ParticleBlock {

        public ParticleBlockAnimated(Level level, double x, double y, double z, NatureFeature block, ArgumentTypes emitter) {
            super(level, x, y, z, block, emitter);
        }
        @Override
        protected void updateExtra() {
            if (this.onGround) {
                this.kill();
                world.addParticle(emitter, posX, posY, posZ, 0.0D, 0.0D, 0.0D);

                // Fixed sound; this particle's fluid kind plays no part.
                IdentifierHolder sound = SoundEvents.BLOCK_SOUND;
                float min = 0.3f;
                float vol = MathHelper.randomBetween(this.random, min, 1.0f);
                world.playLocalSound(this.posX, this.posY, this.posZ, sound, SoundSource.BLOCKS, vol, 1.0f, false);

            }
        }
    }

    /**
     * Each factory keeps its sprite set and builds a new configured particle per call, applying it
     * with loadState after the other settings.
     */
    public static class BlockFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Water drip that dies inside water and leaves a FLUID_DRIP particle where it lands.
            Particle2 particle = new Particle2.ParticleBlock(world, x, y, z, Fluids.WATER, ParticleTypes.FLUID_DRIP);
            // Same values ParticleRising reaches at age 0 (16/56 and 4/48).
            particle.setColor(1.0f, 0.2857143f, 0.083333336f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class BlockDustFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockDustFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Same as BlockFactory but also plays the water sound on landing, since the fluid is
            // WATER.
            Particle2 particle = new Particle2.ParticleBlockDust(world, x, y, z, Fluids.WATER, ParticleTypes.FLUID_DRIP);
            particle.setColor(1.0f, 0.2857143f, 0.083333336f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class BlockAnimatedFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockAnimatedFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // EMPTY fluid kind with a BLOCK_ANIMATED follow-up; gravity 0.01 replaces the default
            // 0.06, so it falls about six times slower.
            Particle2 particle = new Particle2.ParticleBlockAnimated(world, x, y, z, Fluids.EMPTY, ParticleTypes.BLOCK_ANIMATED);
            particle.gravity = 0.01f;
            particle.setColor(0.582f, 0.448f, 0.082f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class BlockSpreadFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockSpreadFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Blue-fluid drip leaving a FLUID_SPREAD particle on landing.
            Particle2 particle = new Particle2.ParticleBlock(world, x, y, z, Fluids.BLUE_FLUID, ParticleTypes.FLUID_SPREAD);
            particle.setColor(0.2f, 0.3f, 1.0f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class BlockDustSpreadFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockDustSpreadFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Dust variant of the spread particle; with BLUE_FLUID its landing sound is the lava
            // one.
            Particle2 particle = new ParticleBlockDust(world, x, y, z, Fluids.BLUE_FLUID, ParticleTypes.FLUID_SPREAD);
            particle.setColor(0.2f, 0.3f, 1.0f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class BlockSheetFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public BlockSheetFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2 particle = new Particle2.ParticleBlock(world, x, y, z, Fluids.EMPTY, ParticleTypes.BLOCK_DUST);
            // Fixed brightness and low gravity; both are set after construction, overriding the
            // defaults.
            particle.fullBright = true;
            particle.gravity = 0.01f;
            particle.setColor(0.51171875f, 0.03125f, 0.890625f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class RisingBlockFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public RisingBlockFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // No setColor here, because ParticleRising overwrites its color on every tick.
            Particle2 particle = new Particle2.ParticleRising(world, x, y, z, Fluids.WATER, ParticleTypes.RISING_BLOCK);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class RisingFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public RisingFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Same as RisingBlockFactory except for the emitter type spawned on expiry.
            Particle2 particle = new Particle2.ParticleRising(world, x, y, z, Fluids.WATER, ParticleTypes.RISING);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class TimedBlockFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public TimedBlockFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Timed blue-fluid particle that spawns TIMED_BLOCK after 41 ticks unless it lands in
            // blue fluid first.
            Particle2 particle = new Particle2.ParticleTimed(world, x, y, z, Fluids.BLUE_FLUID, ParticleTypes.TIMED_BLOCK);
            particle.setColor(0.2f, 0.3f, 1.0f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class TimedFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public TimedFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2 particle = new Particle2.ParticleTimed(world, x, y, z, Fluids.BLUE_FLUID, ParticleTypes.TIMED_FLUID);
            particle.setColor(0.2f, 0.3f, 1.0f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class TimedLongFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public TimedLongFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2 particle = new Particle2.ParticleTimed(world, x, y, z, Fluids.EMPTY, ParticleTypes.TIMED);
            // Scales the already-reduced 0.0012 again, giving 0.000012 per tick; maxAge 100
            // replaces the 40 from the constructor, so it lasts 101 ticks.
            particle.gravity *= 0.01f;
            particle.maxAge = 100;
            particle.setColor(0.622f, 0.508f, 0.082f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class TimedSheetFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public TimedSheetFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2 particle = new Particle2.ParticleTimed(world, x, y, z, Fluids.EMPTY, ParticleTypes.TIMED_SHEET);
            // Same long-lived, near-weightless setup as TimedLongFactory, but fully bright.
            particle.fullBright = true;
            particle.gravity *= 0.01f;
            particle.maxAge = 100;
            particle.setColor(0.51171875f, 0.03125f, 0.890625f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class RandomAgeBlockFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public RandomAgeBlockFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            // Random lifetime of 16 to 80 ticks; ends early only if it is inside water.
            Particle2 particle = new Particle2.ParticleRandomAge(world, x, y, z, Fluids.WATER);
            particle.setColor(1.0f, 0.2857143f, 0.083333336f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class RandomAgeFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public RandomAgeFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2.ParticleRandomAge particle = new Particle2.ParticleRandomAge(world, x, y, z, Fluids.EMPTY);
            // Overwrites the constructor's lifetime with 128 divided by [0.2,1.0), giving 128 to
            // 640 ticks.
            particle.maxAge = (int) (128.0D / (Math.random() * 0.8D + 0.2D));
            particle.setColor(0.522f, 0.408f, 0.082f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class RandomAgeSheetFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public RandomAgeSheetFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2.ParticleRandomAge particle = new Particle2.ParticleRandomAge(world, x, y, z, Fluids.EMPTY);
            particle.fullBright = true;
            // Lifetime of 28 to 140 ticks, replacing the constructor's 16 to 80.
            particle.maxAge = (int) (28.0D / (Math.random() * 0.8D + 0.2D));
            particle.setColor(0.51171875f, 0.03125f, 0.890625f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class CountdownFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;

        public CountdownFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            Particle2.ParticleCountdown particle = new Particle2.ParticleCountdown(world, x, y, z, Fluids.EMPTY);
            // Replaces the 64 to 320 default with 16 to 80 ticks; landing still kills it sooner.
            particle.maxAge = (int) (16.0D / (Math.random() * 0.8D + 0.2D));
            particle.gravity = 0.007f;
            particle.setColor(0.92f, 0.782f, 0.72f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

    public static class CountdownRandomFactory implements BlockPlacer<ArgumentTypes> {

        protected final SpriteSet blockSource;
        /**
         * One generator per factory, shared across every particle it creates.
         */
        private final Random random;

        public CountdownRandomFactory(SpriteSet blockSource) {
            this.blockSource = blockSource;
            random = new Random();
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double dx, double dy, double dz) {
            float min = 0.1f;
            float max = 0.9f;
            // Assuming randomBetween stays within 0.1 to 0.9, the age lies between 71 and 640; a
            // draw of 0.5 gives 128.
            int age = (int) (64.0f / MathHelper.randomBetween(random, min, max));
            // The constructor that takes an age is used, so the computed value is set directly and
            // the Math.random default is never drawn.
            Particle2.ParticleCountdown particle = new Particle2.ParticleCountdown(world, x, y, z, Fluids.EMPTY, age);
            particle.gravity = 0.005f;
            particle.setColor(0.32f, 0.5f, 0.22f);
            particle.loadState(this.blockSource);
            return particle;
        }
    }

}
