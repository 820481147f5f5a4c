/*
 * Client-side particle effects: a short glow flash, firework sparks, and a rocket emitter that
 * turns a firework's explosion list into bursts of sparks. The factories build particles from a
 * sprite set they hold. FireworkRocketEntity reads its explosions once at construction, then on
 * even ticks spawns one explosion's sparks plus a colored flash through the particle manager.
 * Sparks can leave trail sparks and flicker, and they carry their fade color so trails copy it.
 * The rocket kills itself once its tick count passes maxAge.
 */
package app.core;

import javax.annotation.Nullable;

public class Particles {

    /**
     * Builds a GlowParticle at the requested position and loads its sprite from the factory's
     * sprite set.
     */
    public static class GlowParticleFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public GlowParticleFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            GlowParticle glowParticle = new GlowParticle(worldIn, x, y, z);
            glowParticle.loadState(spriteSet);
            return glowParticle;
        }
    }

    public static class GlowParticle extends AnimatedEntity {
        public GlowParticle(Level world, double x, double y, double z) {
            super(world, x, y, z);
            this.maxAge = 4;
        }

        @Override
        public RenderType getRenderType() {
            return RenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        @Override
        public void render(VertexConsumer builder, Camera renderInfo, float partialTicks) {
            // Alpha falls by 0.125 per tick from 0.6 at age 1. At age 4 with partialTicks 0 it is
            // 0.6 - 3 * 0.125 = 0.225.
            this.setAlpha((0.6F - (age + partialTicks - 1.0F) * 0.25F * 0.5F));
            super.render(builder, renderInfo, partialTicks);
        }

        @Override
        public float getScale(float scaleFactor) {
            // Scale follows a sine that advances a quarter of PI per tick: 0 at age 1, 7.1 at age
            // 3 (sin of PI/2), and about 5.02 at age 4.
            return 7.1F * MathHelper.sin((age + scaleFactor - 1.0F) * 0.25F * MathHelper.PI);
        }
    }

    /**
     * Spark with optional trail and flicker. The initial color fields hold the fade color's
     * channels so that trail sparks can copy them.
     */
    static class FireworkSparkParticle extends ColoredParticle {
        private final ParticleManager particleManager;
        private boolean trail;
        private boolean flicker;
        private float initialRed;
        private float initialGreen;
        private float initialBlue;
        private boolean hasInitialColor;

        public FireworkSparkParticle(Level world, double x, double y, double z, double motionX,
                                     double motionY, double motionZ, ParticleManager particleManager, SpriteSet spriteSet) {
            super(world, x, y, z, spriteSet, 0.1F);
            this.motionX = motionX;
            this.motionY = motionY;
            this.motionZ = motionZ;
            this.particleManager = particleManager;
            this.quadSize *= 0.75f;
            // Sparks live 48 to 59 ticks.
            this.maxAge = 48 + this.random.nextInt(12);
            this.restoreState(spriteSet);
        }

        public void setTrail(boolean trailIn) {
            this.trail = trailIn;
        }

        public void setFlicker(boolean flickerIn) {
            this.flicker = flickerIn;
        }

        @Override
        public void render(VertexConsumer builder, Camera renderInfo, float partialTicks) {
            // Without flicker, or during the first third of life, the spark is always drawn. After
            // that it is drawn only when (age + maxAge) / 3 is even, so it blinks in three-tick
            // blocks. With maxAge 48, age 16 gives 64 / 3 = 21, which is odd, so the spark is
            // hidden; age 18 gives 22, so it is shown.
            if (!this.flicker || this.age < this.maxAge / 3 || (this.age + this.maxAge) / 3 % 2 == 0) {
                super.render(builder, renderInfo, partialTicks);
            }
        }

        @Override
        public void tick() {
            super.tick();
            // In the first half of life, every other tick spawns a motionless trail spark at the
            // current position.
            if (this.trail && this.age < this.maxAge / 2 && (this.age + this.maxAge) % 2 == 0) {
                FireworkSparkParticle trail = new FireworkSparkParticle(this.world, this.posX, this.posY,
                        this.posZ, 0.0D, 0.0D, 0.0D, this.particleManager, this.spriteType);
                trail.setAlpha(0.99F);
                trail.setColor(this.red, this.green, this.blue);
                // Starting the trail at half its own maxAge leaves it only the second half of a
                // lifetime. Its trail flag is never set, so it spawns no further trails.
                trail.age = trail.maxAge / 2;
                if (this.hasInitialColor) {
                    trail.hasInitialColor = true;
                    trail.initialRed = this.initialRed;
                    trail.initialGreen = this.initialGreen;
                    trail.initialBlue = this.initialBlue;
                    // Rebuilds a 0xRRGGBB int from the stored channels. For example, red 1.0,
                    // green 0.5 and blue 0 give 255 << 16 | 128 << 8 | 0.
                    trail.setFadeColor(Math.round(this.initialRed * 255.0F) << 16 | Math.round(this.initialGreen * 255.0F) << 8 | Math.round(this.initialBlue * 255.0F));
                }

                trail.flicker = this.flicker;
                this.particleManager.add(trail);
            }
        }
    }

    /**
     * Creates sparks that hold the client particle manager, so they can add their own trail sparks
     * later.
     */
    public static class FireworkSparkFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public FireworkSparkFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            FireworkSparkParticle fireworksparkparticle = new FireworkSparkParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, Minecraft.getInstance().particleManager, spriteSet);
            fireworksparkparticle.setAlpha(0.99F);
            return fireworksparkparticle;
        }
    }

    /**
     * Invisible emitter driven by an explosion list. One explosion fires every second tick,
     * starting at tick 0.
     */
    public static class FireworkRocketEntity extends SilentEntity {
        private int tickCount;
        private final ParticleManager particleManager;
        private ListTag explosions;
        private boolean flicker;

        public FireworkRocketEntity(Level worldIn, double x, double y, double z, double speedX, double speedY, double speedZ, ParticleManager particleManager, @Nullable NbtCompound compound) {
            super(worldIn, x, y, z);
            this.motionX = speedX;
            this.motionY = speedY;
            this.motionZ = speedZ;
            this.particleManager = particleManager;
            // Without a non-empty explosion list, the rocket lives 8 ticks and emits nothing.
            this.maxAge = 8;
            if (compound != null) {
                this.explosions = compound.getList("Explosions", 10);
                if (!this.explosions.isEmpty()) {
                    // The lifetime covers one explosion every two ticks: 3 explosions give 5. Any
                    // flickering explosion adds 15 once, which gives 20.
                    this.maxAge = this.explosions.size() * 2 - 1;

                    for (int i = 0; i < this.explosions.size(); ++i) {
                        NbtCompound explosion = this.explosions.getCompound(i);
                        if (explosion.getBoolean("Flicker")) {
                            this.flicker = true;
                            this.maxAge += 15;
                            break;
                        }
                    }
                } else {
                    // An empty list is stored as null so that tick skips all explosion work.
                    this.explosions = null;
                }
            }
        }

        @Override
        public void tick() {
            int i;
            // On the first tick only, a single blast sound is picked for the whole rocket. It is
            // the large variant when there are three or more explosions, or when any of fewer than
            // three is LARGE_BALL. It is the far variant when the camera is 16 blocks or more
            // away.
            if (this.tickCount == 0 && this.explosions != null) {
                boolean far = this.isAboveGround();
                boolean large = false;
                if (this.explosions.size() < 3) {
                    for (i = 0; i < this.explosions.size(); ++i) {
                        NbtCompound compound = this.explosions.getCompound(i);
                        if (FireworkItem.Shape.byId(compound.getByte("Type")) == FireworkItem.Shape.LARGE_BALL) {
                            large = true;
                            break;
                        }
                    }
                } else {
                    large = true;
                }

                IdentifierHolder soundevent;
                if (large) {
                    soundevent = far ? SoundEvents.FIREWORK_LARGE_BLAST_FAR : SoundEvents.FIREWORK_LARGE_BLAST;
                } else {
                    soundevent = far ? SoundEvents.FIREWORK_BLAST_FAR : SoundEvents.FIREWORK_BLAST;
                }
                // Passes the chosen sound event with 20.0F and a random factor in [0.95, 1.05).
                this.world.spawnParticle(this.posX, this.posY, this.posZ, soundevent, SoundSource.AMBIENT, 20.0F, 0.95F + this.random.nextFloat() * 0.1F, true);
            }

            // Explosion i runs at tick 2i; with 3 explosions that is ticks 0, 2 and 4.
            if (this.tickCount % 2 == 0 && this.explosions != null && this.tickCount / 2 < this.explosions.size()) {
                i = this.tickCount / 2;
                NbtCompound explosion = this.explosions.getCompound(i);
                FireworkItem.Shape type = FireworkItem.Shape.byId(explosion.getByte("Type"));
                boolean trail = explosion.getBoolean("Trail");
                boolean flicker = explosion.getBoolean("Flicker");
                int[] colorsArray = explosion.getIntArray("Colors");
                int[] fadeColorsArray = explosion.getIntArray("FadeColors");
                if (colorsArray.length == 0) {
                    // An explosion with no colors falls back to black, so colorsArray[0] and the
                    // random color pick never see an empty array.
                    colorsArray = new int[]{DyeColor.BLACK.getFireworkColor()};
                }

                switch (type) {
                    case LARGE_BALL:
                        this.spawnParticle(0.5D, 4, colorsArray, fadeColorsArray, trail, flicker);
                        break;
                    case STAR:
                        // Star outline points in x and y, which spawnShapedBurst turns into
                        // rotated, mirrored 3D copies.
                        double[][] starShape = new double[][]{{0.0D, 1.0D}, {0.3455D, 0.309D}, {0.9511D, 0.309D}, {0.3795918367346939D, -0.12653061224489795D}, {0.6122448979591837D, -0.8040816326530612D}, {0.0D, -0.35918367346938773D}};
                        this.spawnShapedBurst(0.5D, starShape, colorsArray, fadeColorsArray, trail, flicker, false);
                        break;
                    case CREEPER:
                        double[][] creeperShape = new double[][]{{0.0D, 0.2D}, {0.2D, 0.2D}, {0.2D, 0.6D}, {0.6D, 0.6D}, {0.6D, 0.2D}, {0.2D, 0.2D}, {0.2D, 0.0D}, {0.4D, 0.0D}, {0.4D, -0.6D}, {0.2D, -0.6D}, {0.2D, -0.4D}, {0.0D, -0.4D}};
                        this.spawnShapedBurst(0.5D, creeperShape, colorsArray, fadeColorsArray, trail, flicker, true);
                        break;
                    case BURST:
                        this.spawnBurst(colorsArray, fadeColorsArray, trail, flicker);
                        break;
                    default:
                        // Any other shape gets the small sphere, with half the speed and size 2
                        // instead of 4.
                        this.spawnParticle(0.25D, 2, colorsArray, fadeColorsArray, trail, flicker);
                }

                // The flash takes the first color split into channels. For example, 0xFF8000 gives
                // red 1.0, green 128/255 and blue 0.
                int color = colorsArray[0];
                float red = (float) ((color & 16711680) >> 16) / 255.0F;
                float green = (float) ((color & '\uff00') >> 8) / 255.0F;
                float blue = (float) ((color & 255) >> 0) / 255.0F;
                Particle particle = this.particleManager.addParticle(ParticleTypes.FLASH, this.posX, this.posY, this.posZ, 0.0D, 0.0D, 0.0D);
                particle.setColor(red, green, blue);
            }

            ++this.tickCount;
            // With 3 explosions and maxAge 5, the count reaches 6 on the sixth tick and the rocket
            // is killed. A flickering rocket passes the twinkle sound event just before that.
            if (this.tickCount > this.maxAge) {
                if (this.flicker) {
                    boolean far = this.isAboveGround();
                    IdentifierHolder twinkleSound = far ? SoundEvents.FIREWORK_TWINKLE_FAR : SoundEvents.FIREWORK_TWINKLE;
                    this.world.spawnParticle(this.posX, this.posY, this.posZ, twinkleSound, SoundSource.AMBIENT, 20.0F, 0.9F + this.random.nextFloat() * 0.15F, true);
                }

                kill();
            }
        }

        private boolean isAboveGround() {
            // A squared distance of 256 means 16 blocks from the camera.
            return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().squaredDistanceTo(this.posX, this.posY, this.posZ) >= 256.0D;
        }

        private void spawnParticle(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int[] colors, int[] fadeColors, boolean trail, boolean flicker) {
            // The cast relies on the FIREWORK type producing a FireworkSparkParticle.
            FireworkSparkParticle spark = (FireworkSparkParticle) this.particleManager.addParticle(ParticleTypes.FIREWORK, x, y, z, xSpeed, ySpeed, zSpeed);
            spark.setTrail(trail);
            spark.setFlicker(flicker);
            spark.setAlpha(0.99F);
            // The base color is a uniform pick from colors, so colors must not be empty.
            spark.setColorFromRgb(colors[this.random.nextInt(colors.length)]);
            if (fadeColors.length > 0) {
                int fadeColor = Util.getRandom(fadeColors, this.random);
                spark.setFadeColor(fadeColor);
                // The fade color's channels are stored so that trail sparks spawned in tick can
                // reapply the same fade.
                spark.hasInitialColor = true;
                spark.initialRed = (float) ((fadeColor & 16711680) >> 16) / 255.0F;
                spark.initialGreen = (float) ((fadeColor & '\uff00') >> 8) / 255.0F;
                spark.initialBlue = (float) (fadeColor & 255) / 255.0F;
            }

        }

        /**
         * Fills the shell of a cube with side 2 * size + 1 with sparks whose velocities are scaled
         * to about speed, which gives a spherical burst.
         */
        private void spawnParticle(double speed, int size, int[] colors, int[] fadeColors, boolean trail, boolean flicker) {
            double x = this.posX;
            double y = this.posY;
            double z = this.posZ;

            for (int i = -size; i <= size; ++i) {
                for (int j = -size; j <= size; ++j) {
                    for (int k = -size; k <= size; ++k) {
                        double dx = j + (this.random.nextDouble() - this.random.nextDouble()) * 0.5D;
                        double dy = i + (this.random.nextDouble() - this.random.nextDouble()) * 0.5D;
                        double dz = k + (this.random.nextDouble() - this.random.nextDouble()) * 0.5D;
                        // Dividing the jittered offset by its length over speed gives it a
                        // magnitude of about speed. Small Gaussian noise keeps the sphere from
                        // being perfectly even.
                        double length = Math.sqrt(dx * dx + dy * dy + dz * dz) / speed + this.random.nextGaussian() * 0.05D;
                        this.spawnParticle(x, y, z, dx / length, dy / length, dz / length, colors, fadeColors, trail, flicker);
                        // only the outer shell of the cube is filled
                        if (i != -size && i != size && j != -size && j != size) {
                            // For interior i and j, this jumps k from -size to size after the
                            // first spark. With size 2, k = -2 + 3 = 1, and then ++k makes 2. Size
                            // 4 thus gives 9^3 - 7^3 = 386 sparks, and size 2 gives 98.
                            k += size * 2 - 1;
                        }
                    }
                }
            }

        }

        /**
         * Spawns the first shape point once. It then spawns three rotated copies of the outline,
         * with each segment split into four steps and each point mirrored. The star's 6 points
         * give 1 + 3 * 5 * 4 * 2 = 121 sparks, and the creeper's 12 give 265.
         */
        private void spawnShapedBurst(double speed, double[][] shape, int[] colors, int[] fadeColors, boolean trail, boolean flicker, boolean creeper) {
            double startX = shape[0][0];
            double startY = shape[0][1];
            this.spawnParticle(this.posX, this.posY, this.posZ, startX * speed, startY * speed, 0.0D, colors, fadeColors, trail, flicker);
            // The base angle is random in [0, PI). The creeper's tenfold smaller spread keeps its
            // three copies nearly aligned.
            float angle = this.random.nextFloat() * MathHelper.PI;
            double spread = creeper ? 0.034D : 0.34D;

            for (int i = 0; i < 3; ++i) {
                double rotation = angle + (double) ((float) i * MathHelper.PI) * spread;
                double prevX = startX;
                double prevY = startY;

                for (int j = 1; j < shape.length; ++j) {
                    double pointX = shape[j][0];
                    double pointY = shape[j][1];

                    // Steps of 0.25 are exact in binary, so the loop reaches 1.0 and ends on each
                    // segment's end point.
                    for (double progress = 0.25D; progress <= 1.0D; progress += 0.25D) {
                        double offsetX = MathHelper.lerp(progress, prevX, pointX) * speed;
                        double offsetY = MathHelper.lerp(progress, prevY, pointY) * speed;
                        double sinX = offsetX * Math.sin(rotation);
                        double cosX = offsetX * Math.cos(rotation);

                        // Negating the horizontal offset gives the matching point on the opposite
                        // side of the rocket.
                        for (double side = -1.0D; side <= 1.0D; side += 2.0D) {
                            this.spawnParticle(this.posX, this.posY, this.posZ, cosX * side, offsetY, sinX * side, colors, fadeColors, trail, flicker);
                        }
                    }

                    prevX = pointX;
                    prevY = pointY;
                }
            }

        }

        /**
         * Spawns 70 sparks that inherit half the rocket's motion. A shared Gaussian offset tilts
         * the whole burst, and the vertical speed only gets a non-negative random boost.
         */
        private void spawnBurst(int[] colors, int[] fadeColors, boolean trail, boolean flicker) {
            double offsetX = this.random.nextGaussian() * 0.05D;
            double offsetZ = this.random.nextGaussian() * 0.05D;

            for (int i = 0; i < 70; ++i) {
                double xSpeed = this.motionX * 0.5D + this.random.nextGaussian() * 0.15D + offsetX;
                double zSpeed = this.motionZ * 0.5D + this.random.nextGaussian() * 0.15D + offsetZ;
                double ySpeed = this.motionY * 0.5D + this.random.nextDouble() * 0.5D;
                this.spawnParticle(this.posX, this.posY, this.posZ, xSpeed, ySpeed, zSpeed, colors, fadeColors, trail, flicker);
            }

        }
    }
}
