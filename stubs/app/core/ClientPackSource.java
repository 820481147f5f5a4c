// Stand-in for the base game's client pack source (host class, not rebuilt): the resource pack a server sent, if any; downloads nothing.
package app.core;

import java.io.File;

import javax.annotation.Nullable;

public class ClientPackSource {
   @Nullable
   private File serverPack;

   @Nullable
   public File getServerPack() {
      return this.serverPack;
   }

   public void setServerPack(@Nullable File pack) {
      this.serverPack = pack;
   }

   /** Drops the server's pack (the host also reloads resources). */
   public void clearServerPack() {
      this.serverPack = null;
   }
}
