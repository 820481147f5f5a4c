/*
 * A minecart that carries command block logic and runs its command when onPlayerStanding is called
 * with powered true, at most once every four ticks. The command text and last output live both in
 * the inner logic object and in two synced entity-data entries. Saving, loading and the logic's
 * syncToEntity copy the logic into entity data, and onSyncedDataUpdated copies entity data back
 * into the logic, which keeps client copies current. The last run tick is held masked and accessed
 * only through the static getter and setter.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class MinecartCommandBlock extends AbstractMinecart {
    public static final EntityDataKey<String> COMMAND;
    public static final EntityDataKey<Component> LAST_OUTPUT;
    private final BaseCommandBlock commandBlock;
    private static final int TICK_COOLDOWN = 4;
    // The last executed tick is stored masked with a per-run random key.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * Starts as a masked zero, so getLastExecuted returns 0 until the first run.
     */
    private int lastExecutedTick = (int) (0 ^ xorKey);

    public MinecartCommandBlock(EntityType<? extends MinecartCommandBlock> entityType, Level world) {
        super(entityType, world);
        this.commandBlock = new MinecartCommandBlock.CommandBlockLogic();
    }

    public MinecartCommandBlock(Level world, double x, double y, double z) {
        super(EntityType.COMMAND_BLOCK_MINECART, world, x, y, z);
        this.commandBlock = new MinecartCommandBlock.CommandBlockLogic();
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Both entries default to an empty command and an empty output until the logic syncs real
        // values.
        this.getEntityData().define(COMMAND, "");
        this.getEntityData().define(LAST_OUTPUT, LiteralText2.EMPTY);
    }

    @Override
    protected void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        this.commandBlock.save(tag);
        // Saving also refreshes the synced entries from the logic, keeping entity data in step
        // with what was written.
        this.getEntityData().set(COMMAND, this.getCommandBlock().getCommand());
        this.getEntityData().set(LAST_OUTPUT, this.getCommandBlock().getLastOutput());
    }

    @Override
    protected void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        this.commandBlock.load(tag);
        this.getEntityData().set(COMMAND, this.getCommandBlock().getCommand());
        this.getEntityData().set(LAST_OUTPUT, this.getCommandBlock().getLastOutput());
    }

    @Override
    public AbstractMinecart.MinecartType getMinecartType() {
        return MinecartType.COMMAND_BLOCK;
    }

    @Override
    public CachedBlockState getDefaultDisplayBlock() {
        return Blocks.commandBlock.defaultBlockState();
    }

    public BaseCommandBlock getCommandBlock() {
        return this.commandBlock;
    }

    @Override
    public void onPlayerStanding(int x, int y, int z, boolean powered) {
        // The literal 4 equals TICK_COOLDOWN. Example: with the last run at tick 10, tick 13 gives
        // 3 and skips, while tick 14 gives 4, runs the command and records 14.
        if (powered && Entity2.getTickCount(this) - getLastExecuted(this) >= 4) {
            this.getCommandBlock().performCommand(this.level);
            setLastExecuted(this, Entity2.getTickCount(this));
        }

    }

    @Override
    public InteractionResult interact(PlayerEntity player, Hand hand) {
        return this.commandBlock.onUse(player);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataKey<?> key) {
        super.onSyncedDataUpdated(key);
        if (LAST_OUTPUT.equals(key)) {
            // Any Throwable while applying the received output is discarded, so this callback
            // never passes an exception on from that step.
            try {
                this.commandBlock.setLastOutput(this.getEntityData().get(LAST_OUTPUT));
            } catch (Throwable ignored) {
                ;
            }
        } else if (COMMAND.equals(key)) {
            this.commandBlock.setCommand(this.getEntityData().get(COMMAND));
        }

    }

    @Override
    public boolean isPickable() {
        return true;
    }

    public static int getLastExecuted(MinecartCommandBlock minecart) {
        return (int) (minecart.lastExecutedTick ^ xorKey);
    }

    public static void setLastExecuted(MinecartCommandBlock minecart, int tick) {
        minecart.lastExecutedTick = (int) (tick ^ xorKey);
    }

    static {
        COMMAND = SynchedEntityData.defineId(MinecartCommandBlock.class, DataSerializers.STRING);
        LAST_OUTPUT = SynchedEntityData.defineId(MinecartCommandBlock.class, DataSerializers.COMPONENT);
    }

    public class CommandBlockLogic extends BaseCommandBlock {
        public CommandBlockLogic() {
        }

        @Override
        public ServerLevel getLevel() {
            // The cast requires this minecart to be in a server level; on a client level it throws
            // ClassCastException.
            return (ServerLevel)MinecartCommandBlock.this.level;
        }

        @Override
        public void syncToEntity() {
            MinecartCommandBlock.this.getEntityData().set(MinecartCommandBlock.COMMAND, this.getCommand());
            MinecartCommandBlock.this.getEntityData().set(MinecartCommandBlock.LAST_OUTPUT, this.getLastOutput());
        }

        @Override
        public Vec32 getPosition() {
            return MinecartCommandBlock.this.position();
        }

        public MinecartCommandBlock getMinecart() {
            return MinecartCommandBlock.this;
        }

        @Override
        public CommandSource createCommandSourceStack() {
            // Commands run at permission level 2, from the minecart's position and rotation, with
            // the minecart as the executing entity.
            return new CommandSource(this, MinecartCommandBlock.this.position(), new Vec2(MinecartCommandBlock.this.getXRot(), MinecartCommandBlock.this.getYRot()), this.getLevel(), 2, this.getName().getString(), MinecartCommandBlock.this.getDisplayName(), this.getLevel().getServer(), MinecartCommandBlock.this);
        }
    }
}
