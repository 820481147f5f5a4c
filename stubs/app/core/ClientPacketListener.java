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

   public void addPlayerInfo(UUID id, PlayerInfo info) {
      this.playerInfo.put(id, info);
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
}
