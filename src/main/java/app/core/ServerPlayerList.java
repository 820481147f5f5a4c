/*
 * Swing list of online player names, refreshed from the server's player list. The constructor
 * registers refreshList as a tick listener, and refreshList rebuilds the data only on every 20th
 * call.
 */
package app.core;

import java.util.Vector;

import javax.swing.JList;

public class ServerPlayerList extends JList<String> {
   private final Server server;
   private int tickCount;

   public ServerPlayerList(Server server) {
      this.server = server;
      server.addTickListener(this::refreshList);
   }

   public void refreshList() {
      // The post-increment makes the first call, at count 0, refresh the list, followed by calls
      // 20, 40 and so on.
      if (this.tickCount++ % 20 == 0) {
         Vector<String> vector = new Vector();

         for(int i = 0; i < this.server.getPlayerList().getPlayers().size(); ++i) {
            vector.add(this.server.getPlayerList().getPlayers().get(i).getGameProfile().getName());
         }

         this.setListData(vector);
      }

   }
}
