/*
 * Defines a directional container block whose state holds FACING and TRIGGERED, and which looks up
 * a per-item dispensing behavior in a static registry. Power changes seen in onRemove set
 * TRIGGERED and schedule a tick. tick then calls dispense, which picks a slot from the block
 * entity, runs that item's behavior and writes the returned stack back. On the server, players
 * open the block entity's menu, and the output signal is read from it. Static state includes the
 * behavior map, filled through register, and KEY_SEED, which getDispensePosition uses to scale the
 * offset along FACING.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.Random;

public class DispenserBlock2 extends AbstractContainerBlock {
    public static final EnumOption FACING;
    public static final BooleanProperty TRIGGERED;
    /**
     * Keyed by item and built in the second static block with a default return value, so lookups
     * for unregistered items yield the shared LootItemSpawner instead of null.
     */
    private static final Map<Item, DispenseItemBehavior> BEHAVIORS;
    private static final int FLAG_UPDATE = 4;
    public static volatile long KEY_SEED;
    public static volatile long keyBase = 265446916422367785L;

    static {
        // Runs after keyBase's initializer because static initializers execute in source order;
        // changing keyBase later does not recompute KEY_SEED.
        KEY_SEED = keyBase ^ 0x272203d07941dcd9L;
    }

    protected DispenserBlock2(BlockProperties3.Properties2 properties) {
        super(properties);
        // New blocks start facing NORTH and untriggered; getStateForPlacement replaces FACING.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TRIGGERED, Boolean.valueOf(false)));
    }

    protected DispenseItemBehavior getBehavior(ItemStack stack) {
        return (BEHAVIORS.get(stack.getItem()));
    }

    public static void register(ItemLike dispenser, DispenseItemBehavior behavior) {
        BEHAVIORS.put(dispenser.asItem(), behavior);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // The client reports success without touching the block entity; only the server opens the
        // menu and awards a stat.
        if (level.isClientSide) {
            return (InteractionResult.SUCCESS);
        } else {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof Dispenser) {
                Dispenser dispenserblockentity = (Dispenser) blockentity;
                player.openDispenser(dispenserblockentity);
                if (dispenserblockentity instanceof DropperBlockEntity) {
                    player.awardStat(Stats.DROPPER_INSPECTED);
                } else {
                    player.awardStat(Stats.DISPENSER_INSPECTED);
                }
            }

            // Returned even when no Dispenser entity is present at pos.
            return (InteractionResult.CONSUME);
        }
    }

    protected void dispense(ServerLevel level, BlockPos pos) {
        BlockContext blocksource = new BlockContext(level, pos);
        Dispenser dispenserblockentity = blocksource.getBlockEntity();
        int i = dispenserblockentity.getRandomEmptySlot();
        // A negative index means getRandomEmptySlot gave no slot, so the block only emits level
        // event 1001 and a BLOCK_ACTIVATE game event.
        if (i < 0) {
            level.levelEvent(1001, pos, 0);
            level.gameEvent(GameEvent.BLOCK_ACTIVATE, pos);
        } else {
            ItemStack itemstack = dispenserblockentity.getItem(i);
            DispenseItemBehavior dispenseitembehavior = getBehavior(itemstack);
            // NOOP leaves the slot untouched; any other behavior returns a stack that replaces the
            // slot's content.
            if (dispenseitembehavior != DispenseItemBehavior.NOOP) {
                dispenserblockentity.setItem(i, dispenseitembehavior.execute(blocksource, itemstack));
            }

        }
    }

    @Override
    public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 newState, BlockPos movedByPiston, boolean isMoving) {
        // Power counts from this position or the one directly above it.
        boolean powered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(pos.above());
        boolean triggered = state.getValue(TRIGGERED);
        // Only a rising edge schedules a tick, with a delay of 4, and sets TRIGGERED, so later
        // powered updates do nothing until power drops and clears the flag.
        if (powered && !triggered) {
            level.scheduleTick(pos, this, 4);
            level.setBlock(pos, state.setValue(TRIGGERED, Boolean.valueOf(true)), 4);
        } else if (!powered && triggered) {
            level.setBlock(pos, state.setValue(TRIGGERED, Boolean.valueOf(false)), 4);
        }

    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        this.dispense(level, pos);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new Dispenser(pos, state);
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        // Faces opposite the context's first rotation.
        return this.defaultBlockState().setValue(FACING, context.getFirstRotation().getOpposite());
    }

    @Override
    public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity explosion, ItemStack stack) {
        // Only a named stack is copied into the block entity; other stacks are ignored.
        if (stack.isNamed()) {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof Dispenser) {
                ((Dispenser) blockentity).addItem(stack.copy());
            }
        }

    }

    @Override
    public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean isMoving) {
        // Acts only when the block at pos is replaced by a different block: it spawns from the
        // block entity and updates neighbors reading the output signal before the superclass runs.
        if (!state.is(newState.getBlock())) {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof Dispenser) {
                ParticleSpawner.spawnFromEntity(level, pos, (Dispenser) blockentity);
                level.updateNeighbourForOutputSignal(pos, this);
            }

            super.neighborChanged(state, level, pos, newState, isMoving);
        }
    }

    public static Vector3 getDispensePosition(BlockSource source) {
        // Each axis adds the same scale times the facing step, so for a step of (1,0,0) only x
        // moves while y and z keep the source's values.
        Direction direction = source.getBlockState().getValue(FACING);
        // Offset scale along the facing direction, decoded from KEY_SEED
        double x = source.getX() + Double.longBitsToDouble(KEY_SEED ^ 0x1b6b6b2677344096L) * direction.getStepX();
        double y = source.getY() + Double.longBitsToDouble(KEY_SEED ^ 0x1b6b6b2677344096L) * direction.getStepY();
        double z = source.getZ() + Double.longBitsToDouble(KEY_SEED ^ 0x1b6b6b2677344096L) * direction.getStepZ();
        return new PositionVector(x, y, z);
    }

    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return (true);
    }

    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        // The signal level is derived from whatever block entity sits at pos.
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Converts the mirror into a rotation for the current facing and applies it to the whole
        // state.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers both properties that the constructor's default state and getStateForPlacement
        // set.
        builder.add(FACING, TRIGGERED);
    }

    static {
        FACING = AbstractBlockBase.FACING;
        TRIGGERED = BlockStateProperties.TRIGGERED;
        BEHAVIORS = Util.make(new Object2ObjectOpenHashMap(), map -> {
            map.defaultReturnValue(new LootItemSpawner());
        });
    }
}
