/*
 * One owner's integer score on an objective, which tells its scoreboard whenever the value
 * changes. A dirty flag set at construction makes the first setScore notify even when the value is
 * unchanged.
 */
package app.core;

import java.util.Comparator;

import javax.annotation.Nullable;

public class Score {
	/**
	 * Sorts ascending by score. Ties are broken by owner name, ignoring case, in reverse, so an
	 * owner named beta sorts before one named Alpha.
	 */
	public static final Comparator<Score> ORDER = (scoreboardPlayerScore, scoreboardPlayerScore2) -> {
		if (scoreboardPlayerScore.getScore() > scoreboardPlayerScore2.getScore()) {
			return 1;
		} else {
			return scoreboardPlayerScore.getScore() < scoreboardPlayerScore2.getScore()
				? -1
				: scoreboardPlayerScore2.getOwner().compareToIgnoreCase(scoreboardPlayerScore.getOwner());
		}
	};
	private final Scoreboard scoreboard;
	@Nullable
	private final ZoneTracker objective;
	private final String owner;
	private int score;
	private boolean shown;
	private boolean dirty;

	public Score(Scoreboard scoreboard, ZoneTracker objective, String playerName) {
		this.scoreboard = scoreboard;
		this.objective = objective;
		this.owner = playerName;
		this.shown = true;
		this.dirty = true;
	}

	public void addScore(int increment) {
		if (this.objective.getConfig().isReadOnly()) {
			throw new IllegalStateException("Cannot modify read-only score");
		} else {
			// The sum uses int arithmetic and wraps on overflow.
			this.setScore(this.getScore() + increment);
		}
	}

	public void increment() {
		this.addScore(1);
	}

	public int getScore() {
		return this.score;
	}

	public void reset() {
		this.setScore(0);
	}

	public void setScore(int score) {
		int i = this.score;
		this.score = score;
		// Example: on a new score, setScore(0) notifies because dirty is still true, but a second
		// setScore(0) does not.
		if (i != score || this.dirty) {
			this.dirty = false;
			this.getScoreboard().onScoreUpdated(this);
		}
	}

	@Nullable
	public ZoneTracker getObjective() {
		return this.objective;
	}

	public String getOwner() {
		return this.owner;
	}

	public Scoreboard getScoreboard() {
		return this.scoreboard;
	}

	public boolean isShown() {
		return this.shown;
	}

	public void setShown(boolean shownToPlayer) {
		this.shown = shownToPlayer;
	}
}
