// Stand-in for the base game's server-side player game mode (host class, not rebuilt): the player's level, its tick and the block-break / item-use entry points, which pass.
package app.core;

public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.getLevel();
    }

    public void setLevel(ServerLevel level) {
        this.level = level;
    }

    /** Called once per server tick. */
    public void tickDemoDays() {
    }

    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction direction, int y) {
    }

    public InteractionResult useItem(ServerPlayer player, Level world, ItemStack stack, Hand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useItemOn(ServerPlayer player, Level world, ItemStack stack, Hand hand, BlockClipContext hitResult) {
        return InteractionResult.PASS;
    }
}
