/*
 * Holds a command block entity's powered, auto and condition-met flags plus an embedded command
 * source, and decides when the block fires. Because of the masking, every flag access goes through
 * the static read and write helpers, and the instance getters and setters delegate to them. Firing
 * always passes through trigger, which first refreshes the condition from the block behind and
 * then queues a block event. setAuto and triggerIfRepeating choose when to fire, based on the mode
 * read from the current block state. Saving and loading move plain booleans, never the masked
 * ints.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class CommandChainBlock extends BlockEntityBase {
    // Flags are kept XOR-masked with FLAG_SEED; only the lowest bit carries the value.
    private int poweredFlag;
    private int autoFlag;
    private int conditionFlag;
    private final BaseCommandBlock commandSource;
    /**
     * The seed is random for each class load, so a masked int means something only within one run;
     * the helpers cast it to int, so only its low 32 bits are used.
     */
    private static final long FLAG_SEED;

    public CommandChainBlock(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.commandBlock, pos, state);
        // Storing 0 XOR seed makes each flag start as false; a plain 0 would instead read back as
        // the seed's lowest bit.
        this.conditionFlag = (int)(0L ^ FLAG_SEED);
        this.autoFlag = (int)(0L ^ FLAG_SEED);
        this.poweredFlag = (int)(0L ^ FLAG_SEED);
        // Anonymous source bound to this entity; it reads the level and position live from the
        // enclosing block entity instead of copying them.
        this.commandSource = new BaseCommandBlock() {
            @Override
            public void setCommand(String s) {
                super.setCommand(s);
                // Flags the enclosing entity as changed after every command edit.
                CommandChainBlock.this.setChanged();
            }

            @Override
            public ServerLevel getLevel() {
                return (ServerLevel)CommandChainBlock.this.level;
            }

            @Override
            public void onUpdated() {
                CachedBlockState state = CommandChainBlock.this.level.getBlockState(CommandChainBlock.this.pos);
                // The current state is passed as both old and new, so this only sends an update
                // notice and does not change the block.
                this.getLevel().sendBlockUpdated(CommandChainBlock.this.pos, state, state, 3);
            }

            @Override
            public Vec32 getPosition() {
                return Vec32.atCenterOf(CommandChainBlock.this.pos);
            }

            @Override
            public CommandSource createCommandSourceStack() {
                // The execution context sits at the block centre with zero rotation, named after
                // this source.
                return new CommandSource(this, Vec32.atCenterOf(CommandChainBlock.this.pos), Vec2.ZERO, this.getLevel(), 2, this.getName().getString(), this.getName(), this.getLevel().getServer(), null);
            }
        };
    }

    @Override
    protected void saveAdditional(NbtCompound tag) {
        super.saveAdditional(tag);
        this.commandSource.save(tag);
        // Written through the getters as plain booleans, because the masked field values depend on
        // a seed that changes every class load.
        tag.setBoolean("powered", this.isPowered());
        tag.setBoolean("conditionMet", this.isConditionMet());
        tag.setBoolean("auto", this.isAuto());
    }

    @Override
    public void load(NbtCompound tag) {
        super.load(tag);
        this.commandSource.load(tag);
        // Restored through the write helpers so the values are masked again with the current seed;
        // auto goes through setAuto, so loading auto as true can fire the block right away.
        writePowered(this, tag.getBoolean("powered"));
        writeConditionMet(this, tag.getBoolean("conditionMet"));
        this.setAuto(tag.getBoolean("auto"));
    }

    @Override
    public boolean skipsSync() {
        return true;
    }

    public BaseCommandBlock getCommandSource() {
        return this.commandSource;
    }

    public void setPowered(boolean isPowered) {
        writePowered(this, isPowered);
    }

    public boolean isPowered() {
        return readPowered(this);
    }

    public boolean isAuto() {
        return readAuto(this);
    }

    public void setAuto(boolean auto) {
        // Must be read before the write below; otherwise the false-to-true test could never see
        // the old false.
        boolean wasAuto = readAuto(this);
        writeAuto(this,  auto);
        // Fires only on a false-to-true change of auto, while unpowered, once a level exists, and
        // not in SEQUENCE mode; e.g. auto already true, or a chain block, stays idle.
        if (!wasAuto && auto && !readPowered(this) && this.level != null && this.getMode() != ChainMode.SEQUENCE) {
            this.trigger();
        }

    }

    public void triggerIfRepeating() {
        // Only repeating blocks re-fire here, on every call while they are powered or auto;
        // REDSTONE and SEQUENCE never fire through this path.
        if (this.getMode() == ChainMode.AUTO && (readPowered(this) || readAuto(this)) && this.level != null) {
            this.trigger();
        }

    }

    private void trigger() {
        Block2 block = this.getBlockState().getBlock();
        // Non-command blocks are ignored; the condition is checked before the event is queued, so
        // the flag is current when the event is handled.
        if (block instanceof CommandBlock) {
            this.checkConditionMet();
            this.level.blockEvent(this.pos, block, 1, 0);
        }
    }

    public boolean isConditionMet() {
        return readConditionMet(this);
    }

    public boolean checkConditionMet() {
        // Defaults to true, so when isPredicateMet is false the condition always counts as met.
        writeConditionMet(this,  true);
        if (this.isPredicateMet()) {
            // The neighbour opposite the FACING direction, i.e. the block behind this one.
            BlockPos behindPos = this.pos.relative(this.level.getBlockState(this.pos).getValue(CommandBlock.FACING_STATE).getOpposite());
            if (this.level.getBlockState(behindPos).getBlock() instanceof CommandBlock) {
                BlockEntityBase blockEntity = this.level.getBlockEntity(behindPos);
                // Met only when that neighbour's entity is a CommandChainBlock whose source has a
                // success count above zero; any other entity gives false.
                writeConditionMet(this,  blockEntity instanceof CommandChainBlock && ((CommandChainBlock)blockEntity).getCommandSource().getSuccessCount() > 0);
            } else {
                // A non-command block behind makes the condition fail.
                writeConditionMet(this,  false);
            }
        }

        return readConditionMet(this);
    }

    /**
     * The mode comes from the block type, not stored data; any block that is neither repeating nor
     * chain, including non-command blocks, counts as REDSTONE.
     */
    public ChainMode getMode() {
        CachedBlockState state = this.getBlockState();
        if (state.is(Blocks.commandBlock)) {
            return ChainMode.REDSTONE;
        } else if (state.is(Blocks.repeatingCommandBlock)) {
            return ChainMode.AUTO;
        } else {
            return state.is(Blocks.chainCommandBlock) ? ChainMode.SEQUENCE : ChainMode.REDSTONE;
        }
    }

    /**
     * Reads TRIGGERED from the live level state; a non-command block gives false.
     */
    public boolean isPredicateMet() {
        CachedBlockState state = this.level.getBlockState(this.getPos());
        return state.getBlock() instanceof CommandBlock ? state.getValue(CommandBlock.TRIGGERED) : false;
    }

    public static boolean readPowered(CommandChainBlock powered) {
        // Writing true stores 1 XOR seed; XORing the seed back leaves 1, and the mask keeps only
        // that bit, so reads give back exactly what was written.
        return ((int)(powered.poweredFlag ^ FLAG_SEED) & 1) != 0;
    }

    public static void writePowered(CommandChainBlock powered, boolean value) {
        // The seed is cast to int before the XOR, matching the low 32 bits that the read helpers
        // use.
        powered.poweredFlag = (int)(value ? 1L : 0L) ^ (int)FLAG_SEED;
    }

    public static boolean readAuto(CommandChainBlock obj) {
        // Same unmasking as readPowered, applied to the auto field.
        return ((int)(obj.autoFlag ^ FLAG_SEED) & 1) != 0;
    }

    public static void writeAuto(CommandChainBlock obj, boolean value) {
        obj.autoFlag = (int)(value ? 1L : 0L) ^ (int)FLAG_SEED;
    }

    public static boolean readConditionMet(CommandChainBlock obj) {
        // Same unmasking, applied to the condition field.
        return ((int)(obj.conditionFlag ^ FLAG_SEED) & 1) != 0;
    }

    public static void writeConditionMet(CommandChainBlock obj, boolean value) {
        obj.conditionFlag = (int)(value ? 1L : 0L) ^ (int)FLAG_SEED;
    }

    static {
        // A new random seed each class load; all three flags share it.
        FLAG_SEED = ThreadLocalRandom.current().nextLong();
    }

    /**
     * Derived from the block type by getMode, never stored.
     */
    public enum ChainMode {
        SEQUENCE,
        AUTO,
        REDSTONE
    }
}
