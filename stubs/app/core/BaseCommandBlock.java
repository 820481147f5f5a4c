// Stand-in for the base game's command block logic: the command, its last output and success count, and running it (host class, not rebuilt).
package app.core;

public abstract class BaseCommandBlock implements PlayerTracker {
    private String command = "";
    private Component lastOutput;
    private boolean trackOutput = true;
    private int successCount;
    private long lastExecution = -1L;
    private Component name = new LiteralText2("@");

    public abstract ServerLevel getLevel();

    public Vec32 getPosition() {
        return null;
    }

    /** Called when the command or output changed. Subclasses name it onUpdated or syncToEntity. */
    public void onUpdated() {
        this.syncToEntity();
    }

    public void syncToEntity() {
    }

    /** The source the command runs as. */
    public CommandSource createCommandSourceStack() {
        return null;
    }

    public Component getName() {
        return this.name;
    }

    public void setName(Component name) {
        this.name = name == null ? new LiteralText2("@") : name;
    }

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
        this.successCount = 0;
    }

    public Component getLastOutput() {
        return this.lastOutput == null ? new LiteralText2("") : this.lastOutput;
    }

    public void setLastOutput(Component output) {
        this.lastOutput = output;
    }

    public boolean isTrackOutput() {
        return this.trackOutput;
    }

    public void setTrackOutput(boolean trackOutput) {
        this.trackOutput = trackOutput;
    }

    public int getSuccessCount() {
        return this.successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    /** Runs the command once per game tick through the server's commands; false when it did not run. */
    public boolean performCommand(Level level) {
        if (level.isClientSide || level.getGameTime() == this.lastExecution) {
            return false;
        }
        this.successCount = 0;
        Server server = this.getLevel().getServer();
        if (server != null && !this.command.isEmpty()) {
            this.successCount = server.getCommands().performCommand(this.createCommandSourceStack(), this.command);
        }
        this.lastExecution = level.getGameTime();
        return true;
    }

    /** Only an operator in creative mode may edit a command block; the host opens the editor. */

    /** Command output: kept as the last output while output is tracked. */
    @Override
    public void onPlayerEvent(Component message, java.util.UUID uuid) {
        if (this.trackOutput) {
            this.lastOutput = message;
        }
    }

    @Override
    public boolean isActive() {
        return this.trackOutput;
    }

    @Override
    public boolean isVisible() {
        return this.trackOutput;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    public InteractionResult onUse(PlayerEntity player) {
        return InteractionResult.PASS;
    }

    public NbtCompound save(NbtCompound tag) {
        tag.setString("Command", this.command);
        tag.setInt("SuccessCount", this.successCount);
        tag.setBoolean("TrackOutput", this.trackOutput);
        return tag;
    }

    public void load(NbtCompound tag) {
        this.command = tag.getString("Command");
        this.successCount = tag.getInt("SuccessCount");
        if (tag.contains("TrackOutput")) {
            this.trackOutput = tag.getBoolean("TrackOutput");
        }
    }
}
