// Stand-in for the base game's client packet listener (host class, not rebuilt): keeps the packets it is asked to send and the players it knows.
package app.core;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

public class ClientPacketListener {
   private final GameProfile profile;
   private final List<Packet<?>> sent = new ArrayList<>();
   private final Map<UUID, PlayerInfo> playerInfo = new LinkedHashMap<>();
   private boolean connected = true;

   public ClientPacketListener(GameProfile profile) {
      this.profile = profile;
   }

   public GameProfile getProfile() {
      return this.profile;
   }

   public void send(Packet<?> packet) {
      this.sent.add(packet);
   }

   public List<Packet<?>> getSent() {
      return this.sent;
   }

   @Nullable
   public PlayerInfo getPlayerInfo(UUID id) {
      return this.playerInfo.get(id);
   }

   public Collection<PlayerInfo> getOnlinePlayers() {
      return this.playerInfo.values();
   }

   public boolean isConnected() {
      return this.connected;
   }

   public void disconnect() {
      this.connected = false;
   }

   /** Hands a custom payload the server sent on a channel to the client's channel registry. */
   public void handleCustomPayload(String channel, FriendlyByteBuf payload) {
      Minecraft.getInstance().channelRegistry.dispatch(channel, payload);
   }

   private final com.mojang.brigadier.CommandDispatcher<SuggestionSource> commands = new com.mojang.brigadier.CommandDispatcher<>();
   private final Connection connection = new Connection(null);
   private final UUID sessionId = UUID.randomUUID();
   private final java.util.Set<ResourceKey<Level>> levelKeys = new java.util.HashSet<>();

   /** The server's command tree as the client knows it (for suggestions). */
   public com.mojang.brigadier.CommandDispatcher<SuggestionSource> getCommands() {
      return this.commands;
   }

   /** The source the client's suggestions are parsed for; the stand-in has none. */
   @Nullable
   public SuggestionSource getSuggestionSource() {
      return null;
   }

   public Connection getConnection() {
      return this.connection;
   }

   public UUID getSessionId() {
      return this.sessionId;
   }

   private final ServerInstance registries = new ServerInstance();

   /** The registries the server sent. */
   public ServerInstance getRegistries() {
      return this.registries;
   }

   public ClientLevel getLevel() {
      return Minecraft.getInstance().level;
   }

   public java.util.Set<ResourceKey<Level>> getLevelKeys() {
      return this.levelKeys;
   }

   private final PendingPackets pendingPackets = new PendingPackets();

   /** Packets the listener holds back until flushed. */
   public PendingPackets getPendingPackets() {
      return this.pendingPackets;
   }

   /** Held-back packets: flushing sends them, clearing drops them. */
   public class PendingPackets {
      private final List<Packet<?>> packets = new ArrayList<>();

      public void add(Packet<?> packet) {
         this.packets.add(packet);
      }

      public boolean isEmpty() {
         return this.packets.isEmpty();
      }

      public void flush() {
         ClientPacketListener.this.sent.addAll(this.packets);
         this.packets.clear();
      }

      public void clear() {
         this.packets.clear();
      }
   }
}
