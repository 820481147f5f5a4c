// Stand-in for the base game's server player list: the players on the server and messages sent to them (host class, not rebuilt).
package app.core;

import com.mojang.authlib.GameProfile;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class PlayerList {
    private final Server server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Set<UUID> ops = new HashSet<>();
    protected final int maxPlayers;
    private int viewDistance;
    private final UserWhitelist bans = new UserWhitelist(new java.io.File("banned-players.json"));

    public PlayerList(Server server, Object registryHolder, Object playerIo, int maxPlayers) {
        this.server = server;
        this.maxPlayers = maxPlayers;
    }

    public Server getServer() {
        return this.server;
    }

    public List<ServerPlayer> getPlayers() {
        return this.players;
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }


    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : this.players) {
            if (player.getUuid().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : this.players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public String[] getPlayerNames() {
        String[] names = new String[this.players.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = this.players.get(i).getGameProfile().getName();
        }
        return names;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return this.advancements.computeIfAbsent(player.getUuid(), id -> new PlayerAdvancements(player));
    }

    /** The host sends the packet over each player's connection; the stand-in has no connections. */
    public void broadcastAll(Packet<?> packet) {
    }

    public void broadcastMessage(Component message, Object type, UUID sender) {
        // Goes only to the server, not to each player as in the base game.
        this.server.sendMessage(message, sender);
    }

    public void broadcastMessage(Component message, Function<ServerPlayer, Component> perPlayer, Object type, UUID sender) {
        this.server.sendMessage(message, sender);
    }

    public void broadcastToTeam(PlayerEntity player, Component message) {
    }

    public void broadcastToAllExceptTeam(PlayerEntity player, Component message) {
    }

    /** The banned players. Callers name it getBans or getWhitelist. */
    public UserWhitelist getBans() {
        return this.bans;
    }

    public UserWhitelist getWhitelist() {
        // Gives the same list as getBans; the base game keeps bans and the whitelist apart.
        return this.bans;
    }

    public boolean isOp(GameProfile profile) {
        return this.ops.contains(profile.getId());
    }

    public void op(GameProfile profile) {
        this.ops.add(profile.getId());
    }

    public void deop(GameProfile profile) {
        this.ops.remove(profile.getId());
    }

    public void sendPlayerPermissionLevel(ServerPlayer player) {
    }

    public void sendLevelInfo(ServerPlayer player, ServerLevel level) {
    }

    public void sendAllPlayerInfo(ServerPlayer player) {
    }

    protected void handlePacket(ServerPlayer player) {
    }

    public Component login(SocketAddress address, GameProfile profile) {
        // Always null, which admits every login; the base game returns a reason when the player is
        // banned, not whitelisted or the server is full.
        return null;
    }

    public NbtCompound getSavedData() {
        return null;
    }

    private final java.util.Map<java.util.UUID, PlayerStats> playerStats = new java.util.HashMap<>();

    public PlayerStats getPlayerStats(PlayerEntity player) {
        return this.playerStats.computeIfAbsent(player.getUuid(), uuid -> new PlayerStats());
    }
}
