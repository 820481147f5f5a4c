/*
 * Provides access to blocks, fluids and block entities by position, with default helpers built on
 * getStateAt, getAltStateAt and getTile. traverseBlocks walks a segment block by block and passes
 * each position to a callback until one returns non-null, falling back to a miss result.
 * isBlockInLine and findBestPath supply callbacks: the first tests a filter, the second clips
 * block against fluid shapes. The write and heightmap defaults do nothing or return fixed values.
 */
package app.core;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface WalkPlanner extends SectionRange
{
    @Nullable BlockEntityBase getTile(BlockPos pos);

    default <T extends BlockEntityBase> Optional<T> findFirst(BlockPos pos, BlockEntityType<T> type) {
        BlockEntityBase state = getTile(pos);
        // Empty when there is no entity or its type differs; the unchecked cast is guarded by the
        // exact type match.
        return state != null && state.getType() == type ? Optional.of((T) state) : Optional.empty();
    }

    FluidState getAltStateAt(BlockPos pos);

    CachedBlockState getStateAt(BlockPos pos);

    default int getStateLevel(BlockPos blockPos)
    {
        return getStateAt(blockPos).getLightBlockValue();
    }

    default int getRange() {
        return 15;
    }

    /**
     * Covers every position in the box, both corners included.
     */
    default Stream<CachedBlockState> getBlockStates(AxisAlignedBox axisAlignedBB) {
        return BlockPos.betweenClosedStream(axisAlignedBB).map(this::getStateAt);
    }

    /**
     * Stops at the first block on the segment that the filter accepts. Both the hit and the miss
     * report the secondary point and the direction nearest to primary minus secondary, not the
     * block actually hit.
     */
    default BlockClipContext isBlockInLine(FilteredPair pair) {
        return traverseBlocks(
                pair.getPrimary(),
                pair.getSecondary(),
                pair,
                (rayTraceContext2, blockPos) -> {
                    CachedBlockState blockState = this.getStateAt(blockPos);
                    Vec32 trueEnd = pair.getPrimary().subtract(pair.getSecondary());
                    return pair.getFilter().test(blockState) ? new BlockClipContext(pair.getSecondary(), Direction.getNearest(trueEnd.x, trueEnd.y, trueEnd.z), new BlockPos(pair.getSecondary()), false) : null;
                },
                (rayTraceContext2) -> {
                    Vec32 trueEnd = pair.getPrimary().subtract(pair.getSecondary());
                    return BlockClipContext.createMiss(pair.getSecondary(), Direction.getNearest(trueEnd.x, trueEnd.y, trueEnd.z), new BlockPos(pair.getSecondary()));
                }
        );
    }

    /**
     * For each block on the segment, both the block shape (with the interaction override) and the
     * fluid shape are clipped, and the nearer hit is kept. A null here lets the walk continue; if
     * nothing is hit, a miss at the end point is returned.
     */
    default BlockClipContext findBestPath(ClipContext context) {
        return traverseBlocks(
                context.getStart(),
                context.getEnd(),
                context,
                (ctx, blockPos) -> {
                    CachedBlockState blockState = this.getStateAt(blockPos);
                    FluidState altState = this.getAltStateAt(blockPos);
                    Vec32 vec32_2 = ctx.getStart();
                    Vec32 vec32_3 = ctx.getEnd();
                    BlockClipContext b1 = clipWithInteractionOverride(
                            vec32_2,
                            vec32_3,
                            blockPos,
                            ctx.getBlockShape(blockState, this, blockPos),
                            blockState
                    );
                    BlockClipContext b2 = ctx.getAltShape(altState, this, blockPos).clip(vec32_2, vec32_3, blockPos);
                    // A missing hit counts as infinitely far, and ties go to the block. If both
                    // are null, null is returned.
                    double blockDistance = b1 == null ? Double.MAX_VALUE : ctx.getStart().squaredDistanceTo(b1.getLocation());
                    double fluidDistance = b2 == null ? Double.MAX_VALUE : ctx.getStart().squaredDistanceTo(b2.getLocation());
                    return blockDistance <= fluidDistance ? b1 : b2;
                },
                (ctx) -> {
                    Vec32 trueEnd = ctx.getStart().subtract(ctx.getEnd());
                    return BlockClipContext.createMiss(ctx.getEnd(), Direction.getNearest(trueEnd.x, trueEnd.y, trueEnd.z), new BlockPos(ctx.getEnd()));
                }
        );
    }

    /**
     * Clips the shape first. If the block's interaction shape is also hit nearer to the start, the
     * collision hit is rebuilt with the interaction hit's shape through withShape.
     */
    default @Nullable BlockClipContext clipWithInteractionOverride(
            Vec32 vec32_2, Vec32 vec32_3, BlockPos blockPos, VoxelShape voxelShape, CachedBlockState blockState
    )
    {
        BlockClipContext b1 = voxelShape.clip(vec32_2, vec32_3, blockPos);
        if(b1 != null)
        {
            VoxelShape vs2 = blockState.getInteractionShape(this, blockPos);
            BlockClipContext b2 = vs2.clip(vec32_2, vec32_3, blockPos);
            if(b2 != null)
            {
                double shapeDistance = b1.getLocation().subtract(vec32_2).lengthSquared();
                double interactionDistance = b2.getLocation().subtract(vec32_2).lengthSquared();
                if(interactionDistance < shapeDistance)
                    b1 = b1.withShape(b2.getShape());
            }
        }
        return b1;
    }

    /**
     * Height to stand on. A non-empty shape gives its top. Otherwise the top of the lower shape
     * minus one is used, but only when that shape reaches at least one full block. Example: a
     * lower top of 1.5 gives 0.5, while 0.5 gives negative infinity.
     */
    default double getBlockFloorHeight(VoxelShape shape, Supplier<VoxelShape> lower) {
        if (!shape.isEmpty()) {
            return shape.getMax(Direction.Axis.Y);
        }
        double h1 = lower.get().getMax(Direction.Axis.Y);
        return h1 >= 1 ? h1 - 1 : Double.NEGATIVE_INFINITY;
    }

    default double evaluateHeuristic(BlockPos pos)
    {
        // The block below is only looked up when the block at pos has an empty collision shape.
        return getBlockFloorHeight(getStateAt(pos).getCollisionShape(this, pos), () -> {
            BlockPos posDown = pos.below();
            return getStateAt(posDown).getCollisionShape(this, posDown);
        });
    }

    /**
     * Visits every block the segment crosses, in order. Equal endpoints skip the walk and go
     * straight to the default.
     */
    static <T,C> T traverseBlocks(Vec32 vec32_2, Vec32 vec32_3, C rayTraceContext2, BiFunction<C,BlockPos,T> blockPosConsumer, Function<C, T> dfault)
    {
        if (!vec32_2.equals(vec32_3)) {
            // Both ends are pushed outward by 1e-7 of the segment's length, using lerp with a
            // negative factor, so points lying exactly on a block face at either end are still
            // reached.
            double sign = -1.0E-7;
            double endX = MathHelper.lerp(sign, vec32_3.x, vec32_2.x);
            double endY = MathHelper.lerp(sign, vec32_3.y, vec32_2.y);
            double endZ = MathHelper.lerp(sign, vec32_3.z, vec32_2.z);
            double startX = MathHelper.lerp(sign, vec32_2.x, vec32_3.x);
            double startY = MathHelper.lerp(sign, vec32_2.y, vec32_3.y);
            double startZ = MathHelper.lerp(sign, vec32_2.z, vec32_3.z);
            int blockX = MathHelper.floor(startX);
            int blockY = MathHelper.floor(startY);
            int blockZ = MathHelper.floor(startZ);
            BlockPos.MutablePos blockpos$mutable = new BlockPos.MutablePos(blockX, blockY, blockZ);
            T pathResult = blockPosConsumer.apply(rayTraceContext2, blockpos$mutable);
            if (pathResult != null) {
                return pathResult;
            } else {
                double deltaX = endX - startX;
                double deltaY = endY - startY;
                double deltaZ = endZ - startZ;
                int stepX = MathHelper.sign(deltaX);
                int stepY = MathHelper.sign(deltaY);
                int stepZ = MathHelper.sign(deltaZ);
                // tDelta is the fraction of the segment needed to cross one block on that axis. An
                // axis with no movement gets MAX_VALUE, so it is never chosen.
                double tDeltaX = stepX == 0 ? Double.MAX_VALUE : (double)stepX / deltaX;
                double tDeltaY = stepY == 0 ? Double.MAX_VALUE : (double)stepY / deltaY;
                double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : (double)stepZ / deltaZ;
                // tMax is the fraction at which the first boundary on each axis is crossed.
                // Example: startX 2.25 with deltaX 2 gives tDeltaX 0.5 and tMaxX 0.5 * 0.75 =
                // 0.375.
                double tMaxX = tDeltaX * (stepX > 0 ? 1.0D - MathHelper.frac(startX) : MathHelper.frac(startX));
                double tMaxY = tDeltaY * (stepY > 0 ? 1.0D - MathHelper.frac(startY) : MathHelper.frac(startY));
                double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0D - MathHelper.frac(startZ) : MathHelper.frac(startZ));

                // Each step moves along the axis whose next boundary comes first, with ties going
                // to Z, then Y, over X. The loop ends once every next boundary lies past the end.
                while (tMaxX <= 1.0D || tMaxY <= 1.0D || tMaxZ <= 1.0D) {
                    if (tMaxX < tMaxY) {
                        if (tMaxX < tMaxZ) {
                            blockX += stepX;
                            tMaxX += tDeltaX;
                        } else {
                            blockZ += stepZ;
                            tMaxZ += tDeltaZ;
                        }
                    } else if (tMaxY < tMaxZ) {
                        blockY += stepY;
                        tMaxY += tDeltaY;
                    } else {
                        blockZ += stepZ;
                        tMaxZ += tDeltaZ;
                    }

                    T pathResult1 = blockPosConsumer.apply(rayTraceContext2, blockpos$mutable.set(blockX, blockY, blockZ));
                    if (pathResult1 != null) {
                        return pathResult1;
                    }
                }
            }
        }

        return dfault.apply(rayTraceContext2);
    }

    default CachedBlockState getBlockState(BlockPos value) {
        return this.getStateAt(value);
    }

    default int getMinBuildHeight() {
        return this.getBottomY();
    }

    /**
     * The default reports failure and changes nothing.
     */
    default boolean setBlock(BlockPos pos, CachedBlockState state, int flags) {
        return false;
    }

    default boolean isEmptyBlock(BlockPos value) {
        return this.getStateAt(value).isAir();
    }

    /**
     * The default heightmap query always returns 0.
     */
    default int getHeight(Heightmap.Types type, int x, int z) {
        return 0;
    }

    default BlockEntityBase getBlockEntity(BlockPos value) {
        return this.getTile(value);
    }
}
