// Stand-in for the base game's connecting screen (host class, not rebuilt): shown while joining a server; keeps the address and server it was asked to join.
package app.core;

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

   public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerEntry server) {
      ConnectScreen screen = new ConnectScreen(parent, address, server);
      minecraft.setScreen(screen);
   }
}
