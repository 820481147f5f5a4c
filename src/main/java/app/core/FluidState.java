/*
 * Holds one fluid's state: an owning fluid plus its property values, passed to the StateHolder
 * constructor. Nearly every query is answered by the owner, which gets this state passed in, so
 * per-fluid behaviour lives in the fluid, not here. hasOpenNeighbor is the one check computed
 * here, from the world around a position. The two getHeight overloads differ only in the world
 * type they accept.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Random;

import javax.annotation.Nullable;

public final class FluidState extends StateHolder<NatureFeature, FluidState> {
    /**
     * The codec pairs the registry's codec for fluids with NatureFeature::getState, so a state is
     * encoded through its owning fluid.
     */
    public static final Codec<FluidState> CODEC = createCodec(Registries.NATURE_FEATURES.codec(), NatureFeature::getState).stable();

    public static final int MIN_LIGHT_LEVEL = 8;
    public static final int MAX_LIGHT_LEVEL = 9;

    public FluidState(NatureFeature block, ImmutableMap<StateProperty<?>, Comparable<?>> immutableMap, MapCodec<FluidState> mapCodec) {
        super(block, immutableMap, mapCodec);
    }

    public NatureFeature getBlock() {
        return this.owner;
    }

    public boolean isSourceOfType(NatureFeature block) {
        // True only when the owner is this exact instance and its isSource check also passes. is()
        // below compares identity alone.
        return this.owner == block && this.owner.isSource(this);
    }

    public float getOwnHeight() {
        return this.getBlock().getOwnHeight(this);
    }

    public int getAmount() { return getBlock().getAmount(this); }

    /**
     * Scans the 3x3 square at the same height, including pos itself. Cells holding the same kind
     * of fluid are skipped; it returns true at the first other cell whose block state is not
     * solid-render. For example, water with air at offset (1, 0, 0) returns true.
     */
    public boolean hasOpenNeighbor(WalkPlanner world, BlockPos pos) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                BlockPos neighbor = pos.offset(i, 0, j);
                FluidState neighborState = world.getAltStateAt(neighbor);
                // Uses the fluid's isSame, which can be looser than the identity test in
                // is(NatureFeature).
                if (neighborState.getBlock().isSame(this.getBlock())) continue;
                if (!world.getStateAt(neighbor).isSolidRender(world, neighbor))
                    return true;
            }
        }
        return false;
    }

    public void tick(Level world, BlockPos pos) {
        this.getBlock().tick(world, pos, this);
    }

    /**
     * Forwards to the fluid's animateTick with the random source, while tick above goes to the
     * fluid's tick.
     */
    public void animateTick(Level world, BlockPos pos, Random random) {
        this.getBlock().animateTick(world, pos, this, random);
    }

    public boolean isRandomlyTicking() {
        return this.getBlock().isRandomlyTicking();
    }

    public void randomTick(Level world, BlockPos pos, Random random) {
        this.getBlock().randomTick(world, pos, this, random);
    }

    public Vec32 getFlow(WalkPlanner world, BlockPos pos) {
        return this.getBlock().getFlow(world, pos, this);
    }

    public CachedBlockState createLegacyBlock() {
        return this.getBlock().createLegacyState(this);
    }

    /**
     * May be null, so callers must check before spawning anything.
     */
    @Nullable
    public ArgumentTypes getDripParticle() {
        return this.getBlock().createFeature();
    }

    /**
     * Asks the fluid whether it matches the tag, while is(Tag3) asks the tag whether it contains
     * the fluid.
     */
    public boolean matchesProperty(Tag3<NatureFeature> tag) {
        return this.getBlock().matches(tag);
    }

    /** Whether this state's fluid is in the tag (FluidTags.WATER, FluidTags.LAVA). */
    public boolean is(Tag3<NatureFeature> tag) {
        return tag.contains(this.getBlock());
    }

    public boolean is(NatureFeature block) {
        return this.getBlock() == block;
    }

    public float getExplosionResistance() {
        return this.getBlock().getExplosionResistance();
    }

    /**
     * Passes this state first, so the fluid decides per state whether the other fluid type may
     * replace it from that direction.
     */
    public boolean canBeReplacedWith(WalkPlanner view, BlockPos pos, NatureFeature type, Direction dir) {
        return getBlock().canBeReplacedWith(this, view, pos, type, dir);
    }

    public VoxelShape getShape(WalkPlanner world, BlockPos pos) {
        return this.getBlock().getShape(this, world, pos);
    }

    protected CachedBlockState blockState;
    protected boolean source;
    protected float height;
    protected int amount;
    protected boolean blocked;

    /** The state of the empty fluid (no water, no lava). */
    public boolean isEmpty() {
        return this.getBlock() == Fluids.EMPTY;
    }

    /**
     * Builds the block state through createLegacyBlock on every call; the blockState field is not
     * read.
     */
    public CachedBlockState getBlockState() {
        return this.createLegacyBlock();
    }

    /**
     * Returns 0 for every world and position.
     */
    public float getLightLevel(WalkPlanner level, BlockPos pos) {
        return 0.0F;
    }

    public boolean isIn(Tag3.IdentifiedTag<NatureFeature> value) {
        return this.is(value);
    }

    /**
     * Same forwarding as the WalkPlanner overload below; the argument's static type picks which
     * overload runs.
     */
    public float getHeight(Level level, BlockPos pos) {
        return this.getBlock().getHeight(this, level, pos);
    }

    public boolean isSource() {
        return this.getBlock().isSource(this);
    }

    public NatureFeature getType() {
        return this.getBlock();
    }

    public float getHeight(WalkPlanner level, BlockPos pos) {
        return this.getBlock().getHeight(this, level, pos);
    }

    public boolean isBlocked() {
        return this.blocked;
    }
}
