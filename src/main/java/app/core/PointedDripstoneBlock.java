/*
 * Models a vertical, pointed block that faces up or down and recomputes each cell's thickness
 * (tip, merged tip, frustum, middle, base) from its vertical neighbours whenever they change.
 * Placement, survival and shape updates all depend on isSupportedFrom and getTipType. An
 * unsupported upward piece breaks on a scheduled tick, while downward pieces are turned into
 * falling entities, with mergeTip scheduling every piece of the hanging column. Random ticks drive
 * two separate processes: scheduling a tick on a fluid-accepting block below a dripping tip, and
 * growing a new tip downward or a matching piece upward from the floor. Every column search is a
 * bounded vertical walk through findTipByPredicate, and all decoded thresholds and shape bounds
 * come from static key fields set in the static initialiser.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.Optional;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * Acts as a block that can fall and also reports power-transmitter behaviour. Its state is the
 * triple facing, thickness and waterlogged, and nearly every helper below reads FACING to decide
 * which way to walk a column.
 */
public class PointedDripstoneBlock extends Block2 implements FallableBlock, PowerTransmitter {
    /**
     * Restricted to the vertical directions, so every FACING value is UP or DOWN and getOpposite
     * always flips between the two.
     */
    public static final EnumOption FACING;
    public static final NamedEnumSet<DripstoneThickness> THICKNESS;
    public static final BooleanProperty WATERLOGGED;
    /**
     * Passed as the range to findTipByPredicate, whose loop runs for distances 1 to range-1. A
     * value of 11 therefore examines at most 10 cells beyond the start.
     */
    private static final int SEARCH_RANGE = 11;
    private static final int MAX_INT = 2147483647;
    private static final int TWO = 2;
    private static final float MIN_CHANCE = 0.02f;
    private static final float DRIP_CHANCE = 0.12f;
    private static final int CHECK_RANGE = 11;
    private static final float OFFSET_A = 0.17578125f;
    private static final float OFFSET_B = 0.05859375f;
    private static final double LOW_THRESHOLD = 0.6;
    private static final float UNIT = 1.0f;
    private static final int FALL_TICKS = 40;
    private static final int MAX_TIP_COUNT = 6;
    private static final float DAMAGE_BASE = 2.0f;
    private static final int PAIR_COUNT = 2;
    private static final float DAMAGE_SCALE = 5.0f;
    private static final float TINY_CHANCE = 0.011377778f;
    private static final int PLACE_RANGE = 7;
    /**
     * Bounds the downward walk in growDownward: at most 10 cells below the tip are examined before
     * it gives up.
     */
    private static final int PLACE_ATTEMPTS = 10;
    private static final float SMALL_OFFSET = 0.6875f;
    private static final VoxelShape TIP_MERGE_SHAPE;
    private static final VoxelShape TIP_UP_SHAPE;
    private static final VoxelShape TIP_DOWN_SHAPE;
    private static final VoxelShape FRUSTUM_SHAPE;
    private static final VoxelShape MIDDLE_SHAPE;
    private static final VoxelShape BASE_SHAPE;
    private static final float GROWTH_CHANCE = 0.125f;
    /**
     * Decoded as a double in onProjectileHit and used as the speed a trident must exceed to break
     * the block.
     */
    public static volatile long DRIP_FLUID_DISTANCE;
    /**
     * Each "Key" field holds encoded bits that a method decodes with a further XOR at the point of
     * use. Because these fields are public and mutable, changing one alters the matching threshold
     * at runtime.
     */
    public static volatile long animateChanceKey;
    public static volatile long growChanceKey;
    public static volatile long waterGrowthKey;
    public static volatile long lavaGrowthKey;
    public static volatile long maxOffsetKey;
    public static volatile long mergeSearchKey;
    public static volatile long dripHeightKey;
    public static volatile long dripCenterKey;
    public static volatile long tipOffsetKey;
    public static volatile long anyFluidChanceKey;
    /**
     * Each "Seed" field is read only in the static initialiser, where it is combined with a shared
     * constant to produce the matching Key field.
     */
    public static volatile long anyFluidChanceSeed;
    public static volatile long tipOffsetSeed;
    public static volatile long dripCenterSeed;
    public static volatile long dripHeightSeed;
    public static volatile long mergeSearchSeed;
    public static volatile long maxOffsetSeed;
    public static volatile long lavaGrowthSeed;
    public static volatile long waterGrowthSeed;
    public static volatile long growChanceSeed;
    public static volatile long animateChanceSeed;
    public static volatile long dripFluidDistanceSeed;
    /**
     * Decoded as doubles in the static initialiser to give the bounds of the six collision shapes.
     */
    public static volatile long tipMinKey;
    public static volatile long tipMaxKey;
    public static volatile long shapeTopKey;
    public static volatile long frustumMinKey;
    public static volatile long frustumMaxKey;
    public static volatile long middleMinKey;
    public static volatile long middleMaxKey;
    public static volatile long baseMinKey;
    public static volatile long baseMaxKey;
    
    public PointedDripstoneBlock(final BlockProperties3.Properties2 p) {
        super(p);
        // A fresh block defaults to an upward, dry single tip. Placement and growth replace all
        // three values anyway.
        this.setDefaultState((this.stateDefinition.any().setValue(PointedDripstoneBlock.FACING, Direction.UP).setValue(PointedDripstoneBlock.THICKNESS, DripstoneThickness.TIP)).setValue(PointedDripstoneBlock.WATERLOGGED, false));
    }
    
