/*
 * Implements a two-half bed block whose state records its facing, which half it is (foot or head)
 * and whether it is occupied. Using either half works through the head: where the dimension does
 * not allow beds, both halves are removed and an explosion follows; otherwise an existing sleeper
 * is woken or the player starts sleeping. The halves stay paired through updateShape, which copies
 * the occupied flag from the partner half and turns a half into air once its partner is gone.
 * Entities landing on the bed take scaled fall damage and bounce. findStandUpPosition and its
 * helpers search ordered lists of offsets around the bed for a dismount spot, trying strict checks
 * before loose ones.
 */
package app.core;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;

public class BedBlock2 extends HorizontalDirectionalBlock implements EntityBlock {

    public static final NamedEnumSet<BedPart> PART = BlockStateProperties.BED_PART;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;
    protected static final int HEIGHT = 9;
    protected static final VoxelShape SHAPE_FOOT;
    private static final int LENGTH = 3;
    protected static final VoxelShape SHAPE_HEAD_NORTH;
    protected static final VoxelShape SHAPE_EAST;
    protected static final VoxelShape SHAPE_WEST;
    protected static final VoxelShape SHAPE_SOUTH;
    protected static final VoxelShape NORTH_SHAPE;
    protected static final VoxelShape SOUTH_SHAPE;
    protected static final VoxelShape WEST_SHAPE;
    protected static final VoxelShape EAST_SHAPE;
    /**
     * Dye color given at construction; getColor returns it and each new block entity receives it.
     */
    private final DyeColor spawnBlockEntity;
    // Masked constants, decoded with XOR where they are used.
    public static volatile long PUSH_DISTANCE;
    public static volatile long EXPLOSION_POWER;
    public static volatile long FALL_DAMAGE_FACTOR;
    public static volatile long BOUNCE_FACTOR;
    public static volatile long BOUNCE_SCALE;
    public static volatile long BOUNCE_SCALE_SEED;
    public static volatile long BOUNCE_FACTOR_SEED;
    public static volatile long FALL_DAMAGE_FACTOR_SEED;
    public static volatile long EXPLOSION_POWER_SEED;
    public static volatile long PUSH_DISTANCE_SEED;
    public static volatile long LEG_SIZE;
    public static volatile long FULL_SIZE;
    public static volatile long BASE_TOP;
    public static volatile long LEG_START;

