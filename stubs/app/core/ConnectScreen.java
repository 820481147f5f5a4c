// Stand-in for the base game's connecting screen (host class, not rebuilt): shown while joining a server; keeps the address and server it was asked to join.
package app.core;

import java.net.InetSocketAddress;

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
    * Joins the server: the client leaves the world it is in, shows this screen, and the game server's
    * stand-in at the address logs it in (Connection.join: level, local player, camera, session start,
    * the run's payloads); the next frame leaves this screen for the game.
    */
   public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerEntry server) {
      minecraft.disconnect();
      minecraft.setScreen(new ConnectScreen(parent, address, server));
      Connection.join(minecraft, new InetSocketAddress(address.getHost2(), address.getPort()));
   }

   /** The frame drawn once the login has given the level leaves this screen for the game. */
   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.minecraft.level != null) {
         this.minecraft.setScreen(null);
      }
   }
}
