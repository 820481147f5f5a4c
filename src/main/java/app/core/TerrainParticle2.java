/*
 * An item-textured particle that draws a small random patch of an item model's sprite. The
 * protected constructor takes the model from the stack, sets gravity to 1, halves the quad size
 * and picks random u and v offsets. The four bound methods map those offsets into sprite
 * coordinates. Every scale factor comes from a static long key XORed with a mask and read as float
 * or double bits. Factory passes the given speeds and the particle data's stack. SheetFactory and
 * SheetFactoryAlt use a fixed slime ball or snowball stack and ignore the speeds.
 */
package app.core;

public class TerrainParticle2 extends AnimatedEntity {

    private final float uOffset;
    private final float vOffset;

    public TerrainParticle2(Level cworld, double x, double y, double z, double xSpeedIn, double ySpeedIn, double zSpeedIn, ItemStack itemStackIn) {
        this(cworld, x, y, z, itemStackIn);
        // The code first scales whatever motion the base constructor set, then adds the requested
        // speed. Scaling first keeps the requested speed from being scaled as well.
        this.motionX *= Double.longBitsToDouble(SPEED_SCALE_KEY ^ 0xc4c9f11de94e33beL);
        this.motionY *= Double.longBitsToDouble(SPEED_SCALE_KEY ^ 0xc4c9f11de94e33beL);
        this.motionZ *= Double.longBitsToDouble(SPEED_SCALE_KEY ^ 0xc4c9f11de94e33beL);
        this.motionX += xSpeedIn;
        this.motionY += ySpeedIn;
        this.motionZ += zSpeedIn;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.TERRAIN_SHEET;
    }

    protected TerrainParticle2(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        Minecraft mc = Minecraft.getInstance();
        // The sprite comes from the item renderer's model for this stack in this level, with no
        // entity.
        this.setAnimator(mc.getItemRenderer().getModel(stack, level, null, 0).getLootTable());
        this.gravity = 1.0F;
        // The quad size is halved, so each particle is half the base size.
        this.quadSize /= 2.0F;
        // Both offsets are nextFloat times the same scale, which is decoded from OFFSET_SCALE_KEY.
        this.uOffset = this.random.nextFloat() * Float.intBitsToFloat((int) (OFFSET_SCALE_KEY ^ 0xe2ef11cca3ae5354L));
        this.vOffset = this.random.nextFloat() * Float.intBitsToFloat((int) (OFFSET_SCALE_KEY ^ 0xe2ef11cca3ae5354L));
    }

    @Override
    protected float getMinU() {
        // The minimum U uses uOffset + 1 while the maximum U uses uOffset. On V the plus one moves
        // to the maximum. Each bound decodes its own divisor and scale from a pair of keys that
        // share one mask.
        return this.animator.getU((double)((this.uOffset + 1.0F) / Float.intBitsToFloat((int) (U0_DIVISOR_KEY ^ 0x5f3f70828517bb38L)) * Float.intBitsToFloat((int) (U0_SCALE_KEY ^ 0x5f3f70828517bb38L))));
    }

    @Override
    protected float getMaxU() {
        return this.animator.getU((double)(this.uOffset / Float.intBitsToFloat((int) (U1_DIVISOR_KEY ^ 0x63c49d4709118303L)) * Float.intBitsToFloat((int) (U1_SCALE_KEY ^ 0x63c49d4709118303L))));
    }

    @Override
    protected float getMinV() {
        return this.animator.getV((double)(this.vOffset / Float.intBitsToFloat((int) (V0_DIVISOR_KEY ^ 0xaf9f4054da77613cL)) * Float.intBitsToFloat((int) (V0_SCALE_KEY ^ 0xaf9f4054da77613cL))));
    }

    @Override
    protected float getMaxV() {
        return this.animator.getV((double)((this.vOffset + 1.0F) / Float.intBitsToFloat((int) (V1_DIVISOR_KEY ^ 0xa9c0d9f0fbb9533bL)) * Float.intBitsToFloat((int) (V1_SCALE_KEY ^ 0xa9c0d9f0fbb9533bL))));
    }

    /**
     * These keys are declared after the methods, but static initialization sets them before any
     * instance is built.
     */
    public static volatile long SPEED_SCALE_KEY;
    public static volatile long OFFSET_SCALE_KEY;

    public static volatile long U0_DIVISOR_KEY;
    public static volatile long U0_SCALE_KEY;
    public static volatile long U1_DIVISOR_KEY;
    public static volatile long U1_SCALE_KEY;
    public static volatile long V0_DIVISOR_KEY;
    public static volatile long V0_SCALE_KEY;
    public static volatile long V1_DIVISOR_KEY;
    /**
     * Only this key is set in its declaration; the static block below assigns the rest.
     */
    public static volatile long V1_SCALE_KEY = -6214727857831587013L;

    static {
        V1_DIVISOR_KEY = -6214727857814809797L;
        V0_SCALE_KEY = -5791839863637057220L;
        V0_DIVISOR_KEY = -5791839863653834436L;
        U1_SCALE_KEY = 7189043834675888899L;
        U1_DIVISOR_KEY = 7189043834692666115L;
        U0_SCALE_KEY = 6863328064082262840L;
        U0_DIVISOR_KEY = 6863328064099040056L;
        OFFSET_SCALE_KEY = -2094435730008943788L;
        SPEED_SCALE_KEY = -328647855423212610L;
    }

    public static class Factory implements BlockPlacer<TypedArgument> {

        @Override
        public Particle createParticle(TypedArgument typedParticleData, Level cworld, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The particle data's stack and all three speeds go to the constructor that scales the
            // motion.
            return new TerrainParticle2(cworld, x, y, z, xSpeed, ySpeed, zSpeed, typedParticleData.getValue());
        }
    }

    public static class SheetFactory implements BlockPlacer<ArgumentTypes> {
        @Override
        public Particle createParticle(ArgumentTypes typedParticleData, Level cworld, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // This uses the constructor without speeds, so the motion keeps what the base
            // constructor set and is not scaled.
            return new TerrainParticle2(cworld, x, y, z, new ItemStack(Items.slimeBall));
        }
    }

    public static class SheetFactoryAlt implements BlockPlacer<ArgumentTypes> {
        @Override
        public Particle createParticle(ArgumentTypes typedParticleData, Level cworld, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Same as SheetFactory, but with a snowball stack.
            return new TerrainParticle2(cworld, x, y, z, new ItemStack(Items.snowball));
        }
    }
}
