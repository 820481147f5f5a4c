/*
 * Holds one immutable player animation record whose three fields map to fixed Gson JSON names.
 * Equality and hashing use all three fields. guardCounter is separate mutable static state shared
 * by every instance.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class PlayerAnimationEvent {
	public static int guardCounter = 0;

	@SerializedName("timestamp")
	private final long timestamp;

	@SerializedName("playerName")
	private final String playerName;

	@SerializedName("animationJson")
	private final String animationJson;

	public PlayerAnimationEvent(long timestamp, String playerName, String animationJson) {
		this.timestamp = timestamp;
		this.playerName = playerName;
		this.animationJson = animationJson;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getPlayerName() { return playerName; }

	public String getAnimationJson() {
		return animationJson;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PlayerAnimationEvent that = (PlayerAnimationEvent) o;

		if (timestamp != that.timestamp) return false;
		if (!playerName.equals(that.playerName)) return false;
		return animationJson.equals(that.animationJson);
	}

	@Override
	public int hashCode() {
		// Folds the long's high and low halves together: timestamp 1L<<32 gives 1 ^ 0 = 1.
		int result = (int) (timestamp ^ (timestamp >>> 32));
		// Multiplying by 31 before each add makes field order matter, so swapping name and JSON
		// changes the hash.
		result = 31 * result + playerName.hashCode();
		result = 31 * result + animationJson.hashCode();
		return result;
	}
}
