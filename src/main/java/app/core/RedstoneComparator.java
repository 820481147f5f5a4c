/*
 * Implements a comparator block that turns its rear input and the strongest side input into an
 * output level, in COMPARE or SUBTRACT mode, and keeps that level in an OutputSignalEntity.
 * scheduleUpdate queues a 2-tick tick only when the output or the powered flag would change. tick
 * then runs updateState, which stores the new level, flips the powered property and notifies
 * neighbours. Clicking cycles the mode and updates at once. Rear input can also be read through
 * one conductive block from an analog block or a single item frame.
 */
package app.core;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class RedstoneComparator extends SignalBlock implements EntityBlock {
    public static final NamedEnumSet<ComparatorMode> MODE = BlockStateProperties.MODE;
    // Constants are stored XOR-masked and decoded where they are read.
    public static volatile long noSignalKey = -8059045861772409487L ^ 0x34719e263a803407L;
    public static volatile long subtractPitchKey = 478176260908580573L ^ 0x34719e263a803407L;
    public static volatile long comparePitchKey = 478176260908266000L ^ 0x34719e263a803407L;
    public static volatile long volumeKey = 478176260899449738L ^ 0x34719e263a803407L;
    public static volatile long volumeSeed = 478176260899449738L;
    public static volatile long comparePitchSeed = 478176260908266000L;
    public static volatile long subtractPitchSeed = 478176260908580573L;
    public static volatile long noSignalSeed = -8059045861772409487L;

    public RedstoneComparator(BlockProperties3.Properties2 properties) {
        super(properties);
        // The default state faces north, is unpowered and starts in COMPARE mode.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(poweredProperty, Boolean.valueOf(false)).setValue(MODE, ComparatorMode.COMPARE));
    }

    @Override
    protected int getDelay(CachedBlockState state) {
        return 2;
    }

    @Override
    protected int getMaxPower(WalkPlanner getter, BlockPos pos, CachedBlockState state) {
        BlockEntityBase blockentity = getter.getTile(pos);
        // The emitted strength is the stored entity value, not a fresh calculation; without an
        // OutputSignalEntity it is 0.
        return blockentity instanceof OutputSignalEntity ? ((OutputSignalEntity)blockentity).getOutputSignal() : 0;
    }

    /**
     * For input 10 and strongest side 4, SUBTRACT gives 6 and COMPARE gives 10; with a side of 12
     * the result is 0 in either mode.
     */
    private int calculateOutputSignal(Level level, BlockPos pos, CachedBlockState state) {
        int i = this.getInputPower(level, pos, state);
        if (i == 0) {
            return 0;
        } else {
            int j = this.getMaxSidePower(level, pos, state);
            if (j > i) {
                return 0;
            } else {
                return state.getValue(MODE) == ComparatorMode.SUBTRACT ? i - j : i;
            }
        }
    }

    @Override
    protected boolean isPowered(Level level, BlockPos pos, CachedBlockState state) {
        int i = this.getInputPower(level, pos, state);
        if (i == 0) {
            return false;
        } else {
            int j = this.getMaxSidePower(level, pos, state);
            if (i > j) {
                return true;
            } else {
                return i == j && state.getValue(MODE) == ComparatorMode.COMPARE;
            }
        }
    }

    @Override
    protected int getInputPower(Level level, BlockPos pos, CachedBlockState state) {
        // The base redstone input is the fallback; an analog block directly behind replaces it
        // completely.
        int i = super.getInputPower(level, pos, state);
        Direction direction = state.getValue(FACING);
        BlockPos blockpos = pos.relative(direction);
        CachedBlockState blockstate = level.getStateAt(blockpos);
        if (blockstate.hasAnalogOutputSignal()) {
            i = blockstate.getAnalogOutputSignal(level, blockpos);
        } else if (i < 15 && blockstate.canRedstoneConduct(level, blockpos)) {
            blockpos = blockpos.relative(direction);
            blockstate = level.getStateAt(blockpos);
            ItemFrame itemframe = this.findSideSource(level, direction, blockpos);
            // The value decoded from noSignalKey stands in for an absent frame or analog block,
            // and the larger of the two readings is taken.
            int j = Math.max(itemframe == null ? (int) (noSignalKey ^ 0x5ba6e5a57ef97176L) : itemframe.getAnalogOutput(), blockstate.hasAnalogOutputSignal() ? blockstate.getAnalogOutputSignal(level, blockpos) : (int) (noSignalKey ^ 0x5ba6e5a57ef97176L));
            // The base input is kept when neither source supplied a reading different from that
            // decoded value.
            if (j != (int) (noSignalKey ^ 0x5ba6e5a57ef97176L)) {
                i = j;
            }
        }

        return i;
    }

    @Nullable
    private ItemFrame findSideSource(Level level, Direction direction, BlockPos pos) {
        List<ItemFrame> list = level.getEntitiesOfClass(ItemFrame.class, new AxisAlignedBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1), (frame) -> {
            return frame != null && frame.getDirection() == direction;
        });
        // Only a single matching frame counts; no frames, or more than one facing the same way,
        // give null.
        return list.size() == 1 ? list.get(0) : null;
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // Players without build ability get PASS, and the mode is left as it was.
        if (!ItemUtils.isMayBuild(player.getAbilities())) {
            return InteractionResult.PASS;
        } else {
            state = state.cycle(MODE);
            // The pitch depends on the mode after cycling.
            float f = state.getValue(MODE) == ComparatorMode.SUBTRACT ? Float.intBitsToFloat((int) (subtractPitchKey ^ 0x32d34ce09ef60617L)) : Float.intBitsToFloat((int) (comparePitchKey ^ 0x32d34ce09ef60617L));
            level.playSound(player, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, Float.intBitsToFloat((int) (volumeKey ^ 0x32d34ce09ef60617L)), f);
            level.setBlock(pos, state, 2);
            // The output is recomputed immediately here instead of through a scheduled tick.
            this.updateState(level, pos, state);
            return InteractionResult.fromSuccess(level.isClientSide);
        }
    }

    @Override
    protected void scheduleUpdate(Level level, BlockPos pos, CachedBlockState state) {
        // An already pending tick at this position is left alone, so ticks are not stacked.
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            int i = this.calculateOutputSignal(level, pos, state);
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            int j = blockentity instanceof OutputSignalEntity ? ((OutputSignalEntity)blockentity).getOutputSignal() : 0;
            if (i != j || state.getValue(poweredProperty) != this.isPowered(level, pos, state)) {
                // The delay of 2 matches getDelay; an opposite source raises the tick to HIGH
                // priority.
                TickPriority ticktpriority = this.hasOppositeSource(level, pos, state) ? TickPriority.HIGH : TickPriority.NORMAL;
                level.scheduleTick(pos, this, 2, ticktpriority);
            }

        }
    }

    private void updateState(Level level, BlockPos pos, CachedBlockState state) {
        int i = this.calculateOutputSignal(level, pos, state);
        BlockEntityBase blockentity = level.getBlockEntity(pos);
        int j = 0;
        // The old level is kept in j and the new one stored before the power state is worked out.
        if (blockentity instanceof OutputSignalEntity outputsignalentity) {
            j = outputsignalentity.getOutputSignal();
            outputsignalentity.setOutputSignal(i);
        }

        // COMPARE mode always re-checks power and notifies neighbours, even when the level is
        // unchanged; SUBTRACT does so only when the level changed.
        if (j != i || state.getValue(MODE) == ComparatorMode.COMPARE) {
            boolean shouldPower = this.isPowered(level, pos, state);
            boolean wasPowered = state.getValue(poweredProperty);
            if (wasPowered && !shouldPower) {
                level.setBlock(pos, state.setValue(poweredProperty, Boolean.valueOf(false)), 2);
            } else if (!wasPowered && shouldPower) {
                level.setBlock(pos, state.setValue(poweredProperty, Boolean.valueOf(true)), 2);
            }

            // Neighbours are notified with the state passed in, not the one just written.
            this.updateNeighbors(level, pos, state);
        }

    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        this.updateState(level, pos, state);
    }

    @Override
    public boolean triggerEvent(CachedBlockState state, Level level, BlockPos pos, int id, int param) {
        super.triggerEvent(state, level, pos, id, param);
        BlockEntityBase blockentity = level.getBlockEntity(pos);
        // The block's own event handling runs first, but the result reflects only the block
        // entity; with no block entity the result is false.
        return blockentity != null && blockentity.triggerEvent(id, param);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new OutputSignalEntity(pos, state);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // All three properties set in the default state must be registered here.
        builder.add(FACING, MODE, poweredProperty);
    }
}
