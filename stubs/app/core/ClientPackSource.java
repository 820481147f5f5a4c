// Stand-in for the base game's client pack source (host class, not rebuilt): the resource pack a server sent, if any; downloads nothing.
package app.core;

public class ClientPackSource {
   /** Drops the server's pack (the host also reloads resources). */
   public void clearServerPack() {
   }
}
