/*
 * Implements a lectern-style container block whose state holds a horizontal FACING and two
 * booleans, while a LecternBlockEntity holds the book itself. Here POWERED marks that a book is
 * present: placement, the menu, dropping the book and the analog output all branch on it, and
 * setHasBook writes it. HAS_BOOK works as a short pulse instead: resetBookState raises it and
 * schedules a tick that clears it, and the two signal methods read it. State changes made through
 * the helpers notify the block directly below. All shapes are built once in the static initializer
 * from decoded constants.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class LecternBlock extends AbstractContainerBlock {

    /**
     * These three are the properties registered in createStateDefinition, and they are the only
     * ones the constructor and getStateForPlacement give values to.
     */
    public static final EnumOption FACING;
    public static final BooleanProperty HAS_BOOK;
    public static final BooleanProperty POWERED;
    /**
     * BASE_SHAPE and TOP_SHAPE are joined into COMMON_SHAPE, the occlusion shape, which is also
     * unioned into every other composite shape; POST_SHAPE joined with COMMON_SHAPE gives
     * COLLISION_SHAPE.
     */
    public static final VoxelShape BASE_SHAPE;
    public static final VoxelShape TOP_SHAPE;
    public static final VoxelShape COMMON_SHAPE;
    public static final VoxelShape POST_SHAPE;
    public static final VoxelShape COLLISION_SHAPE;
    /**
     * getCollisionShapeWithContext picks one of these four by FACING; each is three boxes added to
     * COMMON_SHAPE.
     */
    public static final VoxelShape SHAPE_WEST;
    public static final VoxelShape SHAPE_NORTH;
    public static final VoxelShape SHAPE_EAST;
    public static final VoxelShape SHAPE_SOUTH;
    private static final int DEFAULT_LEVEL = 2;
    // Shape coordinates and drop offsets are kept XOR-encoded and decoded where they are used
    public static volatile long SHAPE_VALUE_D3 =  +(-5313106552185953166L);
    public static volatile long SHAPE_VALUE_K =  +(-5298469852018248528L);
    public static volatile long SHAPE_VALUE_F =  +(-5300920480355495514L);
    public static volatile long SHAPE_VALUE_G2 =  +(-5296781002157984592L);
    public static volatile long SHAPE_VALUE_H3 =  +(-5311980652279110542L);
    public static volatile long SHAPE_VALUE_P2 =  +(-5298105730588388954L);
    /**
     * Has no initializer of its own; the static block sets it from SHAPE_VALUE_C, and
     * spawnBookItem decodes it as a float that it multiplies by the facing's X and Z steps.
     */
    public static volatile long ITEM_OFFSET_SCALE;
    public static volatile long SHAPE_VALUE_O2 =  +(-5299794580448652890L);
    public static volatile long SHAPE_VALUE_B3 =  +(-5300357530402074202L);
    public static volatile long SHAPE_VALUE_N2 =  +(-5299231630495231578L);
    public static volatile long SHAPE_VALUE_L =  +(-5310490629563657818L);
    public static volatile long SHAPE_VALUE_A2 =  +(-5305987029936287322L);
    public static volatile long SHAPE_VALUE_M =  +(-5301483430308916826L);
    /**
     * Set in the static block from SHAPE_VALUE_E3; spawnBookItem decodes it as a double and adds
     * it to both the block's X and Z coordinates.
     */
    public static volatile long ITEM_OFFSET;
    public static volatile long SHAPE_VALUE_C = 4276390987891847556L;
    public static volatile long SHAPE_VALUE_E3 = 340244912722784644L;

    /**
     * The default state faces north with both flags false, so a lectern made without a placement
     * context starts with no book and no pulse.
     */
    protected LecternBlock(Properties2 properties) {
        super(properties);
        this.setDefaultState(this.stateDefinition.any().setValue(LecternBlock.FACING, Direction.NORTH).setValue(LecternBlock.HAS_BOOK, false).setValue(LecternBlock.POWERED, false));
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    @Override
    public VoxelShape getOcclusionShape(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
        return LecternBlock.COMMON_SHAPE;
    }

    /**
     * Returns true for every state; the actual strength comes from getSignal and getDirectSignal,
     * which depend only on HAS_BOOK.
     */
    @Override
    public boolean isSignalSource(CachedBlockState state) {
        return true;
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        PlayerEntity player = context.getPlayer();
        boolean hasBook = false;

        // A book from the item's block entity tag is only honoured on the server and only when
        // there is a player who may use game-master blocks (an operator); otherwise placement never
        // starts with a book.
        if (!level.isClientSide && player != null && player.canUseGameMasterBlocks()) {
            NbtCompound tag = PlaceableBlockItem.getBlockEntityTag(stack);

            if (tag != null && tag.contains("Book")) {
                hasBook = true;
            }
        }

        // The lectern faces back towards the placing player's horizontal facing, and POWERED
        // records the book taken from the tag.
        return this.defaultBlockState().setValue(LecternBlock.FACING, context.getFacingOrNorth().getOpposite()).setValue(LecternBlock.POWERED, hasBook);
    }

    /**
     * Returns the union COLLISION_SHAPE for every state, whereas getCollisionShapeWithContext
     * below varies with FACING.
     */
    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        return LecternBlock.COLLISION_SHAPE;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        switch (state.getValue(LecternBlock.FACING)) {
            case NORTH:
                return LecternBlock.SHAPE_NORTH;
            case SOUTH:
                return LecternBlock.SHAPE_SOUTH;
            case EAST:
                return LecternBlock.SHAPE_EAST;
            case WEST:
                return LecternBlock.SHAPE_WEST;
            // Reached only for a value other than the four horizontal directions, and then falls
            // back to COMMON_SHAPE.
            default:
                return LecternBlock.COMMON_SHAPE;
        }
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(LecternBlock.FACING, rotation.rotate(state.getValue(LecternBlock.FACING)));
    }

    /**
     * Mirroring is expressed as a rotation: the mirror yields a Rotation for the current facing,
     * and the whole state is rotated by it.
     */
    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(LecternBlock.FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(LecternBlock.FACING, LecternBlock.HAS_BOOK, LecternBlock.POWERED);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new LecternBlockEntity(pos, state);
    }

    /**
     * Returns true whenever POWERED is false, on both sides, so the caller treats the use as
     * handled, but only the server actually moves the book; if POWERED is already true it returns
     * false and leaves the stack untouched. A null player is only passed on to the game event.
     */
    public static boolean tryPlaceBook(@Nullable PlayerEntity player, Level level, BlockPos pos, CachedBlockState state, ItemStack stack) {
        if (!state.getValue(LecternBlock.POWERED)) {
            if (!level.isClientSide) {
                placeBook(player, level, pos, state, stack);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing if the block entity at pos is missing or of another type. Otherwise the lectern
     * gets one item through split(1) before any state change, so the block entity already holds
     * the book when setHasBook writes POWERED and notifies neighbours; the sound and game event
     * follow.
     */
    private static void placeBook(@Nullable PlayerEntity player, Level level, BlockPos pos, CachedBlockState state, ItemStack stack) {
        BlockEntityBase blockEntity = level.getBlockEntity(pos);

        if (blockEntity instanceof LecternBlockEntity) {
            LecternBlockEntity lectern = (LecternBlockEntity) blockEntity;

            lectern.setBook(stack.split(1));
            setHasBook(level, pos, state, true);
            level.playSound((PlayerEntity) null, pos, SoundEvents.BOOK_PUT, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        }

    }

    /**
     * Writes POWERED from hasBook and clears HAS_BOOK in the same call, so any pulse in progress
     * ends here; the block below is then notified.
     */
    public static void setHasBook(Level level, BlockPos pos, CachedBlockState state, boolean hasBook) {
        level.setBlock(pos, state.setValue(LecternBlock.HAS_BOOK, false).setValue(LecternBlock.POWERED, hasBook), 3);
        updateNeighbours(level, pos, state);
    }

    /**
     * Starts a HAS_BOOK pulse: sets the flag, notifies below, schedules a tick on this block with
     * delay 2 and fires level event 1043. The tick handler clears the flag, so getSignal reports
     * 15 only between this call and that tick.
     */
    public static void resetBookState(Level level, BlockPos pos, CachedBlockState state) {
        setBookState(level, pos, state, true);
        level.scheduleTick(pos, state.getBlock(), 2);
        level.levelEvent(1043, pos, 0);
    }

    /**
     * Changes only HAS_BOOK and leaves POWERED and FACING as they are in the state passed in, so
     * that state must be the current one or newer values in the world would be overwritten.
     */
    private static void setBookState(Level level, BlockPos pos, CachedBlockState state, boolean value) {
        level.setBlock(pos, state.setValue(LecternBlock.HAS_BOOK, value), 3);
        updateNeighbours(level, pos, state);
    }

    /**
     * Only the position directly below pos is told of the change, and only the block type is taken
     * from state, so a stale state does no harm here.
     */
    private static void updateNeighbours(Level level, BlockPos pos, CachedBlockState state) {
        level.updateNeighborsAt(pos.below(), state.getBlock());
    }

    /**
     * Runs when the tick scheduled by resetBookState comes due and ends the pulse by clearing
     * HAS_BOOK in the state current at that time.
     */
    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        setBookState(level, pos, state, false);
    }

    @Override
    public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moving) {
        // Acts only when the block at this position becomes a different block; a change that keeps
        // this block type skips the drop and the extra notification. The book is dropped before
        // super runs, while the block entity can still be read, and the block below is notified if
        // a pulse was active, since that signal goes away with the block.
        if (!state.is(newState.getBlock())) {
            if (state.getValue(LecternBlock.POWERED)) {
                this.spawnBookItem(state, level, pos);
            }

            if (state.getValue(LecternBlock.HAS_BOOK)) {
                level.updateNeighborsAt(pos.below(), this);
            }

            super.neighborChanged(state, level, pos, newState, moving);
        }
    }

    /**
     * Copies the book before lectern.reset() so the dropped entity keeps it after the block entity
     * is cleared. X and Z start at the block coordinate plus the ITEM_OFFSET value and are shifted
     * by the ITEM_OFFSET_SCALE value times the facing step; facing north, the X step is 0 and the
     * Z step is -1, so only Z moves. Y is one block above pos.
     */
    private void spawnBookItem(CachedBlockState state, Level level, BlockPos pos) {
        BlockEntityBase blockEntity = level.getBlockEntity(pos);

        if (blockEntity instanceof LecternBlockEntity) {
            LecternBlockEntity lectern = (LecternBlockEntity) blockEntity;
            Direction direction = state.getValue(LecternBlock.FACING);
            ItemStack book = lectern.getBook().copy();
            float offsetX = Float.intBitsToFloat((int)(ITEM_OFFSET_SCALE ^ 0xcd05921a9ea8e022L)) * (float) direction.getStepX();
            float offsetZ = Float.intBitsToFloat((int)(ITEM_OFFSET_SCALE ^ 0xcd05921a9ea8e022L)) * (float) direction.getStepZ();
            Check droppedBook = new ItemEntity(level, (double) pos.getX() + Double.longBitsToDouble(ITEM_OFFSET ^ 0xcd05921a9ea8e022L) + (double) offsetX, (double) pos.getY() + 1.0D, (double) pos.getZ() + Double.longBitsToDouble(ITEM_OFFSET ^ 0xcd05921a9ea8e022L) + (double) offsetZ, book);

            droppedBook.setShortPickupDelay();
            level.addFreshEntity(droppedBook);
            lectern.reset();
        }

    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return true;
    }

    /**
     * The weak signal is 15 in every direction while HAS_BOOK is set and 0 otherwise; POWERED does
     * not affect it.
     */
    @Override
    public int getSignal(CachedBlockState state, WalkPlanner getter, BlockPos pos, Direction direction) {
        return state.getValue(LecternBlock.HAS_BOOK) ? 15 : 0;
    }

    /**
     * The strong signal is 15 only when asked for Direction.UP during a HAS_BOOK pulse, and 0 in
     * every other case.
     */
    @Override
    public int getDirectSignal(CachedBlockState state, WalkPlanner getter, BlockPos pos, Direction direction) {
        return direction == Direction.UP && state.getValue(LecternBlock.HAS_BOOK) ? 15 : 0;
    }

    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return true;
    }

    /**
     * Reads the block entity's getRedstoneOutput only while POWERED is set; without a book, or
     * with a missing or foreign block entity, the output is 0.
     */
    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        if (state.getValue(LecternBlock.POWERED)) {
            BlockEntityBase blockEntity = level.getBlockEntity(pos);

            if (blockEntity instanceof LecternBlockEntity) {
                return ((LecternBlockEntity) blockEntity).getRedstoneOutput();
            }
        }

        return 0;
    }

    /**
     * With POWERED set, the server opens the lectern menu and both sides report success through
     * fromSuccess(isClientSide). With no book, a non-empty hand holding something outside
     * ItemTags.LECTERN_BOOKS yields CONSUME, so the click stops here, while an empty hand or a
     * lectern book yields PASS.
     */
    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        if (state.getValue(LecternBlock.POWERED)) {
            if (!level.isClientSide) {
                this.takeBook(level, pos, player);
            }

            return InteractionResult.fromSuccess(level.isClientSide);
        } else {
            ItemStack stack = player.getItemInHand(hand);

            return !stack.isEmpty() && !stack.is(ItemTags.LECTERN_BOOKS) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
    }

    /**
     * A lectern without POWERED offers no menu, so callers get null for it.
     */
    @Nullable
    @Override
    public ResourceProvider2 getMenuProvider(CachedBlockState state, Level level, BlockPos pos) {
        return !state.getValue(LecternBlock.POWERED) ? null : super.getMenuProvider(state, level, pos);
    }

    /**
     * Does not remove the book: it opens the lectern's own menu for the player and awards
     * INTERACT_WITH_LECTERN, and does nothing if the block entity is missing or of another type.
     */
    private void takeBook(Level level, BlockPos pos, PlayerEntity player) {
        BlockEntityBase blockEntity = level.getBlockEntity(pos);

        if (blockEntity instanceof LecternBlockEntity) {
            LecternBlockEntity lectern = (LecternBlockEntity) blockEntity;

            player.openMenu(lectern);
            player.awardStat(Stats.INTERACT_WITH_LECTERN);
        }

    }

    /**
     * Returns false for every state and environment type.
     */
    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
        return false;
    }

    static {
        // The static block comes after all the field initializers, so every SHAPE_VALUE field
        // already holds its value when read here. ITEM_OFFSET and ITEM_OFFSET_SCALE are derived
        // here with one XOR key and decoded at use with a different one.
        ITEM_OFFSET = SHAPE_VALUE_E3 ^ 0xf65d58e899d151a6L;
        ITEM_OFFSET_SCALE = SHAPE_VALUE_C ^ 0xf65d58e899d151a6L;
        FACING = BlockStateProperties.HORIZONTAL_FACING;
        HAS_BOOK = BlockStateProperties.HAS_BOOK;
        POWERED = BlockStateProperties.POWERED;
        BASE_SHAPE = Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_A2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L));
        TOP_SHAPE = Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_L ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_A2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_L ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L));
        // COMMON_SHAPE has to be assigned before COLLISION_SHAPE and the four facing shapes, which
        // all union it in; moving it later would pass null to VoxelShapes.or.
        COMMON_SHAPE = VoxelShapes.or(LecternBlock.BASE_SHAPE, LecternBlock.TOP_SHAPE);
        POST_SHAPE = Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_O2 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_O2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L));
        COLLISION_SHAPE = VoxelShapes.or(LecternBlock.COMMON_SHAPE, LecternBlock.POST_SHAPE);
        // All four facing shapes stack the same three Y layers (P2 to B3, N2 to M, B3 to F). NORTH
        // reuses WEST's numbers with X and Z swapped, and SOUTH reuses EAST's in the same way, so
        // changing one side means changing its partner too.
        SHAPE_WEST = VoxelShapes.or(Block2.createShape(1.0D, Double.longBitsToDouble(SHAPE_VALUE_P2 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_H3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_H3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_G2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_G2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_F ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), LecternBlock.COMMON_SHAPE);
        SHAPE_NORTH = VoxelShapes.or(Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_P2 ^ 0xf65d58e899d151a6L), 1.0D, Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_H3 ^ 0xf65d58e899d151a6L)), Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_H3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_G2 ^ 0xf65d58e899d151a6L)), Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_G2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_F ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L)), LecternBlock.COMMON_SHAPE);
        SHAPE_EAST = VoxelShapes.or(Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_K ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_P2 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_O2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_D3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_K ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), Block2.createShape(Double.longBitsToDouble(SHAPE_VALUE_A2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), 0.0D, Double.longBitsToDouble(SHAPE_VALUE_D3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_F ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L)), LecternBlock.COMMON_SHAPE);
        SHAPE_SOUTH = VoxelShapes.or(Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_P2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_K ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_O2 ^ 0xf65d58e899d151a6L)), Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_N2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_D3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_K ^ 0xf65d58e899d151a6L)), Block2.createShape(0.0D, Double.longBitsToDouble(SHAPE_VALUE_B3 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_A2 ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_M ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_F ^ 0xf65d58e899d151a6L), Double.longBitsToDouble(SHAPE_VALUE_D3 ^ 0xf65d58e899d151a6L)), LecternBlock.COMMON_SHAPE);
    }
}
