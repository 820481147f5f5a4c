// Stand-in for the base game's multiplayer screen (host class, not rebuilt): owns the saved servers and their list widget; joins the selected server through ConnectScreen.
package app.core;

public class MultiplayerScreen extends Screen {
   protected final Screen parent;
   public ServerSelectionList listWidget;
   public ServerList serverList;

   public MultiplayerScreen(Screen parent) {
      super(new TranslatableText("multiplayer.title"));
      this.parent = parent;
   }

   public ServerList getServers() {
      return this.serverList;
   }

   public void onSelected(AbstractSelectionList.Entry entry) {
      if (this.listWidget != null) {
         this.listWidget.setSelected(entry);
      }
   }

   /** Joins the selected server, if a server row is selected. */
   public void activateSelected() {
      AbstractSelectionList.Entry entry = this.listWidget == null ? null : this.listWidget.getSelected();
      if (entry instanceof AbstractSelectionList.ServerEntry) {
         this.connect(((AbstractSelectionList.ServerEntry) entry).getServerData());
      }
   }

   protected void connect(ServerEntry server) {
      ConnectScreen.startConnecting(this, this.minecraft, ServerAddress.parse(server.ip), server);
   }
}
