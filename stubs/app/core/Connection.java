// Stand-in for the base game's network connection (host class, not rebuilt): the client's link to the game server; hands the client the custom payloads a run or a test gives it.
package app.core;

import com.mojang.authlib.GameProfile;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.UUID;

/**
 * Delivers custom payloads to the client as the game server would: each goes to the client's
 * packet listener (ClientPacketListener.handleCustomPayload), which hands it to the client's
 * channel registry. The client's channels carry one string each (JSON text).
 */
public class Connection {
   private SocketAddress remoteAddress;
   private ClientPacketListener listener;

   public Connection(SocketAddress remoteAddress) {
      this.remoteAddress = remoteAddress;
   }

   /** Connects the client to a server at the address: the client gets a packet listener, whose connection this is. */
   public static Connection open(Minecraft minecraft, InetSocketAddress address) {
      Session user = minecraft.getUser();
      GameProfile profile = user != null ? user.toGameProfile() : new GameProfile(new UUID(0L, 0L), "Player");
      ClientPacketListener listener = new ClientPacketListener(profile);
      Connection connection = listener.getConnection();
      connection.remoteAddress = address;
      connection.listener = listener;
      minecraft.setConnection(listener);
      return connection;
   }

   public SocketAddress getRemoteAddress() {
      return this.remoteAddress;
   }

   /** A connection to a server in the same process (a local world); this one goes to a server address. */
   public boolean isMemoryConnection() {
      return false;
   }

   /** The server sends one payload holding the text on the channel. */
   public void send(String channel, String text) {
      FriendlyByteBuf buf = new FriendlyByteBuf();
      buf.writeUtf(text);
      this.listener.handleCustomPayload(channel, buf);
   }

   /**
    * The server sends a run's payloads, one a line: "CHANNEL TEXT". CHANNEL is a channel name, or
    * "#N" for the N-th channel the client registered (from 1). Empty lines and lines starting with
    * "//" are skipped.
    */
   public void sendAll(List<String> lines) {
      List<String> channels = Minecraft.getInstance().channelRegistry.getChannels();
      for (String line : lines) {
         if (line.isBlank() || line.startsWith("//")) {
            continue;
         }
         int space = line.indexOf(' ');
         String channel = space < 0 ? line : line.substring(0, space);
         String text = space < 0 ? "" : line.substring(space + 1);
         if (channel.startsWith("#")) {
            int index = Integer.parseInt(channel.substring(1)) - 1;
            channel = index >= 0 && index < channels.size() ? channels.get(index) : channel;
         }
         this.send(channel, text);
      }
   }
}
