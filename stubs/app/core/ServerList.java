// Stand-in for the base game's saved server list (host class, not rebuilt): keeps the servers in memory; save() keeps a copy that the next load() reads.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ServerList {
   private static final List<ServerEntry> SAVED = new ArrayList<>();
   private final List<ServerEntry> servers = new ArrayList<>();

   public ServerList(Minecraft minecraft) {
   }

   public void load() {
      synchronized (SAVED) {
         this.servers.clear();
         this.servers.addAll(SAVED);
      }
   }

   public void save() {
      synchronized (SAVED) {
         SAVED.clear();
         SAVED.addAll(this.servers);
      }
   }

   public ServerEntry get(int index) {
      return this.servers.get(index);
   }

   public void remove(ServerEntry server) {
      this.servers.remove(server);
   }

   public void add(ServerEntry server) {
      this.servers.add(server);
   }

   public int indexOf(ServerEntry server) {
      return this.servers.indexOf(server);
   }

   public int size() {
      return this.servers.size();
   }

   /** Clears what load() reads (for runs and tests). */
   public static void clearSaved() {
      synchronized (SAVED) {
         SAVED.clear();
      }
   }
}
