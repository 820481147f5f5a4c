// Stand-in for the base game's root spectator menu category (host class, not rebuilt): no entries of its own.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemSource implements SpawnSource {
   private final List<SpectatorMenuItem> items = new ArrayList<>();

   @Override
   public List<SpectatorMenuItem> getSpawns() {
      return this.items;
   }

   @Override
   public Component getRules() {
      return new TranslatableText("spectatorMenu.root.prompt");
   }
}
