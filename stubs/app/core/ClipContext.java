// Stand-in for the base game's ray-cast request (host class, not rebuilt): start, end, which block shape and which fluids to hit, and the entity casting.
package app.core;

import javax.annotation.Nullable;

public class ClipContext {
    private final Vec32 from;
    private final Vec32 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity2 entity;

    public ClipContext(Vec32 from, Vec32 to, Block block, Fluid fluid, @Nullable Entity2 entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec32 getFrom() {
        return this.from;
    }

    public Vec32 getTo() {
        return this.to;
    }

    public Block getBlock() {
        return this.block;
    }

    public Fluid getFluid() {
        return this.fluid;
    }

    @Nullable
    public Entity2 getEntity() {
        return this.entity;
    }

    public Vec32 getStart() {
        return this.from;
    }

    public Vec32 getEnd() {
        return this.to;
    }

    /** The block shape the ray is tested against (plain: the collision shape for every mode). */
    public VoxelShape getBlockShape(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        return state.getCollisionShape(level, pos);
    }

    /** The fluid shape the ray is tested against: none when fluids are ignored. */
    public VoxelShape getAltShape(FluidState state, WalkPlanner level, BlockPos pos) {
        return this.fluid == Fluid.NONE ? VoxelShapes.emptyShape() : state.getShape(level, pos);
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
