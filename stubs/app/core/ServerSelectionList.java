// Stand-in for the base game's server list widget of the multiplayer screen (host class, not rebuilt): one row per saved server; a click on a row tells the screen.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectionList extends AbstractSelectionList<AbstractSelectionList.Entry> {
   protected final MultiplayerScreen screen;
   protected final List<AbstractSelectionList.ServerEntry> onlineServers = new ArrayList<>();
   protected final List<AbstractSelectionList.Entry> networkServers = new ArrayList<>();

   public ServerSelectionList(MultiplayerScreen screen, Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
      super(minecraft, width, height, y0, y1, itemHeight);
      this.screen = screen;
   }

   protected void addEntries() {
      this.clearEntries();
      this.onlineServers.forEach(this::addEntry);
      this.networkServers.forEach(this::addEntry);
   }

   public void updateServers(ServerList servers) {
      this.onlineServers.clear();
      for (int i = 0; i < servers.size(); i++) {
         this.onlineServers.add(new AbstractSelectionList.ServerEntry(servers.get(i)));
      }
      this.addEntries();
   }

   @Override
   protected void onEntryClicked(AbstractSelectionList.Entry entry) {
      this.screen.onSelected(entry);
   }
}