    @Override
    protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registering exactly these three properties is what allows the constructor, placement and
        // setTipState to set them on states.
        builder.add(PointedDripstoneBlock.FACING, PointedDripstoneBlock.THICKNESS, PointedDripstoneBlock.WATERLOGGED);
    }
    
    @Override
    public boolean canSurvive(final CachedBlockState blockState, final WorldReader iBlockReader, final BlockPos blockPos) {
        // Support is checked on the cell behind the point, opposite to FACING. That cell qualifies
        // if it offers a sturdy face or is dripstone facing the same way.
        return isSupportedFrom(iBlockReader, blockPos, blockState.getValue(PointedDripstoneBlock.FACING));
    }
    
    @Override
    public CachedBlockState updateShape(final CachedBlockState blockState, final Direction direction, final CachedBlockState blockState2, final WorldAccess iWorld, final BlockPos blockPos, final BlockPos blockPos2) {
        // A waterlogged cell schedules a water tick on every neighbour change so the contained
        // water keeps spreading as usual.
        if (blockState.getValue(PointedDripstoneBlock.WATERLOGGED)) {
            iWorld.scheduleTick(blockPos, Fluids.WATER, Fluids.WATER.getTickDelay(iWorld));
        }
        // Horizontal neighbours affect neither support nor thickness, so the state is returned
        // unchanged.
        if (direction != Direction.UP && direction != Direction.DOWN) {
            return blockState;
        }
        final Direction direction2 = blockState.getValue(PointedDripstoneBlock.FACING);
        // A downward piece that already has a pending tick is about to fall. Returning early stops
        // repeated neighbour updates from re-running mergeTip on the same column.
        if (direction2 == Direction.DOWN && iWorld.getBlockTicks().hasScheduledTick(blockPos, this)) {
            return blockState;
        }
        // Only a change in the supporting cell behind the point can break support. A downward
        // piece hands the whole column to mergeTip so it falls as a unit, while an upward piece
        // gets a one-tick delay after which tick() destroys it.
        if (direction == direction2.getOpposite() && !this.canSurvive(blockState, iWorld, blockPos)) {
            if (direction2 == Direction.DOWN) {
                this.mergeTip(blockState, iWorld, blockPos);
            }
            else {
                iWorld.scheduleTick(blockPos, this, 1);
            }
            return blockState;
        }
        // Passing "currently TIP_MERGE" as the merge flag keeps an existing merged pair merged
        // when some other neighbour changes.
        final DripstoneThickness thickness = getTipType(iWorld, blockPos, direction2, blockState.getValue(PointedDripstoneBlock.THICKNESS) == DripstoneThickness.TIP_MERGE);
        return blockState.setValue(PointedDripstoneBlock.THICKNESS, thickness);
    }
    
    @Override
    public void onProjectileHit(final Level world, final CachedBlockState blockState, final BlockClipContext blockRayTraceResult, final AbstractProjectile entity) {
        final BlockPos hitPos = blockRayTraceResult.getBlockPos();
        // Checked only on the server. A trident whose speed is above the decoded threshold breaks
        // the block and drops it.
        if (!world.isClientSide && entity.canBeHitBy(world, hitPos) && entity instanceof ThrownTrident && entity.getDeltaMovement().length() > Double.longBitsToDouble(PointedDripstoneBlock.DRIP_FLUID_DISTANCE ^ 0x9AF43ABA29FE27A6L)) {
            world.destroyBlock(hitPos, true);
        }
    }
    
    @Override
    public void handleFall(final Level world, final CachedBlockState blockState, final BlockPos blockPos, final Entity2 entity, final float fallDistance) {
        // Landing on an upward single tip adds 2 to the fall distance and uses a multiplier of 2.
        // For example, a 3-block fall is computed as distance 5 with multiplier 2; every other
        // state falls back to the default handling.
        if (blockState.getValue(PointedDripstoneBlock.FACING) == Direction.UP && blockState.getValue(PointedDripstoneBlock.THICKNESS) == DripstoneThickness.TIP) {
            entity.causeFallDamage(fallDistance + 2.0f, 2.0f, DamageContext.STALAGMITE);
        }
        else {
            super.handleFall(world, blockState, blockPos, entity, fallDistance);
        }
    }
    
    @Override
    public void animateTick(final CachedBlockState blockState, final Level world, final BlockPos blockPos, final Random random) {
        // Only dry, downward single tips produce particles.
        if (canDrip(blockState)) {
            final float roll = random.nextFloat();
            // A single roll is used twice. Above the first decoded cutoff nothing happens, and
            // below it the same roll is compared with a second cutoff in the filter that follows.
            if (roll > Float.intBitsToFloat((int)(PointedDripstoneBlock.animateChanceKey ^ 0x6097E8D36E4FD45CL))) {
                return;
            }
            // When the roll is under the second cutoff, any fluid above the root passes, even
            // empty, and replaceNoneFluid later turns an empty result into lava or water.
            // Otherwise only water or lava produces a particle.
            getDripFluidAt(world, blockPos, blockState).filter(fluid -> roll < Float.intBitsToFloat((int)(PointedDripstoneBlock.anyFluidChanceKey ^ 0xA1A58B6057735E2CL)) || isDrippingFluid(fluid)).ifPresent(fluid -> spawnDripParticle(world, blockPos, blockState, fluid));
        }
    }
    
    @Override
    public void tick(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos, final Random random) {
        // An unsupported upward piece is destroyed with drops. Every other ticked state, including
        // a downward piece scheduled by mergeTip, becomes a falling entity.
        if (isPointingUp(blockState) && !this.canSurvive(blockState, serverWorld, blockPos)) {
            serverWorld.destroyBlock(blockPos, true);
        }
        else {
            spawnFallingStalactite(blockState, serverWorld, blockPos);
        }
    }
    
    @Override
    public void randomTick(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos, final Random random) {
        // The float passed here is compared with the fluid thresholds inside growDripstone. A
        // second, independent roll then decides whether to try growth.
        growDripstone(blockState, serverWorld, blockPos, random.nextFloat());
        // Growth is attempted only from the top of a hanging column, meaning a downward piece with
        // no dripstone directly above it.
        if (random.nextFloat() < Float.intBitsToFloat((int)(PointedDripstoneBlock.growChanceKey ^ 0x22768389867B805AL)) && isCandidateForGrowth(blockState, (WorldReader)serverWorld, blockPos)) {
            attemptGrow(blockState, serverWorld, blockPos, random);
        }
    }
    
    @VisibleForTesting
    public static void growDripstone(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos, final float chance) {
        // Returns early when the chance is above both decoded thresholds, before any column
        // walking is done.
        if ((!(chance > Float.intBitsToFloat((int)(PointedDripstoneBlock.waterGrowthKey ^ 0x889F7E7306B29222L))) || !(chance > Float.intBitsToFloat((int)(PointedDripstoneBlock.lavaGrowthKey ^ 0x889F7E7306B29222L)))) && isCandidateForGrowth(blockState, (WorldReader)serverWorld, blockPos)) {
            final NatureFeature fluid = getDripFluid(serverWorld, blockPos);
            float threshold;
            if (fluid == Fluids.WATER) {
                threshold = Float.intBitsToFloat((int)(PointedDripstoneBlock.waterGrowthKey ^ 0x889F7E7306B29222L));
            }
            else {
                if (fluid != Fluids.LAVA) {
                    return;
                }
                threshold = Float.intBitsToFloat((int)(PointedDripstoneBlock.lavaGrowthKey ^ 0x889F7E7306B29222L));
            }
            // The chance must fall below the threshold for the fluid actually found. For example,
            // a chance equal to the threshold is rejected because the test is strict.
            if (!(chance >= threshold)) {
                final BlockPos tipPos = findDripstoneTip(blockState, serverWorld, blockPos, SEARCH_RANGE, false);
                if (tipPos != null) {
                    final BlockPos sourcePos = findFluidSource(serverWorld, tipPos, fluid);
                    if (sourcePos != null) {
                        serverWorld.levelEvent(1504, tipPos, 0);
                        // The receiving block lies below the tip, so the distance is positive. For
                        // example, a tip at y=60 and a receiver at y=55 give distance 5 and a
                        // delay of 55 ticks.
                        final int distance = tipPos.getY() - sourcePos.getY();
                        final int delay = 50 + distance;
                        final CachedBlockState sourceState = serverWorld.getBlockState(sourcePos);
                        serverWorld.scheduleTick(sourcePos, sourceState.getBlock(), delay);
                    }
                }
            }
        }
    }
    
    @Override
    public PushReaction getMapColor(final CachedBlockState blockState) {
        // Reports DESTROY for every state.
        return PushReaction.DESTROY;
    }
    
    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(final OrientedEntity blockItemUseContext) {
        final WorldAccess level = blockItemUseContext.getLevel();
        final BlockPos clickedPos = blockItemUseContext.getBlockPos();
        // Tries the direction opposite the player's first facing, then the other vertical
        // direction. If neither has support, placement is refused with null.
        final Direction facing = getFluidDirection(level, clickedPos, blockItemUseContext.getFirstRotation().getOpposite());
        if (facing == null) {
            return null;
        }
        // When the clicked block is not being replaced, placing against an opposite tip yields a
        // merged pair.
        final boolean merge = !blockItemUseContext.replacingClickedOnBlock();
        final DripstoneThickness thickness = getTipType(level, clickedPos, facing, merge);
        // The new state is waterlogged exactly when the target cell holds water.
        return (thickness == null) ? null : (this.defaultBlockState().setValue(PointedDripstoneBlock.FACING, facing).setValue(PointedDripstoneBlock.THICKNESS, thickness).setValue(PointedDripstoneBlock.WATERLOGGED, level.getFluidState(clickedPos).getType() == Fluids.WATER));
    }
    
    @Override
    public FluidState getShape(final CachedBlockState blockState) {
        // Waterlogged states report still water, which is not falling.
        return blockState.getValue(PointedDripstoneBlock.WATERLOGGED) ? Fluids.WATER.getStillState(false) : super.getShape(blockState);
    }
    
    @Override
    public VoxelShape getOcclusionShape(final CachedBlockState blockState, final WalkPlanner iBlockReader, final BlockPos blockPos) {
        // Never occludes neighbouring faces.
        return VoxelShapes.emptyShape();
    }
    
    @Override
    public VoxelShape getCollisionShapeWithContext(final CachedBlockState blockState, final WalkPlanner iBlockReader, final BlockPos blockPos, final CollisionContext iSelectionContext) {
        final DripstoneThickness thickness = blockState.getValue(PointedDripstoneBlock.THICKNESS);
        VoxelShape shape;
        // TIP_MERGE and the directional TIP cases are handled first. BASE, and any value not
        // listed, falls through to BASE_SHAPE.
        if (thickness == DripstoneThickness.TIP_MERGE) {
            shape = PointedDripstoneBlock.TIP_MERGE_SHAPE;
        }
        else if (thickness == DripstoneThickness.TIP) {
            if (blockState.getValue(PointedDripstoneBlock.FACING) == Direction.DOWN) {
                shape = PointedDripstoneBlock.TIP_DOWN_SHAPE;
            }
            else {
                shape = PointedDripstoneBlock.TIP_UP_SHAPE;
            }
        }
        else if (thickness == DripstoneThickness.FRUSTUM) {
            shape = PointedDripstoneBlock.FRUSTUM_SHAPE;
        }
        else if (thickness == DripstoneThickness.MIDDLE) {
            shape = PointedDripstoneBlock.MIDDLE_SHAPE;
        }
        else {
            shape = PointedDripstoneBlock.BASE_SHAPE;
        }
        final Vec32 offset = blockState.getOffsetVector(iBlockReader, blockPos);
        // The shape is shifted by the same horizontal offset as the model, so collision follows
        // the per-position jitter; the vertical shift is always 0.
        return shape.move(offset.x, 0.0, offset.z);
    }
    
    @Override
    public boolean useShapeForLightOcclusion(final CachedBlockState blockState) {
        return false;
    }
    
    @Override
    public BlockProperties3.OffsetType getOffsetType() {
        // The per-position jitter is horizontal only, limited by getMaxHorizontalOffset.
        return BlockProperties3.OffsetType.XZ;
    }
    
    @Override
    public float getMaxHorizontalOffset() {
        // Decoded from maxOffsetKey on every call.
        return Float.intBitsToFloat((int)(PointedDripstoneBlock.maxOffsetKey ^ 0xE0C73C2DE0D414F0L));
    }
    
    @Override
    public void onBrokenAfterFall(final Level world, final BlockPos blockPos, final FallingBlockEntity fallingBlockEntity) {
        // A silent falling entity breaks without the level event.
        if (!fallingBlockEntity.isSilent()) {
            world.levelEvent(1045, blockPos, 0);
        }
    }
    
    @Override
    public DamageContext getFallDamageSource() {
        return DamageContext.STALAGMITE;
    }
    
    @Override
    public Predicate<Entity2> getHurtsEntitySelector() {
        // Falling pieces damage only living, non-spectator entities.
        return EntitySelector.NO_SPECTATORS.and(EntitySelector.ENTITY_STILL_ALIVE);
    }
    
    /**
     * Finds the column's tip, merged tips included, within the decoded range along FACING, then
     * schedules every downward piece from the tip upward to fall two ticks later.
     */
    private void mergeTip(final CachedBlockState blockState, final WorldAccess iWorld, final BlockPos blockPos) {
        final BlockPos blockPos2 = findDripstoneTip(blockState, iWorld, blockPos, (int)(PointedDripstoneBlock.mergeSearchKey ^ 0xF8FFB276783978DBL), true);
        if (blockPos2 != null) {
            final BlockPos.MutablePos cursor = blockPos2.toVec3i();
            cursor.moveOne(Direction.DOWN);
            final CachedBlockState blockState2 = iWorld.getBlockState(cursor);
            final VoxelShape belowShape = blockState2.getCollisionShape(iWorld, cursor, CollisionContext.empty());
            // If the cell below the tip is full height, or is powder snow, the tip is destroyed in
            // place. The extra move up then starts the scheduling loop above the destroyed cell
            // instead of at it.
            if (belowShape.getMax(Direction.Axis.Y) >= 1.0 || blockState2.is(Blocks.powderSnow)) {
                iWorld.destroyBlock(blockPos2, true);
                cursor.moveOne(Direction.UP);
            }
            cursor.moveOne(Direction.UP);
            // Walks upward until the first cell that is not a downward piece, which is normally
            // the support block.
            while (isPointingDown(iWorld.getBlockState(cursor))) {
                iWorld.scheduleTick(cursor, this, 2);
                cursor.moveOne(Direction.UP);
            }
        }
    }
    
    /**
     * Counts the piece itself plus the downward pieces stacked above it, capped at limit. For
     * example, with limit 6 and three downward pieces above, the result is 4.
     */
    private static int countTips(final ServerLevel serverWorld, final BlockPos blockPos, final int limit) {
        int count = 1;
        final BlockPos.MutablePos cursor = blockPos.toVec3i().moveOne(Direction.UP);
        while (count < limit && isPointingDown(serverWorld.getBlockState(cursor))) {
            ++count;
            cursor.moveOne(Direction.UP);
        }
        return count;
    }
    
    private static void spawnFallingStalactite(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos) {
        final Vec32 center = Vec32.fromPositionOffsetXZ(blockPos);
        final FallingBlockEntity fallingBlockEntity = new FallingBlockEntity(serverWorld, center.x, center.y, center.z, blockState);
        // Only a falling tip, merged or not, deals damage. The first parameter equals the column
        // length as a float, so a 4-piece column gives 4.0, and the second is the fixed 40.
        if (isTipOfType(blockState, true)) {
            final int tipCount = countTips(serverWorld, blockPos, 6);
            final float damage = 1.0f * tipCount;
            fallingBlockEntity.setFallParams(damage, 40);
        }
        serverWorld.addFreshEntity(fallingBlockEntity);
    }
    
    @VisibleForTesting
    public static void attemptGrow(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos, final Random random) {
        // Needs a dripstone block directly above the column top and a water source block above
        // that.
        final CachedBlockState blockState2 = serverWorld.getBlockState(blockPos.above(1));
        final CachedBlockState blockState3 = serverWorld.getBlockState(blockPos.above(2));
        if (canFormPool(blockState2, blockState3)) {
            // A range of 7 examines at most 6 cells toward the tip.
            final BlockPos blockPos2 = findDripstoneTip(blockState, serverWorld, blockPos, 7, false);
            if (blockPos2 != null) {
                final CachedBlockState blockState4 = serverWorld.getBlockState(blockPos2);
                // The tip must be a dry, downward single tip with fluid-free air, or an opposite
                // tip, below it.
                if (canDrip(blockState4) && isValidTip(blockState4, serverWorld, blockPos2)) {
                    // An even coin flip chooses between lengthening the hanging tip by one cell
                    // and growing a floor piece upward below it.
                    if (random.nextBoolean()) {
                        growTip(serverWorld, blockPos2, Direction.DOWN);
                    }
                    else {
                        growDownward(serverWorld, blockPos2);
                    }
                }
            }
        }
    }
    
    private static void growDownward(final ServerLevel worldServer, final BlockPos blockPos) {
        // Steps down from the tip through replaceable cells. It stops at the first non-replaceable
        // one or after PLACE_ATTEMPTS steps.
        final BlockPos.MutablePos cursor = blockPos.toVec3i();
        for (int step = 0; step < PLACE_ATTEMPTS; ++step) {
            cursor.moveOne(Direction.DOWN);
            final CachedBlockState state = worldServer.getBlockState(cursor);
            if (!state.getMaterial().isReplaceable()) {
                return;
            }
            // An existing upward tip with room is extended by one cell.
            if (isTipFacing(state, Direction.UP) && isValidTip(state, worldServer, cursor)) {
                growTip(worldServer, cursor, Direction.UP);
                return;
            }
            // When the cell has floor support and the cell below is not empty, growTip is called
            // from the cell below. Its target is therefore this cell, where the new upward tip
            // appears.
            if (isSupportedFrom(worldServer, cursor, Direction.UP) && !worldServer.isEmptyBlock(cursor.below())) {
                growTip(worldServer, cursor.below(), Direction.UP);
                return;
            }
        }
    }
    
    private static void growTip(final ServerLevel worldServer, final BlockPos blockPos, final Direction direction) {
        final BlockPos blockPos2 = blockPos.relative(direction);
        final CachedBlockState targetState = worldServer.getBlockState(blockPos2);
        // If the target is an opposite-facing tip, both pieces become a merged pair; air or water
        // receives a new tip, and any other block stops growth.
        if (isTipFacing(targetState, direction.getOpposite())) {
            updateMerged(targetState, (WorldAccess)worldServer, blockPos2);
        }
        else if (targetState.isAir() || targetState.is(Blocks.water)) {
            setTipState(worldServer, blockPos2, direction, DripstoneThickness.TIP);
        }
    }
    
    private static void setTipState(final WorldAccess iWorld, final BlockPos blockPos, final Direction facing, final DripstoneThickness pointedDripstoneThickness) {
        // The waterlogged flag follows the fluid at the target cell, so growing into water
        // produces a waterlogged tip.
        CachedBlockState blockState = (Blocks.pointedDripstone.defaultBlockState().setValue(PointedDripstoneBlock.FACING, facing).setValue(PointedDripstoneBlock.THICKNESS, pointedDripstoneThickness).setValue(PointedDripstoneBlock.WATERLOGGED, iWorld.getFluidState(blockPos).getType() == Fluids.WATER));
        iWorld.setBlock(blockPos, blockState, 3);
    }
    
    /**
     * Accepts either half of a meeting pair and works out the lower, upward cell and the upper,
     * downward cell from its FACING.
     */
    private static void updateMerged(final CachedBlockState blockState, final WorldAccess iWorld, final BlockPos blockPos3) {
        BlockPos lowerPos;
        BlockPos upperPos;
        if (blockState.getValue(PointedDripstoneBlock.FACING) == Direction.UP) {
            lowerPos = blockPos3;
            upperPos = blockPos3.above();
        }
        else {
            lowerPos = blockPos3.below();
            upperPos = blockPos3;
        }
        setTipState(iWorld, upperPos, Direction.DOWN, DripstoneThickness.TIP_MERGE);
        setTipState(iWorld, lowerPos, Direction.UP, DripstoneThickness.TIP_MERGE);
    }
    
    /**
     * Unlike animateTick there is no random gating or fluid filter. Any position returned by
     * findTipWithin yields a particle, and empty fluid is resolved by replaceNoneFluid.
     */
    public static void maybeSpawnDripParticle(final Level world, final BlockPos blockPos, final CachedBlockState blockState) {
        getDripFluidAt(world, blockPos, blockState).ifPresent(fluid -> spawnDripParticle(world, blockPos, blockState, fluid));
    }
    
    private static void spawnDripParticle(final Level world, final BlockPos blockPos, final CachedBlockState blockState, final NatureFeature fluid) {
        final Vec32 offset = blockState.getOffsetVector(world, blockPos);
        // The particle sits at the decoded horizontal centre plus the block's jitter. Its height
        // is the top of the cell minus two decoded offsets.
        final double dripHeight = Double.longBitsToDouble(PointedDripstoneBlock.dripHeightKey ^ 0x32743F015CCE5F9DL);
        final double x = blockPos.getX() + Double.longBitsToDouble(PointedDripstoneBlock.dripCenterKey ^ 0x32743F015CCE5F9DL) + offset.x;
        final double y = blockPos.getY() + 1 - Float.intBitsToFloat((int)(PointedDripstoneBlock.tipOffsetKey ^ 0x32743F015CCE5F9DL)) - dripHeight;
        final double z = blockPos.getZ() + Double.longBitsToDouble(PointedDripstoneBlock.dripCenterKey ^ 0x32743F015CCE5F9DL) + offset.z;
        // Lava particles are used when the fluid, or the substitute for empty, matches the lava
        // tag; everything else uses water particles.
        final ArgumentTypes particle = replaceNoneFluid(world, fluid).matches(FluidTags.LAVA) ? ParticleTypes.DRIPPING_LAVA : ParticleTypes.DRIPPING_WATER;
        world.addParticle(particle, x, y, z, 0.0, 0.0, 0.0);
    }
    
    @Nullable
    private static BlockPos findDripstoneTip(final CachedBlockState blockState, final WorldAccess iWorld, final BlockPos blockPos3, final int range, final boolean allowMerged) {
        // If the starting state is already a matching tip, the start position is returned without
        // walking.
        if (isTipOfType(blockState, allowMerged)) {
            return blockPos3;
        }
        final Direction facing = blockState.getValue(PointedDripstoneBlock.FACING);
        final Predicate<CachedBlockState> sameFacing = state -> state.is(Blocks.pointedDripstone) && state.getValue(PointedDripstoneBlock.FACING) == facing;
        // Walks along FACING through pieces facing the same way and returns the first tip,
        // honouring allowMerged.
        return findTipByPredicate(iWorld, blockPos3, facing.getAxisDirection(), sameFacing, state -> isTipOfType(state, allowMerged), range).orElse(null);
    }
    
    @Nullable
    private static Direction getFluidDirection(final WorldReader iBlockReader, final BlockPos blockPos, final Direction direction) {
        // The requested direction wins when both directions are supported.
        final Direction direction2 = direction.getOpposite();
        if (isSupportedFrom(iBlockReader, blockPos, direction)) {
            return direction;
        }
        if (isSupportedFrom(iBlockReader, blockPos, direction2)) {
            return direction2;
        }
        return null;
    }
    
    /**
     * Thickness depends on the cell ahead along the facing and sometimes the cell behind. For
     * example, facing DOWN with an upward piece below gives TIP_MERGE if merging or if that piece
     * is already merged, otherwise TIP. A downward tip below gives FRUSTUM, and a longer downward
     * run below gives MIDDLE if the cell above is also downward dripstone, otherwise BASE.
     */
    private static DripstoneThickness getTipType(final WorldReader iBlockReader, final BlockPos blockPos, final Direction direction, final boolean merge) {
        final Direction direction2 = direction.getOpposite();
        final CachedBlockState neighbour = iBlockReader.getBlockState(blockPos.relative(direction));
        if (isStateWithDirection(neighbour, direction2)) {
            return (merge || neighbour.getValue(PointedDripstoneBlock.THICKNESS) == DripstoneThickness.TIP_MERGE) ? DripstoneThickness.TIP_MERGE : DripstoneThickness.TIP;
        }
        // Anything ahead other than same-facing dripstone makes this cell the tip.
        if (!isStateWithDirection(neighbour, direction)) {
            return DripstoneThickness.TIP;
        }
        final DripstoneThickness neighbourThickness = neighbour.getValue(PointedDripstoneBlock.THICKNESS);
        if (neighbourThickness == DripstoneThickness.TIP || neighbourThickness == DripstoneThickness.TIP_MERGE) {
            return DripstoneThickness.FRUSTUM;
        }
        final CachedBlockState opposite = iBlockReader.getBlockState(blockPos.relative(direction2));
        return isStateWithDirection(opposite, direction) ? DripstoneThickness.MIDDLE : DripstoneThickness.BASE;
    }
    
    /**
     * Requires a dry, downward, unmerged single tip.
     */
    public static boolean canDrip(final CachedBlockState blockState) {
        return isPointingDown(blockState) && blockState.getValue(PointedDripstoneBlock.THICKNESS) == DripstoneThickness.TIP && !blockState.getValue(PointedDripstoneBlock.WATERLOGGED);
    }
    
    /**
     * Requires the cell ahead to hold no fluid and be air or a tip facing back, so growth either
     * extends into empty space or merges.
     */
    private static boolean isValidTip(final CachedBlockState blockState, final ServerLevel serverWorld, final BlockPos blockPos) {
        final Direction facing = blockState.getValue(PointedDripstoneBlock.FACING);
        final BlockPos blockPos2 = blockPos.relative(facing);
        final CachedBlockState blockState2 = serverWorld.getBlockState(blockPos2);
        return blockState2.getFluidState().isEmpty() && (blockState2.isAir() || isTipFacing(blockState2, facing.getOpposite()));
    }
    
    /**
     * Walks against FACING through same-facing pieces and returns the first non-dripstone cell.
     * For a hanging column this is the block it hangs from.
     */
    private static Optional<BlockPos> findTipWithin(final Level world, final BlockPos blockPos3, final CachedBlockState blockState, final int range) {
        final Direction facing = blockState.getValue(PointedDripstoneBlock.FACING);
        final Predicate<CachedBlockState> sameFacing = state -> state.is(Blocks.pointedDripstone) && state.getValue(PointedDripstoneBlock.FACING) == facing;
        return findTipByPredicate(world, blockPos3, facing.getOpposite().getAxisDirection(), sameFacing, state -> !state.is(Blocks.pointedDripstone), range);
    }
    
    private static boolean isSupportedFrom(final WorldReader iBlockReader, final BlockPos blockPos, final Direction direction) {
        // The supporting cell lies opposite the given direction, for example above for DOWN.
        final BlockPos blockPos2 = blockPos.relative(direction.getOpposite());
        final CachedBlockState supportState = iBlockReader.getBlockState(blockPos2);
        // Another piece facing the same way counts as support even when its face is not sturdy,
        // which lets a column hang from its own upper pieces.
        return supportState.isFaceSturdy(iBlockReader, blockPos2, direction) || isStateWithDirection(supportState, direction);
    }
    
    private static boolean isTipOfType(final CachedBlockState blockState, final boolean allowMerged) {
        if (!blockState.is(Blocks.pointedDripstone)) {
            return false;
        }
        final DripstoneThickness thickness = blockState.getValue(PointedDripstoneBlock.THICKNESS);
        return thickness == DripstoneThickness.TIP || (allowMerged && thickness == DripstoneThickness.TIP_MERGE);
    }
    
    private static boolean isTipFacing(final CachedBlockState blockState, final Direction direction) {
        return isTipOfType(blockState, false) && blockState.getValue(PointedDripstoneBlock.FACING) == direction;
    }
    
    private static boolean isPointingDown(final CachedBlockState blockState) {
        return isStateWithDirection(blockState, Direction.DOWN);
    }
    
    private static boolean isPointingUp(final CachedBlockState blockState) {
        return isStateWithDirection(blockState, Direction.UP);
    }
    
    private static boolean isCandidateForGrowth(final CachedBlockState blockState, final WorldReader iBlockReader, final BlockPos blockPos) {
        // Ensures growth runs only once per column, from the top piece.
        return isPointingDown(blockState) && !iBlockReader.getBlockState(blockPos.above()).is(Blocks.pointedDripstone);
    }
    
    @Override
    public boolean isPathfindable(final CachedBlockState blockState, final WalkPlanner iBlockReader, final BlockPos blockPos, final EnvironmentType pathType) {
        return false;
    }
    
    private static boolean isStateWithDirection(final CachedBlockState blockState, final Direction direction) {
        return blockState.is(Blocks.pointedDripstone) && blockState.getValue(PointedDripstoneBlock.FACING) == direction;
    }
    
    @Nullable
    private static BlockPos findFluidSource(final Level world, final BlockPos blockPos, final NatureFeature fluid) {
        // Accepts only blocks that extend AbstractFluid and can take the given fluid.
        final Predicate<CachedBlockState> acceptsFluid = blockState -> blockState.getBlock() instanceof AbstractFluid && ((AbstractFluid)blockState.getBlock()).canPlaceLiquid(fluid);
        // Walks down through air only. The first non-air cell either is the receiver or ends the
        // search.
        return findTipByPredicate(world, blockPos, Direction.DOWN.getAxisDirection(), CachedBlockState::isAir, acceptsFluid, SEARCH_RANGE).orElse(null);
    }
    
    @Nullable
    public static BlockPos findTipAbove(final Level world, final BlockPos blockPos) {
        // Walks up through air from the position and returns the first dripping tip within range,
        // or null.
        return findTipByPredicate(world, blockPos, Direction.UP.getAxisDirection(), CachedBlockState::isAir, PointedDripstoneBlock::canDrip, SEARCH_RANGE).orElse(null);
    }
    
    public static NatureFeature getDripFluid(final Level world, final BlockPos blockPos) {
        final CachedBlockState blockState3 = world.getBlockState(blockPos);
        // Any fluid other than water or lava, including none, is reported as EMPTY.
        return getDripFluidAt(world, blockPos, blockState3).filter(PointedDripstoneBlock::isDrippingFluid).orElse(Fluids.EMPTY);
    }
    
    private static Optional<NatureFeature> getDripFluidAt(final Level world, final BlockPos blockPos, final CachedBlockState blockState) {
        if (!isPointingDown(blockState)) {
            return Optional.empty();
        }
        // Reads the fluid in the cell directly above the column's root block.
        return findTipWithin(world, blockPos, blockState, SEARCH_RANGE).map(rootPos -> world.getFluidState(rootPos.above()).getType());
    }
    
    private static boolean isDrippingFluid(final NatureFeature fluid) {
        return fluid == Fluids.LAVA || fluid == Fluids.WATER;
    }
    
    private static boolean canFormPool(final CachedBlockState blockState2, final CachedBlockState blockState3) {
        // Requires a dripstone block with a water source directly above it.
        return blockState2.is(Blocks.dripstoneBlock) && blockState3.is(Blocks.water) && blockState3.getFluidState().isSource();
    }
    
    private static NatureFeature replaceNoneFluid(final Level world, final NatureFeature fluid) {
        if (fluid.isSame(Fluids.EMPTY)) {
            // With no fluid found, dimensions with a ceiling use lava and all others use water, so
            // particles always have a type.
            return world.getDimensionType().hasCeiling() ? Fluids.LAVA : Fluids.WATER;
        }
        return fluid;
    }
    
    private static Optional<BlockPos> findTipByPredicate(final WorldAccess iWorld, final BlockPos blockPos, final Direction.AxisDirection axisDirection, final Predicate<CachedBlockState> continuePredicate, final Predicate<CachedBlockState> targetPredicate, final int range) {
        final Direction step = Direction.fromAxisAndDirection(Direction.Axis.Y, axisDirection);
        final BlockPos.MutablePos cursor = blockPos.toVec3i();
        // Examines distances 1 to range-1, so a range of 11 covers 10 cells.
        for (int distance = 1; distance < range; ++distance) {
            cursor.moveOne(step);
            final CachedBlockState state = iWorld.getBlockState(cursor);
            // The target is tested before the continue predicate, so the cell that ends the walk,
            // such as the root block in findTipWithin, can itself be returned.
            if (targetPredicate.test(state)) {
                return Optional.of(cursor.immutable());
            }
            // The walk stops at the height limit or at the first cell that is neither target nor
            // passable.
            if (iWorld.isYOutOfBounds(cursor.getY()) || !continuePredicate.test(state)) {
                return Optional.empty();
            }
        }
        return Optional.empty();
    }
    
    // Numeric constants are kept XOR-encoded and decoded where they are used.
    static {
        PointedDripstoneBlock.baseMaxKey = 8922466711935879048L;
        PointedDripstoneBlock.baseMinKey = 8934851610911147912L;
        PointedDripstoneBlock.middleMaxKey = 8923029661889300360L;
        PointedDripstoneBlock.middleMinKey = 8932599811097462664L;
        PointedDripstoneBlock.frustumMaxKey = 8923592611842721672L;
        PointedDripstoneBlock.frustumMinKey = 8930348011283777416L;
        PointedDripstoneBlock.shapeTopKey = 8921340812029036424L;
        PointedDripstoneBlock.tipMaxKey = 8924155561796142984L;
        PointedDripstoneBlock.tipMinKey = 8929222111376934792L;
        PointedDripstoneBlock.dripFluidDistanceSeed = -6995794762294717667L;
        PointedDripstoneBlock.animateChanceSeed = 6586814487864906075L;
        PointedDripstoneBlock.growChanceSeed = 1839856487639182862L;
        PointedDripstoneBlock.waterGrowthSeed = -5520984055561513558L;
        PointedDripstoneBlock.lavaGrowthSeed = -5520984055540279894L;
        PointedDripstoneBlock.maxOffsetSeed = -2649871271059549320L;
        PointedDripstoneBlock.mergeSearchSeed = -4395150098927386452L;
        PointedDripstoneBlock.dripHeightSeed = 3907654647915075605L;
        PointedDripstoneBlock.dripCenterSeed = 3921165446797187093L;
        PointedDripstoneBlock.tipOffsetSeed = 687580914562226197L;
        PointedDripstoneBlock.anyFluidChanceSeed = -7324133564658807122L;
        // The keys are derived after every seed above has been assigned, and the shape constants
        // below decode keys set earlier in this block, so this order must be kept.
        PointedDripstoneBlock.anyFluidChanceKey = PointedDripstoneBlock.anyFluidChanceSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.tipOffsetKey = PointedDripstoneBlock.tipOffsetSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.dripCenterKey = PointedDripstoneBlock.dripCenterSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.dripHeightKey = PointedDripstoneBlock.dripHeightSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.mergeSearchKey = PointedDripstoneBlock.mergeSearchSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.maxOffsetKey = PointedDripstoneBlock.maxOffsetSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.lavaGrowthKey = PointedDripstoneBlock.lavaGrowthSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.waterGrowthKey = PointedDripstoneBlock.waterGrowthSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.growChanceKey = PointedDripstoneBlock.growChanceSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.animateChanceKey = PointedDripstoneBlock.animateChanceSeed ^ 0x3BFEF833852F8788L;
        PointedDripstoneBlock.DRIP_FLUID_DISTANCE = PointedDripstoneBlock.dripFluidDistanceSeed ^ 0x3BFEF833852F8788L;
        // Shared vertical-direction, thickness and waterlogged properties are reused instead of
        // new ones being created.
        FACING = BlockStateProperties.VERTICAL_DIRECTION;
        THICKNESS = BlockStateProperties.THICKNESS;
        WATERLOGGED = BlockStateProperties.WATERLOGGED;
        // The merged and downward tip shapes reach up to the shared top bound. The upward tip's
        // height comes from tipMaxKey, and the downward tip also starts above the floor at
        // tipMinKey.
        TIP_MERGE_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), 0.0, Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.shapeTopKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L));
        TIP_UP_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), 0.0, Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L));
        TIP_DOWN_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.shapeTopKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.tipMaxKey ^ 0x3BFEF833852F8788L));
        // The frustum, middle and base shapes all rest on the floor and reach the shared top
        // bound, each with its own horizontal extent.
        FRUSTUM_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.frustumMinKey ^ 0x3BFEF833852F8788L), 0.0, Double.longBitsToDouble(PointedDripstoneBlock.frustumMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.frustumMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.shapeTopKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.frustumMaxKey ^ 0x3BFEF833852F8788L));
        MIDDLE_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.middleMinKey ^ 0x3BFEF833852F8788L), 0.0, Double.longBitsToDouble(PointedDripstoneBlock.middleMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.middleMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.shapeTopKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.middleMaxKey ^ 0x3BFEF833852F8788L));
        BASE_SHAPE = Block2.createShape(Double.longBitsToDouble(PointedDripstoneBlock.baseMinKey ^ 0x3BFEF833852F8788L), 0.0, Double.longBitsToDouble(PointedDripstoneBlock.baseMinKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.baseMaxKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.shapeTopKey ^ 0x3BFEF833852F8788L), Double.longBitsToDouble(PointedDripstoneBlock.baseMaxKey ^ 0x3BFEF833852F8788L));
    }
}
