// Stand-in for the base game's connection to a realm (host class, not rebuilt): remembers the target and whether it was aborted; opens no connection.
package app.core;

import javax.annotation.Nullable;

public class RealmsConnect {
   private final Screen lastScreen;
   @Nullable
   private RealmsServer server;
   @Nullable
   private ServerAddress address;
   private volatile boolean aborted;

   public RealmsConnect(Screen lastScreen) {
      this.lastScreen = lastScreen;
   }

   public void connect(RealmsServer server, ServerAddress address) {
      this.server = server;
      this.address = address;
   }

   public void abort() {
      this.aborted = true;
   }

   public boolean isAborted() {
      return this.aborted;
   }

   /** Advances the connection; the stand-in has nothing to advance. */
   public void tick() {
   }

   public Screen getLastScreen() {
      return this.lastScreen;
   }
}
