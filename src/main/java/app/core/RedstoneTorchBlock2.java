/*
 * A torch block whose lit state is the inverse of the redstone signal from the block below, with a
 * per-world record of switch-offs. tick compares the lit state with isReceivingPower, switches the
 * torch off or back on, and calls checkBurnout. checkBurnout logs each switch-off and reports when
 * one position has eight entries inside the recorded window. onPlace and neighborChanged push
 * neighbour updates so surrounding blocks see the changed output, and onRemove schedules tick when
 * the lit state and the input disagree.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class RedstoneTorchBlock2 extends TorchBlock {
    public static final int BURNOUT_WINDOW = 60;
    public static final int BURNOUT_LIMIT = 8;
    public static final int BURNOUT_DELAY = 160;
    private static final int TICK_DELAY = 2;
    /**
     * POWERED is the shared LIT property, so lit and powered are one and the same state bit here.
     */
    public static final BooleanProperty POWERED;
    /**
     * Switch-off log per world, held with weak keys. Each list is in append order, oldest first,
     * and the pruning loop in tick relies on that.
     */
    private static final Map<WalkPlanner, List<BurnoutEntry>> burnoutHistory;
    public static volatile long BURNOUT_TIME;
    public static volatile long PARTICLE_OFFSET;
    public static volatile long PARTICLE_SPREAD;
    public static volatile long PARTICLE_BASE_Y;
    public static volatile long PARTICLE_BASE_Y_SEED;
    public static volatile long PARTICLE_SPREAD_SEED;
    public static volatile long PARTICLE_OFFSET_SEED;
    public static volatile long BURNOUT_TIME_SEED = -2059083382294311555L;

    static {
        PARTICLE_OFFSET_SEED = 5955362595139244455L;
        PARTICLE_SPREAD_SEED = 5948176640100386877L;
        PARTICLE_BASE_Y_SEED = 5954837175039834049L;
        // Each constant is its seed XORed with a fixed mask; each use XORs it again with a second
        // mask before the bits are read.
        PARTICLE_BASE_Y = PARTICLE_BASE_Y_SEED ^ 0xfdd391ccf74ff532L;
        PARTICLE_SPREAD = PARTICLE_SPREAD_SEED ^ 0xfdd391ccf74ff532L;
        PARTICLE_OFFSET = PARTICLE_OFFSET_SEED ^ 0xfdd391ccf74ff532L;
        BURNOUT_TIME = BURNOUT_TIME_SEED ^ 0xfdd391ccf74ff532L;
        POWERED = BlockStateProperties.LIT;
        burnoutHistory = new WeakHashMap<>();
    }

    protected RedstoneTorchBlock2(BlockProperties3.Properties2 settings) {
        super(settings, ColorScaleModifier.DEFAULT);
        // New torches start lit.
        this.setDefaultState(this.stateDefinition.any().setValue(POWERED, true));
    }

    @Override
    public void onPlace(CachedBlockState state, Level world, BlockPos pos, CachedBlockState oldState, boolean notify) {
        Direction[] directions = Direction.values();
        int count = directions.length;

        // Updates the neighbours of every adjacent position, so blocks two steps away also see the
        // new output.
        for (int index = 0; index < count; ++index) {
            Direction direction = directions[index];
            world.updateNeighborsAt(pos.relative(direction), this);
        }

    }

    @Override
    public void neighborChanged(CachedBlockState state, Level world, BlockPos pos, CachedBlockState newState, boolean moved) {
        // When moved is true, nothing is propagated.
        if (!moved) {
            Direction[] directions = Direction.values();
            int count = directions.length;

            for (int index = 0; index < count; ++index) {
                Direction direction = directions[index];
                world.updateNeighborsAt(pos.relative(direction), this);
            }

        }
    }

    @Override
    public int getSignal(CachedBlockState state, WalkPlanner world, BlockPos pos, Direction direction) {
        // Returns full strength 15 in every direction except UP while lit, and 0 while unlit.
        return state.getValue(POWERED) && Direction.UP != direction ? 15 : 0;
    }

    protected boolean isReceivingPower(Level world, BlockPos pos, CachedBlockState state) {
        // The input is the signal that the block below emits toward DOWN.
        return world.hasSignal(pos.below(), Direction.DOWN);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
        boolean bl = this.isReceivingPower(world, pos, state);
        // This can be null if the world has never recorded a switch-off, and the loop checks for
        // that.
        List<BurnoutEntry> list = (List) burnoutHistory.get(world);

        // Drops entries from the front while they are older than the decoded window. Entries are
        // appended in game-time order, so stopping at the first recent one leaves only recent
        // entries.
        while (list != null && !list.isEmpty() && world.getGameTime() - BurnoutEntry.getTimestamp((RedstoneTorchBlock2.BurnoutEntry) list.get(0)) > (BURNOUT_TIME ^ 0x1ebf3b5e343ff873L)) {
            list.remove(0);
        }

        if (state.getValue(POWERED)) {
            // Lit and powered: the torch switches off and the event is logged. At eight logged
            // entries for this position, level event 1502 fires and a tick is scheduled 160 ticks
            // later to retry.
            if (bl) {
                world.setBlock(pos, state.setValue(POWERED, false), 3);
                if (checkBurnout(world, pos, true)) {
                    world.levelEvent(1502, pos, 0);
                    world.scheduleTick(pos, world.getBlockState(pos).getBlock(), 160);
                }
            }
        } else if (!bl && !checkBurnout(world, pos, false)) {
            world.setBlock(pos, state.setValue(POWERED, true), 3);
        }

    }

    @Override
    public void onRemove(CachedBlockState state, Level world, BlockPos pos, Block2 sourceBlock, BlockPos sourcePos, boolean notify) {
        // Schedules a tick two ticks ahead only when lit equals powered, meaning the output is out
        // of date, and no tick is already pending, so repeated calls do not stack ticks.
        if (state.getValue(POWERED) == this.isReceivingPower(world, pos, state) && !world.getBlockTicks().hasScheduledTick(pos, this)) {
            world.scheduleTick(pos, this, 2);
        }

    }

    @Override
    public int getDirectSignal(CachedBlockState state, WalkPlanner world, BlockPos pos, Direction direction) {
        // Gives a direct signal only downward, at the same strength as getSignal.
        return direction == Direction.DOWN ? state.getSignal(world, pos, direction) : 0;
    }

    @Override
    public boolean isSignalSource(CachedBlockState state) {
        return true;
    }

    @Override
    public void animateTick(CachedBlockState state, Level world, BlockPos pos, Random random) {
        // While lit, each call adds one flame particle near the block's centre, jittered randomly
        // on each axis by decoded offsets.
        if (state.getValue(POWERED)) {
            double d = (double) pos.getX() + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0x90962376c0a3a495L) + (random.nextDouble() - Double.longBitsToDouble(PARTICLE_OFFSET ^ 0x90962376c0a3a495L)) * Double.longBitsToDouble(PARTICLE_SPREAD ^ 0x90962376c0a3a495L);
            double e = (double) pos.getY() + Double.longBitsToDouble(PARTICLE_BASE_Y ^ 0x90962376c0a3a495L) + (random.nextDouble() - Double.longBitsToDouble(PARTICLE_OFFSET ^ 0x90962376c0a3a495L)) * Double.longBitsToDouble(PARTICLE_SPREAD ^ 0x90962376c0a3a495L);
            double f = (double) pos.getZ() + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0x90962376c0a3a495L) + (random.nextDouble() - Double.longBitsToDouble(PARTICLE_OFFSET ^ 0x90962376c0a3a495L)) * Double.longBitsToDouble(PARTICLE_SPREAD ^ 0x90962376c0a3a495L);
            world.addParticle(this.flameParticle, d, e, f, 0.0, 0.0, 0.0);
        }

    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(POWERED);
    }

    /**
     * Appends an entry when on is true, then counts entries at the same position. Example: with
     * seven earlier entries at pos still in the window, the eighth append returns true. It returns
     * false when the count stays below eight, including for an empty list.
     */
    private static boolean checkBurnout(Level world, BlockPos pos, boolean on) {
        List<BurnoutEntry> list = (List) burnoutHistory.computeIfAbsent(world, (w) -> {
            return Lists.newArrayList();
        });
        if (on) {
            list.add(new BurnoutEntry(pos.immutable(), world.getGameTime()));
        }

        int i = 0;

        for (int j = 0; j < list.size(); ++j) {
            BurnoutEntry burnoutEntry = list.get(j);
            if (burnoutEntry.position.equals(pos)) {
                ++i;
                if (i >= 8) {
                    return true;
                }
            }
        }

        return false;
    }

    public static class BurnoutEntry {
        public final BlockPos position;
        /**
         * Holds the game time XORed with TIME_KEY, which is random per class load, so read it
         * through getTimestamp rather than directly.
         */
        public final long timestamp;
        private static final long TIME_KEY = ThreadLocalRandom.current().nextLong();

        public BurnoutEntry(BlockPos pos, long time) {
            this.position = pos;
            this.timestamp = time ^ TIME_KEY;
        }

        public static long getTimestamp(BurnoutEntry entry) {
            return entry.timestamp ^ TIME_KEY;
        }
    }
}
