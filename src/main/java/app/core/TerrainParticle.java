/*
 * A particle that shows a small random patch of a block model's texture, drawn from the terrain
 * sheet. The constructor takes the model for the block state and starts all three colour channels
 * at one value. For any block other than the grass block it multiplies each channel by that
 * block's colour byte, and it then halves quadSize and draws fixed texture offsets. The UV getters
 * turn those offsets into the patch edges. getBrightness falls back to the world's light at pos
 * when the inherited value is 0 and pos is loaded, and the Factory returns null for air and moving
 * pistons.
 */
package app.core;

public class TerrainParticle extends AnimatedEntity {
    /**
     * Position used for the colour and light lookups, which by default is the block containing the
     * spawn point.
     */
    private final BlockPos pos;
    /**
     * Drawn once, so the patch stays the same on every frame.
     */
    private final float randomU;
    private final float randomV;
    public static volatile long keyK;
    public static volatile long keyH;
    public static volatile long keyI;
    public static volatile long keyG;
    public static volatile long keyF;
    public static volatile long keyO;
    public static volatile long keyP;
    public static volatile long keyL;
    public static volatile long keyM;
    public static volatile long keyJ;
    public static volatile long keyN = -5545612588127276770L;

    static {
        keyJ = -5545612588110499554L;
        keyM = -1340061813762478493L;
        keyL = -1340061813779255709L;
        keyP = 4340190115383934685L;
        keyO = 4340190115367157469L;
        keyF = -2407723704255101257L;
        keyG = -2407723704238324041L;
        keyI = 885367325988718120L;
        keyH = 885367326008182312L;
        keyK = 885367324860882866L;
    }

    public TerrainParticle(Level level, double x, double y, double z, double xd, double yd, double zd, CachedBlockState state) {
        // Converts the double coordinates to the containing BlockPos.
        this(level, x, y, z, xd, yd, zd, state, new BlockPos(x, y, z));
    }

    public TerrainParticle(Level level, double x, double y, double z, double xd, double yd, double zd, CachedBlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd);
        this.pos = pos;
        // The animator is the block's model for this state, and the UV getters sample from it.
        this.setAnimator(Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(state));
        this.gravity = 1.0f;
        this.blue = Float.intBitsToFloat((int)(keyK ^ 0xc4974e4210b8628L));
        this.green = Float.intBitsToFloat((int)(keyK ^ 0xc4974e4210b8628L));
        this.red = Float.intBitsToFloat((int)(keyK ^ 0xc4974e4210b8628L));
        // The grass block keeps its untinted colour.
        if (!state.is(Blocks.grassBlock)) {
            int color = Minecraft.getInstance().getBlockColors().getLightValue(state, level, pos, 0);
            // The shifts and masks pick red, green and blue out of the packed colour. Example:
            // 0x80FF40 gives 128, 255 and 64.
            this.red *= (float)(color >> 16 & 0xFF) / Float.intBitsToFloat((int)(keyH ^ 0xc4974e4210b8628L));
            this.green *= (float)(color >> 8 & 0xFF) / Float.intBitsToFloat((int)(keyH ^ 0xc4974e4210b8628L));
            this.blue *= (float)(color & 0xFF) / Float.intBitsToFloat((int)(keyH ^ 0xc4974e4210b8628L));
        }
        // Halves whatever size the superclass assigned.
        this.quadSize /= 2.0f;
        this.randomU = this.random.nextFloat() * Float.intBitsToFloat((int)(keyI ^ 0xc4974e4210b8628L));
        this.randomV = this.random.nextFloat() * Float.intBitsToFloat((int)(keyI ^ 0xc4974e4210b8628L));
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.TERRAIN_SHEET;
    }

    @Override
    protected float getMinU() {
        // randomU + 1 and randomU (getMaxU) give the two U edges of the region. getMinV and
        // getMaxV do the same for V with randomV. Both edge pairs must use matching constants or
        // the region distorts.
        return this.animator.getU((double)((this.randomU + 1.0f) / Float.intBitsToFloat((int)(keyG ^ 0xde960c0c731646b7L)) * Float.intBitsToFloat((int)(keyF ^ 0xde960c0c731646b7L))));
    }

    @Override
    protected float getMaxU() {
        // randomU divided and then multiplied by two more constants.
        return this.animator.getU((double)(this.randomU / Float.intBitsToFloat((int)(keyO ^ 0x3c3b73ea649efeddL)) * Float.intBitsToFloat((int)(keyP ^ 0x3c3b73ea649efeddL))));
    }

    @Override
    protected float getMinV() {
        return this.animator.getV((double)(this.randomV / Float.intBitsToFloat((int)(keyL ^ 0xed6724e11c1f2e63L)) * Float.intBitsToFloat((int)(keyM ^ 0xed6724e11c1f2e63L))));
    }

    @Override
    protected float getMaxV() {
        return this.animator.getV((double)((this.randomV + 1.0f) / Float.intBitsToFloat((int)(keyJ ^ 0xb30a06bbe73d311eL)) * Float.intBitsToFloat((int)(keyN ^ 0xb30a06bbe73d311eL))));
    }

    @Override
    public int getBrightness(float partialTick) {
        int lightColor = super.getBrightness(partialTick);
        // Only a zero inherited value triggers the lookup, and the isLoaded check keeps it from
        // reading a position that isn't loaded.
        return lightColor == 0 && this.world.isLoaded(this.pos) ? Quantizer.tint(this.world, this.pos) : lightColor;
    }

    public static class Factory implements BlockPlacer<TargetArgument> {
        @Override
        public Particle createParticle(TargetArgument options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            CachedBlockState state = options.getSelector();
            // Returns null for air and moving pistons, so callers must handle a missing particle.
            return state.isAir() || state.is(Blocks.movingPiston) ? null : new TerrainParticle(level, x, y, z, xd, yd, zd, state);
        }
    }
}
