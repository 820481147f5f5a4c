// Stand-in for the base game's scoreboard saved data: the scoreboard's entry in the level's saved data (host class, not rebuilt).
package app.core;

public class ScoreboardSavedData extends PersistentData {
    private final Scoreboard scoreboard;

    public ScoreboardSavedData(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** Reads the saved scoreboard; the host fills objectives, scores and teams, the stand-in reads nothing. */
    public ScoreboardSavedData load(NbtCompound tag) {
        return this;
    }

    /** Writes the scoreboard; the host writes its objectives, scores and teams, the stand-in writes nothing. */
    @Override
    public NbtCompound writeData(NbtCompound tag) {
        return tag;
    }
}
