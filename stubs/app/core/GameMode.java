// Stand-in for the base game's server-side game mode of one player (current and previous game type; block breaking is not rebuilt).
package app.core;

import javax.annotation.Nullable;

/**
 * Tracks one player's current and previous game type. Tick is empty here, whereas the game's class
 * advances block breaking on each tick.
 */
public class GameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    @Nullable
    private GameType previousGameModeForPlayer;

    public GameMode(ServerPlayer player) {
        this.player = player;
    }

    public void setGameModeForPlayer(GameType gameType, @Nullable GameType previous) {
        this.previousGameModeForPlayer = previous;
        this.gameModeForPlayer = gameType;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == this.gameModeForPlayer) {
            return false;
        }
        this.setGameModeForPlayer(gameType, this.gameModeForPlayer);
        return true;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    @Nullable
    public GameType getPreviousGameModeForPlayer() {
        return this.previousGameModeForPlayer;
    }

    public void setLevel(ServerLevel level) {
        this.level = level;
    }

    public void tick() {
    }
}