    static {
        LEG_START = -8136513397442540643L;
        BASE_TOP = -8134261597628855395L;
        FULL_SIZE = -8138202247302804579L;
        LEG_SIZE = -8126943248234378339L;
        PUSH_DISTANCE_SEED = 2532476585734829530L;
        EXPLOSION_POWER_SEED = 2073109422658811354L;
        FALL_DAMAGE_FACTOR_SEED = -6258784001914377762L;
        BOUNCE_FACTOR_SEED = 2511088459708448977L;
        BOUNCE_SCALE_SEED = 2510099866828986699L;
        // Each working value is its seed XORed with one shared mask; the box bounds below are
        // decoded the same way.
        BOUNCE_SCALE = BOUNCE_SCALE_SEED ^ 0xcf3f4c2c933b0b9dL;
        BOUNCE_FACTOR = BOUNCE_FACTOR_SEED ^ 0xcf3f4c2c933b0b9dL;
        FALL_DAMAGE_FACTOR = FALL_DAMAGE_FACTOR_SEED ^ 0xcf3f4c2c933b0b9dL;
        EXPLOSION_POWER = EXPLOSION_POWER_SEED ^ 0xcf3f4c2c933b0b9dL;
        PUSH_DISTANCE = PUSH_DISTANCE_SEED ^ 0xcf3f4c2c933b0b9dL;
        SHAPE_FOOT = Block2.box(
                0.0, Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), 0.0, Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(BASE_TOP ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL)
        );
        SHAPE_HEAD_NORTH = Block2.box(0.0, 0.0, 0.0, Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL));
        SHAPE_EAST = Block2.box(0.0, 0.0, Double.longBitsToDouble(LEG_START ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL));
        SHAPE_WEST = Block2.box(Double.longBitsToDouble(LEG_START ^ 0xcf3f4c2c933b0b9dL), 0.0, 0.0, Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL));
        SHAPE_SOUTH = Block2.box(Double.longBitsToDouble(LEG_START ^ 0xcf3f4c2c933b0b9dL), 0.0, Double.longBitsToDouble(LEG_START ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(LEG_SIZE ^ 0xcf3f4c2c933b0b9dL), Double.longBitsToDouble(FULL_SIZE ^ 0xcf3f4c2c933b0b9dL));
        // Each facing's shape is the union of SHAPE_FOOT with two of the four other boxes;
        // getShape picks among these four unions.
        NORTH_SHAPE = VoxelShapes.or(SHAPE_FOOT, SHAPE_HEAD_NORTH, SHAPE_WEST);
        SOUTH_SHAPE = VoxelShapes.or(SHAPE_FOOT, SHAPE_EAST, SHAPE_SOUTH);
        WEST_SHAPE = VoxelShapes.or(SHAPE_FOOT, SHAPE_HEAD_NORTH, SHAPE_EAST);
        EAST_SHAPE = VoxelShapes.or(SHAPE_FOOT, SHAPE_WEST, SHAPE_SOUTH);
    }

    public BedBlock2(final DyeColor dyeColor, final BlockProperties3.Properties2 properties) {
        super(properties);
        this.spawnBlockEntity = dyeColor;
        // New states start as the foot half and unoccupied; getPlacementState only adds the
        // facing.
        setDefaultState(this.stateDefinition.any().setValue(PART, BedPart.FOOT).setValue(OCCUPIED, Boolean.valueOf(false)));
    }

    @Nullable
    public static Direction getBedFacing(final WalkPlanner level, final BlockPos pos) {
        final CachedBlockState state = level.getBlockState(pos);
        return (state.getBlock() instanceof BedBlock2) ? state.getValue(BedBlock2.FACING) : null;
    }

    @Override
    public InteractionResult onUse(final CachedBlockState state, final Level level, final BlockPos pos, final PlayerEntity player, final Hand hand, final BlockClipContext hit) {
        // The client only consumes the use; every world change happens on the server.
        if (level.isClientSide) {
            return InteractionResult.CONSUME;
        }
        BlockPos headPos = pos;
        CachedBlockState headState = state;
        // A use on the foot is redirected to the head, one step along FACING. If that position no
        // longer holds this block, the use is consumed with no effect.
        if (headState.getValue(PART) != BedPart.HEAD) {
            headPos = headPos.relative(headState.getValue(BedBlock2.FACING));
            headState = level.getBlockState(headPos);
            if (!headState.is(this)) {
                return InteractionResult.CONSUME;
            }
        }
        // The head is removed first, then the foot, found one step opposite FACING from the head
        // and removed only if it is still this block, then the explosion is set off.
        if (!canSetSpawn(level)) {
            level.removeBlock(headPos, false);
            BlockPos footPos = headPos.relative(headState.getValue(BedBlock2.FACING).getOpposite());
            if (level.getBlockState(footPos).is(this)) {
                level.removeBlock(footPos, false);
            }
            // Offset and power are decoded with a different mask than the static block uses. The
            // same offset is added on all three axes of the head position, and the explosion uses
            // the bad-respawn-point damage source and destroys blocks.
            level.explodeFull(null, DamageContext.badRespawnPoint(), null, headPos.getX() + Double.longBitsToDouble(PUSH_DISTANCE ^ 0xd3fa6625ed8cfe47L), headPos.getY() + Double.longBitsToDouble(PUSH_DISTANCE ^ 0xd3fa6625ed8cfe47L), headPos.getZ() + Double.longBitsToDouble(PUSH_DISTANCE ^ 0xd3fa6625ed8cfe47L), Float.intBitsToFloat((int) (EXPLOSION_POWER ^ 0xd3fa6625ed8cfe47L)), true, Explosion.BlockInteraction.DESTROY);
            return InteractionResult.SUCCESS;
        }
        // kickSleeper tries to wake whoever is already in the bed; the occupied message is shown
        // only when no sleeper is found. Either way the result is SUCCESS.
        if (headState.getValue(OCCUPIED)) {
            if (!kickSleeper(level, headPos)) {
                player.displayClientMessage(new TranslatableText("block.minecraft.bed.occupied"), true);
            }
            return InteractionResult.SUCCESS;
        }
        // startSleepInBed returns an Either; only its left side, a failure reason, is handled, and
        // a non-null reason is shown to the player with the overlay flag set.
        player.startSleepInBed(headPos).ifLeft(problem -> {
            if (problem != null) {
                player.displayClientMessage(problem.getMessage(), true);
            }
        });
        return InteractionResult.SUCCESS;
    }

    public static boolean canSetSpawn(final Level level) {
        // The decision comes entirely from bedWorks on the level's dimension type.
        return level.getDimensionType().bedWorks();
    }

    /**
     * Searches the single-block box at pos for sleeping living entities and wakes only the first
     * one found. Returns false when the list is empty and true otherwise.
     */
    private boolean kickSleeper(final Level level, final BlockPos pos) {
        final List<LivingEntity> sleepers = level.getEntitiesOfClass(LivingEntity.class, new AxisAlignedBox(pos), LivingEntity::isSleeping);
        if (sleepers.isEmpty()) {
            return false;
        }
        sleepers.get(0).stopSleeping();
        return true;
    }

    @Override
    public void handleFall(final Level level, final CachedBlockState state, final BlockPos pos, final Entity2 entity, final float fallDistance) {
        // The fall distance is multiplied by a decoded factor before the parent turns it into
        // damage.
        super.handleFall(level, state, pos, entity, fallDistance * Float.intBitsToFloat((int) (FALL_DAMAGE_FACTOR ^ 0x661b1930fbc5e243L)));
    }

    @Override
    public void updateEntityAfterFallOn(final WalkPlanner level, final Entity2 entity) {
        // Entities that suppress bounce get the parent's normal landing; all others go through
        // pushEntityOutOfBed.
        if (entity.suppressesBounce()) {
            super.updateEntityAfterFallOn(level, entity);
        }
        else {
            this.pushEntityOutOfBed(entity);
        }
    }

    private void pushEntityOutOfBed(final Entity2 entity) {
        final Vec32 velocity = entity.getDeltaMovement();
        // Only downward motion is reflected. Y is negated and scaled by BOUNCE_SCALE, and scaled
        // again by BOUNCE_FACTOR for non-living entities, while X and Z are kept. For example, a
        // living entity with y = -1.0 and scale s ends with y = s, because its factor is 1.0.
        if (velocity.y < 0.0) {
            final double factor = (double)((entity instanceof LivingEntity) ? 1.0 : Double.longBitsToDouble(BOUNCE_FACTOR ^ 0xd20ff8135223d2d6L));
            entity.setDeltaMovement(velocity.x, -velocity.y * Double.longBitsToDouble(BOUNCE_SCALE ^ 0xd20ff8135223d2d6L) * factor, velocity.z);
        }
    }

    @Override
    public CachedBlockState updateShape(final CachedBlockState state, final Direction direction, final CachedBlockState neighborState, final WorldAccess world, final BlockPos pos, final BlockPos neighborPos) {
        // Only an update from the partner's side matters. If that neighbor is this block with the
        // other part, its occupied flag is copied here; otherwise this half becomes air, so
        // breaking one half removes the other.
        if (direction == getNeighbourDirection(state.getValue(PART), state.getValue(BedBlock2.FACING))) {
            return (neighborState.is(this) && neighborState.getValue(PART) != state.getValue(PART)) ? state.setValue(BedBlock2.OCCUPIED, neighborState.getValue(BedBlock2.OCCUPIED)) : Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
    }

    private static Direction getNeighbourDirection(final BedPart part, final Direction direction) {
        // With FACING north, the foot's partner lies north and the head's partner lies south.
        return (part == BedPart.FOOT) ? direction : direction.getOpposite();
    }

    @Override
    public void playerWillDestroy(final Level level, final BlockPos pos, final CachedBlockState state, final PlayerEntity player) {
        // Only on the server in creative mode, breaking the foot removes the head directly, with
        // flags 35, and fires level event 2001 with the head state's id. A broken head is left to
        // updateShape.
        if (!level.isClientSide && player.isCreative()) {
            final BedPart part = state.getValue(PART);
            if (part == BedPart.FOOT) {
                final BlockPos otherPos = pos.relative(getNeighbourDirection(part, state.getValue(BedBlock2.FACING)));
                final CachedBlockState otherState = level.getBlockState(otherPos);
                if (otherState.is(this) && otherState.getValue(PART) == BedPart.HEAD) {
                    level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
                    level.levelEvent(player, 2001, otherPos, Block2.getId(otherState));
                }
            }
        }
        // The parent runs in every case, after any removal of the head.
        super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    @Nullable
    public CachedBlockState getPlacementState(final OrientedEntity context) {
        // The clicked position becomes the foot and the head goes one step along the facing. The
        // result is null unless the head's position passes isPathfindableByAt with this context
        // and lies inside the world border.
        final Direction direction = context.getFacingOrNorth();
        final BlockPos headPos = context.getBlockPos().relative(direction);
        final Level level = context.getLevel();
        return (level.getBlockState(headPos).isPathfindableByAt(context) && level.getWorldBorder().isWithinBounds(headPos)) ? this.defaultBlockState().setValue(BedBlock2.FACING, direction) : null;
    }

    @Override
    public VoxelShape getShape(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final CollisionContext context) {
        // getConnectedDirection points toward the partner half, and its opposite picks the shape.
        // Any value other than north, south or west, vertical ones included, falls through to
        // EAST_SHAPE.
        final Direction direction = getConnectedDirection(state).getOpposite();
        switch (direction) {
            case NORTH: {
                return BedBlock2.NORTH_SHAPE;
            }
            case SOUTH: {
                return BedBlock2.SOUTH_SHAPE;
            }
            case WEST: {
                return BedBlock2.WEST_SHAPE;
            }
            default: {
                return BedBlock2.EAST_SHAPE;
            }
        }
    }

    /**
     * The foot returns FACING and the head returns its opposite, so the result points from this
     * half toward the other.
     */
    public static Direction getConnectedDirection(final CachedBlockState state) {
        final Direction facing = state.getValue(BedBlock2.FACING);
        return (state.getValue(BedBlock2.PART) == BedPart.HEAD) ? facing.getOpposite() : facing;
    }

    public static Lights.ChestType getBlockType(final CachedBlockState state) {
        // The head maps to FIRST and the foot maps to SECOND.
        return (state.getValue(BedBlock2.PART) == BedPart.HEAD) ? Lights.ChestType.FIRST : Lights.ChestType.SECOND;
    }

    private static boolean isBunkBed(final WalkPlanner level, final BlockPos pos) {
        // A bed counts as a bunk bed when the block directly below it is any BedBlock2.
        return level.getBlockState(pos.below()).getBlock() instanceof BedBlock2;
    }

    public static Optional<Vec32> findStandUpPosition(final EntityType<?> type, final WorldReader world, final BlockPos pos, final float yaw) {
        // pos must hold a bed, because FACING is read without a check. The stand side is the
        // clockwise side of the facing, swapped to its opposite when isFacingAngle(yaw) holds for
        // it.
        final Direction facing = world.getBlockState(pos).getValue(BedBlock2.FACING);
        final Direction side = facing.getClockWise();
        final Direction standSide = side.isFacingAngle(yaw) ? side.getOpposite() : side;
        if (isBunkBed(world, pos)) {
            return findBunkBedStandUpPosition(type, world, pos, facing, standSide);
        }
        // For an ordinary bed, all offsets are tried strictly first and then all of them loosely,
        // so any strict spot wins over any loose one.
        final int[][] offsets = allStandUpOffsets(facing, standSide);
        final Optional<Vec32> position = findStandUpPositionAtOffset(type, world, pos, offsets, true);
        if (position.isPresent()) {
            return position;
        }
        return findStandUpPositionAtOffset(type, world, pos, offsets, false);
    }

    /**
     * Search order: surrounding offsets at this level, then at the level below, then on the bed
     * itself, all strict; the same three are then repeated loosely. The result is empty only if
     * all six searches fail.
     */
    private static Optional<Vec32> findBunkBedStandUpPosition(final EntityType<?> type, final WorldReader world, final BlockPos pos, final Direction facing, final Direction standSide) {
        final int[][] surrounding = surroundingOffsets(facing, standSide);
        final Optional<Vec32> position = findStandUpPositionAtOffset(type, world, pos, surrounding, true);
        if (position.isPresent()) {
            return position;
        }
        final BlockPos belowPos = pos.below();
        final Optional<Vec32> belowPosition = findStandUpPositionAtOffset(type, world, belowPos, surrounding, true);
        if (belowPosition.isPresent()) {
            return belowPosition;
        }
        final int[][] onBed = onBedOffsets(facing);
        final Optional<Vec32> onBedPosition = findStandUpPositionAtOffset(type, world, pos, onBed, true);
        if (onBedPosition.isPresent()) {
            return onBedPosition;
        }
        final Optional<Vec32> loosePosition = findStandUpPositionAtOffset(type, world, pos, surrounding, false);
        if (loosePosition.isPresent()) {
            return loosePosition;
        }
        final Optional<Vec32> looseBelowPosition = findStandUpPositionAtOffset(type, world, belowPos, surrounding, false);
        if (looseBelowPosition.isPresent()) {
            return looseBelowPosition;
        }
        return findStandUpPositionAtOffset(type, world, pos, onBed, false);
    }

    /**
     * Offsets are (x, z) pairs added to pos at the same Y. The first safe location wins, so array
     * order sets the priority, and an empty array gives empty.
     */
    private static Optional<Vec32> findStandUpPositionAtOffset(final EntityType<?> type, final WorldReader world, final BlockPos pos, final int[][] offsets, final boolean strict) {
        final BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        for (final int[] offset : offsets) {
            // One mutable position is reused for every offset rather than allocating a new one
            // each time.
            mutablePos.set(pos.getX() + offset[0], pos.getY(), pos.getZ() + offset[1]);
            final Vec32 position = DismountHelper.findSafeDismountLocation(type, world, mutablePos, strict);
            if (position != null) {
                return Optional.<Vec32>of(position);
            }
        }
        return Optional.<Vec32>empty();
    }

    @Override
    public PushReaction getPushReaction(final CachedBlockState state) {
        // Being pushed destroys the bed instead of moving it.
        return PushReaction.DESTROY;
    }

    @Override
    public RenderMode getRenderMode(final CachedBlockState state) {
        // The block is drawn through its animated block entity renderer rather than as a static
        // model.
        return RenderMode.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, PART, OCCUPIED);
    }

    @Override
    public BlockEntityBase newBlockEntity(final BlockPos pos, final CachedBlockState state) {
        // Each block entity receives this bed's color.
        return new ArmorRenderState(pos, state, this.spawnBlockEntity);
    }

    @Override
    public void onBlockExploded(final Level level, final BlockPos pos, final CachedBlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        // After the parent runs on the server, the position one step along FACING is set to this
        // state as the HEAD part with flags 3. Neighbors of pos are then notified, with Blocks.AIR
        // as the source, and the state's own neighbor updates run.
        super.onBlockExploded(level, pos, state, placer, stack);
        if (!level.isClientSide) {
            final BlockPos headPos = pos.relative(state.getValue(BedBlock2.FACING));
            level.setBlock(headPos, state.setValue(BedBlock2.PART, BedPart.HEAD), 3);
            level.updateNeighborsAt(pos, Blocks.AIR);
            state.updateNeighbors(level, pos, 3);
        }
    }

    public DyeColor getColor() {
        return this.spawnBlockEntity;
    }

    @Override
    public long getRenderSeed(final CachedBlockState state, final BlockPos pos) {
        // The head uses its own position and the foot steps one block along FACING to the head.
        // Both halves therefore share the head's X and Z with their own Y, so they render with the
        // same seed.
        final BlockPos footPos = pos.relative(state.getValue(BedBlock2.FACING), (state.getValue(BedBlock2.PART) == BedPart.HEAD) ? 0 : 1);
        return MathHelper.getSeed(footPos.getX(), pos.getY(), footPos.getZ());
    }

    @Override
    public boolean isPathfindable(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final EnvironmentType type) {
        // Path finders never treat the bed as passable.
        return false;
    }

    private static int[][] allStandUpOffsets(final Direction facing, final Direction side) {
        // Surrounding offsets come first, so spots beside the bed are preferred over spots on it.
        return ArrayUtils.addAll(surroundingOffsets(facing, side), onBedOffsets(facing));
    }

    private static int[][] surroundingOffsets(final Direction facing, final Direction side) {
        // Ten offsets trace a ring around pos and the block behind it. With facing north (0,-1)
        // and side east (1,0) they are (1,0), (1,1), (1,2), (0,2), (-1,2), (-1,1), (-1,0),
        // (-1,-1), (0,-1), (1,-1).
        return new int[][] { { side.getStepX(), side.getStepZ() }, { side.getStepX() - facing.getStepX(), side.getStepZ() - facing.getStepZ() }, { side.getStepX() - facing.getStepX() * 2, side.getStepZ() - facing.getStepZ() * 2 }, { -facing.getStepX() * 2, -facing.getStepZ() * 2 }, { -side.getStepX() - facing.getStepX() * 2, -side.getStepZ() - facing.getStepZ() * 2 }, { -side.getStepX() - facing.getStepX(), -side.getStepZ() - facing.getStepZ() }, { -side.getStepX(), -side.getStepZ() }, { -side.getStepX() + facing.getStepX(), -side.getStepZ() + facing.getStepZ() }, { facing.getStepX(), facing.getStepZ() }, { side.getStepX() + facing.getStepX(), side.getStepZ() + facing.getStepZ() } };
    }

    private static int[][] onBedOffsets(final Direction direction) {
        // (0,0) is pos itself, and the second offset is one step against the direction, which is
        // the other half when pos is the head.
        return new int[][] { { 0, 0 }, { -direction.getStepX(), -direction.getStepZ() } };
    }
}
