// Stand-in for the base game's social interactions screen (host class, not rebuilt): its player-list filter; draws nothing.
package app.core;

public class ProfileScreen extends Screen {
   private ProfileScreen.Filter filter = ProfileScreen.Filter.ALL;

   public ProfileScreen() {
      super(new TranslatableText("gui.socialInteractions.title"));
   }

   public ProfileScreen.Filter getFilter() {
      return this.filter;
   }

   public void setFilter(ProfileScreen.Filter filter) {
      this.filter = filter;
   }

   public enum Filter {
      ALL,
      HIDDEN,
      BLOCKED
   }
}
