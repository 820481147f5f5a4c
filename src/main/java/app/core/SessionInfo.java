/*
 * Captures a snapshot of session data from the client connection at construction. The getters
 * return those stored values, so later changes in the world or player list are not reflected.
 */
package app.core;

import com.mojang.bridge.game.GameSession;

import java.util.UUID;

public class SessionInfo implements GameSession {
	private final int playerCount;
	private final boolean remoteServer;
	private final String difficulty;
	private final String gameMode;
	private final UUID sessionId;

	public SessionInfo(Level world, ClientPlayer player, ClientPacketListener listener) {
		this.playerCount = listener.getOnlinePlayers().size();
		// A session counts as remote whenever its connection is not an in-memory one.
		this.remoteServer = !listener.getConnection().isMemoryConnection();
		this.difficulty = world.getDifficulty().getKey();
		PlayerInfo playerListEntry = listener.getPlayerInfo(player.getUuid());
		// A player absent from the player list yields "unknown" rather than failing.
		if (playerListEntry != null) {
			this.gameMode = playerListEntry.getSkinSource().getName();
		} else {
			this.gameMode = "unknown";
		}

		this.sessionId = listener.getSessionId();
	}

	@Override
	public int getPlayerCount() {
		return playerCount;
	}

	@Override
	public boolean isRemoteServer() {
		return remoteServer;
	}

	@Override
	public String getDifficulty() {
		return difficulty;
	}

	@Override
	public String getGameMode() {
		return gameMode;
	}

	@Override
	public UUID getSessionId() {
		return sessionId;
	}
}
