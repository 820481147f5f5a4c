// Stand-in for the base game's connecting screen (host class, not rebuilt): shown while the game-server stand-in at the address logs the client in (Connection.join), left by the first frame with a level; a name that does not resolve goes back to the screen the join came from.
package app.core;

import java.net.InetSocketAddress;
import org.apache.logging.log4j.LogManager;

public class ConnectScreen extends Screen {
   private final Screen parent;
   private final ServerAddress address;
   private final ServerEntry server;

   private ConnectScreen(Screen parent, ServerAddress address, ServerEntry server) {
      super(new TranslatableText("connect.connecting"));
      this.parent = parent;
      this.address = address;
      this.server = server;
   }

   /**
    * Joins the server: this screen shows, and the game server's stand-in at the address logs the client
    * in (Connection.join: the world it was in left, level, local player, camera, session start, the
    * run's payloads); the next frame leaves this screen for the game. A host name that does not resolve
    * is logged and the parent screen comes back, with no login.
    */
   public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerEntry server) {
      InetSocketAddress resolved = new InetSocketAddress(address.getHost2(), address.getPort());
      if (resolved.isUnresolved()) {
         LogManager.getLogger().error("Couldn't connect to {}: unknown host", address.getHost2());
         minecraft.setScreen(parent);
         return;
      }
      minecraft.setScreen(new ConnectScreen(parent, address, server));
      Connection.join(minecraft, resolved);
   }

   /** The frame drawn once the login has given the level leaves this screen for the game. */
   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.minecraft.level != null) {
         this.minecraft.setScreen(null);
      }
   }
}
