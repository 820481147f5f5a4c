/*
 * Defines a chest block that stands alone or pairs with a same-facing neighbour into a double
 * chest, keeping facing, single/left/right type and waterlogging in its block state. Placement and
 * neighbour updates set and clear the pairing, and getConnectedDirection turns facing and type
 * into the side the partner sits on, which both the collision shapes and the container lookups
 * use. Container, menu and brightness access go through Lights.combine, whose combiners give one
 * result for a pair, one for a single chest and one for none. The blocked check passed to that
 * combine tests the block above and lying cats, and some callers switch it off.
 */
package app.core;

import it.unimi.dsi.fastutil.floats.Float2FloatFunction;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class ChestBlock extends SupplierEntry<ChestBlockEntity> implements LightableBehavior {
    /**
     * A pair becomes one CombinedContainer over both entities, a lone chest is its own container,
     * and no chest gives an empty Optional.
     */
    private static final Lights.Combiner<ChestBlockEntity, Optional<Container>> CHEST_INVENTORY_COMBINER = new Lights.Combiner<ChestBlockEntity, java.util.Optional<Container>>() {
        @Override
        public Optional<Container> combine(ChestBlockEntity chestBlockEntity, ChestBlockEntity chestBlockEntity2) {
            return Optional.of(new CombinedContainer(chestBlockEntity, chestBlockEntity2));
        }

        @Override
        public Optional<Container> single(ChestBlockEntity chestBlockEntity) {
            return Optional.of(chestBlockEntity);
        }

        @Override
        public Optional<Container> none() {
            return Optional.empty();
        }
    };
    private static final Lights.Combiner<ChestBlockEntity, Optional<ResourceProvider2>> CHEST_MENU_COMBINER = new Lights.Combiner<ChestBlockEntity, java.util.Optional<ResourceProvider2>>() {
        @Override
        public Optional<ResourceProvider2> combine(final ChestBlockEntity chestBlockEntity, final ChestBlockEntity chestBlockEntity2) {
            // Created once per pair and shared by every menu this provider opens.
            final CombinedContainer combinedContainer = new CombinedContainer(chestBlockEntity, chestBlockEntity2);
            return Optional.of(new ResourceProvider2() {
                @Nullable
                @Override
                public AbstractContainerMenu createMenu(int i, PlayerInventory inventory, PlayerEntity player) {
                    // Both halves must still be valid for the player; if either fails, no menu
                    // opens and neither half is marked open.
                    if (!chestBlockEntity.stillValid(player) || !chestBlockEntity2.stillValid(player))
                        return null;

                    // Both halves are marked open before the six-row menu is built over the
                    // combined container.
                    chestBlockEntity.startOpen(inventory.owner);
                    chestBlockEntity2.startOpen(inventory.owner);
                    return ContainerMenu.createSixRowsWith(i, inventory, combinedContainer);
                }

                @Override
                public Component getDisplayName() {
                    // The first half's custom name wins, then the second half's, else the
                    // translated double-chest title.
                    if (chestBlockEntity.hasCustomName())
                        return chestBlockEntity.getDisplayName();
                    else
                        return chestBlockEntity2.hasCustomName() ? chestBlockEntity2.getDisplayName() : new TranslatableText("container.chestDouble");
                }
            });
        }

        @Override
        public Optional<ResourceProvider2> single(ChestBlockEntity chestBlockEntity) {
            return Optional.of(chestBlockEntity);
        }

        @Override
        public Optional<ResourceProvider2> none() {
            return Optional.empty();
        }
    };
    /**
     * These seeds are read only once, when the static shape fields below are initialised in
     * textual order, so changing them later does not alter any shape.
     */
    public static volatile long SEED_C = -8270391042511895606L;
    public static volatile long SEED_B = -8276020542046108726L;
    public static volatile long SEED_A = -8275457592092687414L;
    public static final int OPEN_EVENT_ID = 1;
    protected static final int SHAPE_INSET = 1;
    protected static final int SHAPE_HEIGHT = 14;
    // shape bounds are stored as masked double bits
    protected static final VoxelShape NORTH_SHAPE = Block2.createShape(1.0, 0.0, 0.0, Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_B ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL));
    protected static final VoxelShape SOUTH_SHAPE = Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_B ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_C ^ 0xCD09AB2A4D8183CAL));
    protected static final VoxelShape WEST_SHAPE = Block2.createShape(0.0, 0.0, 1.0, Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_B ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL));
    protected static final VoxelShape EAST_SHAPE = Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(SEED_C ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_B ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL));
    protected static final VoxelShape SINGLE_SHAPE = Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_B ^ 0xCD09AB2A4D8183CAL), Double.longBitsToDouble(SEED_A ^ 0xCD09AB2A4D8183CAL));

    public static final EnumOption FACING;
    public static final NamedEnumSet<ChestKind> TYPE;
    public static final BooleanProperty WATERLOGGED;

    protected ChestBlock(Properties2 properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType) {
        super(properties, blockEntityType);
        // New chests default to facing north, single and not waterlogged.
        setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TYPE, ChestKind.SINGLE).setValue(WATERLOGGED, Boolean.FALSE));
    }

    public static Lights.ChestType getChestType(CachedBlockState blockState) {
        ChestKind kind = blockState.getValue(TYPE);
        if (kind == ChestKind.SINGLE) {
            return Lights.ChestType.SINGLE;
        } else {
            // RIGHT maps to FIRST; anything else that isn't SINGLE, such as LEFT, maps to SECOND.
            return kind == ChestKind.RIGHT ? Lights.ChestType.FIRST : Lights.ChestType.SECOND;
        }
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState blockState) {
        return RenderMode.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        // A waterlogged chest schedules a water tick at its own position on every shape update.
        if (state.getValue(WATERLOGGED))
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));

        // Only a horizontal neighbour of this same block can pair. A single chest takes the
        // opposite of the neighbour's type when the neighbour is already paired, faces the same
        // way, and has its partner side pointing back at this chest.
        if (neighborState.is(this) && facing.getAxis().isHorizontal()) {
            ChestKind kind = neighborState.getValue(TYPE);
            if (state.getValue(TYPE) == ChestKind.SINGLE && kind != ChestKind.SINGLE && state.getValue(FACING) == neighborState.getValue(FACING) && getConnectedDirection(neighborState) == facing.getOpposite())
                return state.setValue(TYPE, kind.getOpposite());
        } else if (getConnectedDirection(state) == facing)
            return state.setValue(TYPE, ChestKind.SINGLE);

        return super.updateShape(state, facing, neighborState, level, pos, neighborPos);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        if (state.getValue(TYPE) == ChestKind.SINGLE)
            return SINGLE_SHAPE;

        // A paired chest picks the shape for its partner's side; north, or any direction not
        // listed, falls through to NORTH_SHAPE.
        switch (getConnectedDirection(state)) {
            case SOUTH:
                return SOUTH_SHAPE;
            case WEST:
                return WEST_SHAPE;
            case EAST:
                return EAST_SHAPE;
        }

        return NORTH_SHAPE;
    }

    public static Direction getConnectedDirection(CachedBlockState state) {
        Direction direction = state.getValue(FACING);
        // LEFT looks for the partner on the side clockwise from FACING, every other type
        // counter-clockwise.
        return state.getValue(TYPE) == ChestKind.LEFT ? direction.getClockWise() : direction.getCounterClockWise();
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        ChestKind type = ChestKind.SINGLE;
        // The chest faces back toward the placer, based on the context's facing with north as the
        // fallback.
        Direction facing = context.getFacingOrNorth().getOpposite();
        FluidState fluidState = context.getLevel().getFluidState(context.getBlockPos());

        boolean shift = context.isSecondaryUseActive();
        Direction direction = context.getFacing();
        // With sneak held on a horizontal face, the chest tries to join the single chest behind
        // that face, taking its facing only when that facing lies on a different axis from the
        // face. It becomes RIGHT when the partner's facing turned counter-clockwise points at that
        // neighbour, matching getConnectedDirection, and LEFT otherwise.
        if (direction.getAxis().isHorizontal() && shift) {
            Direction direction2 = this.getNeighborFacing(context, direction.getOpposite());
            if (direction2 != null && direction2.getAxis() != direction.getAxis()) {
                facing = direction2;
                type = direction2.getCounterClockWise() == direction.getOpposite() ? ChestKind.RIGHT : ChestKind.LEFT;
            }
        }

        // Without sneaking, the clockwise side is checked before the counter-clockwise side, so a
        // matching single chest on both sides pairs with the clockwise one as LEFT. Sneaking skips
        // this, so a failed sneak-join stays single.
        if (type == ChestKind.SINGLE && !shift) {
            if (facing == this.getNeighborFacing(context, facing.getClockWise()))
                type = ChestKind.LEFT;
            else if (facing == this.getNeighborFacing(context, facing.getCounterClockWise()))
                type = ChestKind.RIGHT;
        }

        // Waterlogged only when the fluid already at the position is water.
        return this.defaultBlockState().setValue(FACING, facing).setValue(TYPE, type).setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
    }

    @Override
    public FluidState getShape(CachedBlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
    }

    @Nullable
    private Direction getNeighborFacing(OrientedEntity context, Direction direction) {
        CachedBlockState state = context.getLevel().getBlockState(context.getBlockPos().relative(direction));
        // Only a single chest of this same block counts, so an already paired chest is never
        // chosen as a partner; anything else gives null.
        return (state.is(this) && state.getValue(TYPE) == ChestKind.SINGLE) ? state.getValue(FACING) : null;
    }

    @Override
    public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity placer, ItemStack stack) {
        // The stack's custom name is copied only when one is set and the entity at pos is a
        // ChestBlockEntity.
        if (stack.hasCustomHoverName()) {
            BlockEntityBase entity = level.getBlockEntity(pos);
            if (entity instanceof ChestBlockEntity)
                ((ChestBlockEntity) entity).setCustomName(stack.getHoverName());
        }
    }

    @Override
    public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState neighborState, boolean flag) {
        // Runs only when neighborState holds a different block. The container is handed to
        // ParticleSpawner.spawnFromEntity and output-signal neighbours are updated before the
        // parent handler runs.
        if (!state.is(neighborState.getBlock())) {
            BlockEntityBase entity = level.getBlockEntity(pos);
            if (entity instanceof Container) {
                ParticleSpawner.spawnFromEntity(level, pos, (Container) entity);
                level.updateNeighbourForOutputSignal(pos, this);
            }

            super.neighborChanged(state, level, pos, neighborState, flag);
        }
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hitInfo) {
        // The client only reports success; the menu is opened on the server side.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;

        ResourceProvider2 resourceProvider = getMenuProvider(state, level, pos);
        // A null provider opens nothing and awards no stat, but the call still returns CONSUME.
        if (resourceProvider != null) {
            player.openMenu(resourceProvider);
            player.awardStat(this.getOpenChestStat());
            PiglinAi.angerNearbyPiglins(player, true);
        }

        return InteractionResult.CONSUME;
    }

    protected Stat<ResourceLocation> getOpenChestStat() {
        return Stats.CUSTOM.get(Stats.OPEN_CHEST);
    }

    public BlockEntityType<? extends ChestBlockEntity> getBlockEntityType() {
        return typeSupplier.get();
    }

    @Nullable
    public static Container getContainer(ChestBlock block, CachedBlockState state, Level level, BlockPos pos, boolean overrideBlocked) {
        // overrideBlocked set to true disables the blocked check; the result is null when the
        // combine yields no container.
        return block.createContainerProvider(state, level, pos, overrideBlocked).apply(CHEST_INVENTORY_COMBINER).orElse(null);
    }

    @Override
    public Lights.CombineResult<? extends ChestBlockEntity> createContainerProvider(CachedBlockState state, Level level, BlockPos pos, boolean investigate) {
        BiPredicate<WorldAccess, BlockPos> predicate;
        // investigate set to true uses a predicate that never blocks; otherwise isChestBlocked
        // decides.
        if (investigate)
            predicate = (blockAccess, blockPos) -> false;
        else
            predicate = ChestBlock::isChestBlocked;

        return Lights.combine(typeSupplier.get(), ChestBlock::getChestType, ChestBlock::getConnectedDirection, FACING, state, level, pos, predicate);
    }

    @Override
    @Nullable
    public ResourceProvider2 getMenuProvider(CachedBlockState state, Level level, BlockPos pos) {
        // Always uses the blocked check, unlike getContainer with overrideBlocked.
        return createContainerProvider(state, level, pos, false).apply(CHEST_MENU_COMBINER).orElse(null);
    }

    /**
     * For a pair, takes the larger of the two entities' values at each input, so 0.3 and 0.7 give
     * 0.7; a single chest uses its own transform, and no chest falls back to the given one.
     */
    public static Lights.Combiner<ChestBlockEntity, Float2FloatFunction> getBrightnessCombiner(final FloatTransform transform) {
        return new Lights.Combiner<ChestBlockEntity, Float2FloatFunction>() {
            @Override
            public Float2FloatFunction combine(ChestBlockEntity first, ChestBlockEntity second) {
                return (v) -> Math.max(first.transform(v), second.transform(v));
            }

            @Override
            public Float2FloatFunction single(ChestBlockEntity op) {
                return op::transform;
            }

            @Override
            public Float2FloatFunction none() {
                return transform::transform;
            }
        };
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos blockPos, CachedBlockState blockState) {
        return new ChestBlockEntity(blockPos, blockState);
    }

    @Override
    @Nullable
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> blockEntityType) {
        // Only the client gets a ticker, which runs tickLidAnimation; the server gets null.
        return level.isClientSide ? createTickerHelper(blockEntityType, this.getBlockEntityType(), ChestBlockEntity::tickLidAnimation) : null;
    }

    public static boolean isChestBlocked(WorldAccess blockAccess, BlockPos pos) {
        return isBlockedAbove(blockAccess, pos) || isCatNearby(blockAccess, pos);
    }

    private static boolean isBlockedAbove(WalkPlanner blockGetter, BlockPos pos) {
        BlockPos blockPos = pos.above();
        // The block directly above blocks the chest when its state conducts redstone there.
        return blockGetter.getBlockState(blockPos).canRedstoneConduct(blockGetter, blockPos);
    }

    private static boolean isCatNearby(WorldAccess levelAccessor, BlockPos pos) {
        // The box covers exactly the one-block space above pos; any cat in it that is lying blocks
        // the chest, and cats that are not lying don't.
        List<Cat> list = levelAccessor.getEntitiesOfClass(Cat.class, new AxisAlignedBox(pos.getX(), pos.getY() + 1, pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1));
        if (!list.isEmpty())
            for (Cat cat : list)
                if (cat.isLying())
                    return true;

        return false;
    }

    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return true;
    }

    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        // Reads the container with the blocked check on, so a blocked chest passes null to
        // getRedstoneSignalFromContainer.
        return AbstractContainerMenu.getRedstoneSignalFromContainer(getContainer(this, state, level, pos, false));
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror gives for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, TYPE, WATERLOGGED);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
        return false;
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // A scheduled tick makes the chest entity recheck its open state; any other entity type at
        // pos is ignored.
        BlockEntityBase entity = level.getBlockEntity(pos);
        if (entity instanceof ChestBlockEntity)
            ((ChestBlockEntity) entity).recheckOpen();
    }

    static {
        // Assigned after the shape fields, and before any instance exists, because the constructor
        // writes default values for these properties.
        FACING = HorizontalDirectionalBlock.FACING;
        TYPE = BlockStateProperties.TYPE;
        WATERLOGGED = BlockStateProperties.WATERLOGGED;
    }
}
