// Stand-in for the base game's connecting screen (host class, not rebuilt): shown while the game-server stand-in at the address logs the client in (Connection.join), left by the first frame with a level.
package app.core;

import java.net.InetSocketAddress;

public class ConnectScreen extends Screen {
   private ConnectScreen() {
      super(new TranslatableText("connect.connecting"));
   }

   /**
    * Joins the server: this screen shows, and the game server's stand-in at the address logs the client
    * in (Connection.join: the world it was in left, level, local player, camera, session start, the
    * run's payloads); the next frame leaves this screen for the game.
    */
   public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerEntry server) {
      minecraft.setScreen(new ConnectScreen());
      Connection.join(minecraft, new InetSocketAddress(address.getHost(), address.getPort()));
   }

   /** The frame drawn once the login has given the level leaves this screen for the game. */
   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.minecraft.level != null) {
         this.minecraft.setScreen(null);
      }
   }
}
