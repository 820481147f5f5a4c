// Stand-in for the base game's network connection (host class, not rebuilt): one end of the link between client and game server; keeps what is sent, and hands the client the custom payloads a run or a test gives it.
package app.core;

import com.mojang.authlib.GameProfile;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * On the client's side (Connection.open) it delivers custom payloads as the game server would:
 * each goes to the client's packet listener (ClientPacketListener.handleCustomPayload), which
 * hands it to the client's channel registry. The client's channels carry one string each (JSON
 * text). On the server's side it keeps the packets sent and its state; nothing goes on a wire.
 */
public class Connection {
   private static final Logger LOGGER = LogManager.getLogger();
   /** The setting naming a file of payloads the game server sends each client it logs in (see sendAll). */
   public static final String PAYLOADS_SETTING = "app.server.payloads";
   @Nullable
   private final PacketDirection receiving;
   private final List<Packet<?>> sent = new ArrayList<>();
   @Nullable
   private SocketAddress remoteAddress;
   @Nullable
   private ClientPacketListener listener;
   @Nullable
   private PayloadType protocol;
   @Nullable
   private Callback2 watcher;
   @Nullable
   private Component disconnectReason;
   private boolean connected = true;
   private boolean readOnly;

   public Connection(@Nullable PacketDirection receiving) {
      this.receiving = receiving;
   }

   /**
    * Connects the client to a server at the address: the client leaves the world it was in (the open
    * screen stays), gets a packet listener, whose connection this is, and the server's login gives it a level holding the
    * local player (moved by the keyboard input), the tags (none, so every tag is empty) and starts
    * the game session.
    */
   public static Connection open(Minecraft minecraft, InetSocketAddress address) {
      if (minecraft.getConnection() != null) {
         minecraft.disconnect(minecraft.screen);
      }
      Session user = minecraft.getUser();
      GameProfile profile = user != null ? user.toGameProfile() : new GameProfile(new UUID(0L, 0L), "Player");
      ClientPacketListener listener = new ClientPacketListener(profile);
      Connection connection = listener.getConnection();
      connection.remoteAddress = address;
      connection.listener = listener;
      minecraft.setConnection(listener);
      // The server's login: the client level and the local player, whom the camera follows.
      List.<TagRegistry<?>>of(BlockTags3.HELPER, ItemTags.HELPER, EntityTags.HELPER, FluidTags.tagRegistry, GameEventTags.TAGS, MobEffects.HELPER).forEach(TagRegistry::bindEmpty);
      minecraft.level = new ClientLevel();
      minecraft.player = new InteractionManager(minecraft, listener).createUseContext(minecraft.level, new CooldownTracker2(), new RecipeBookGroups());
      minecraft.player.input = new OptionsSnapshot(minecraft.options);
      minecraft.level.addFreshEntity(minecraft.player);
      minecraft.cameraEntity = minecraft.player;
      minecraft.getGame().startSession();
      return connection;
   }

   /** The server logs the client in at the address (open), then sends it the lines of the payload file the setting names, if any. */
   public static Connection join(Minecraft minecraft, InetSocketAddress address) {
      Connection connection = open(minecraft, address);
      String payloads = System.getProperty(PAYLOADS_SETTING);
      if (payloads != null) {
         try {
            connection.sendAll(Files.readAllLines(Path.of(payloads)));
         } catch (IOException e) {
            LOGGER.error("Failed to read the server's payloads {}", payloads, e);
         }
      }
      return connection;
   }

   @Nullable
   public SocketAddress getRemoteAddress() {
      return this.remoteAddress;
   }

   /** A connection to a server in the same process (a local world); this stand-in has none. */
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
    * "#N" for the N-th channel the client registered (from 1), or "chat" for a chat message (TEXT
    * is its text JSON), or "player NAME" for another player coming into view (the host's add-player
    * packet: the client makes the remote player of that name, a ProfilePlayer, in the login's level
    * and adds it there; its constructor asks the cosmetics service for what it wears). Empty lines
    * and lines starting with "//" are skipped; a line that fails is logged and the next ones are sent.
    */
   public void sendAll(List<String> lines) {
      List<String> channels = Minecraft.getInstance().channelRegistry.getChannels();
      for (String line : lines) {
         if (line.isBlank() || line.startsWith("//")) {
            continue;
         }
         try {
            this.sendLine(line, channels);
         } catch (RuntimeException e) {
            // As the host with a packet that fails: logged, and the next ones are handled.
            LOGGER.error("Failed to handle the server's payload line {}", line, e);
         }
      }
   }

   private void sendLine(String line, List<String> channels) {
      int space = line.indexOf(' ');
      String channel = space < 0 ? line : line.substring(0, space);
      String text = space < 0 ? "" : line.substring(space + 1);
      if (channel.equals("chat")) {
         new ChatMessageHandler(Minecraft.getInstance()).handle(MessageType.CHAT, Component.Serializer.fromJson(text), Util.NIL_UUID);
         return;
      }
      if (channel.equals("player")) {
         // As the host's add-player handling: the other player, its id taken from its name as for a player without an account.
         ClientLevel level = this.listener.getLevel();
         level.addFreshEntity(new ProfilePlayer(level, new GameProfile(PlayerEntity.uuidFromName(text), text)));
         return;
      }
      if (channel.startsWith("#")) {
         int index = Integer.parseInt(channel.substring(1)) - 1;
         channel = index >= 0 && index < channels.size() ? channels.get(index) : channel;
      }
      this.send(channel, text);
   }

   public void send(Packet<?> packet) {
      this.sent.add(packet);
   }

   /** Sends the packet; the stand-in has no wire, so the listener is not called. */
   public void send(Packet<?> packet, GenericFutureListener<? extends Future<? super Void>> whenSent) {
      this.sent.add(packet);
   }

   public List<Packet<?>> getSent() {
      return this.sent;
   }

   protected void tick() {
   }

   /** Packets received per second; the stand-in receives none. */
   public float getAverageReceivedPackets() {
      return 0.0F;
   }

   public void setReadOnly() {
      this.readOnly = true;
   }

   /** Ends the exchange; when it is the client's connection, the client leaves the world (Minecraft.disconnect). */
   public void disconnect(Component reason) {
      this.disconnectReason = reason;
      this.connected = false;
      if (this.listener != null && Minecraft.getInstance().getConnection() == this.listener) {
         Minecraft.getInstance().disconnect();
      }
   }

   public boolean isConnected() {
      return this.connected;
   }

   /** Sets the protocol the connection speaks. */
   public void applyDataType(PayloadType protocol) {
      this.protocol = protocol;
   }

   /** Sets the listener of the packets received. */
   public void addWatcher(Callback2 listener) {
      this.watcher = listener;
   }
}
