// Stand-in for the base game's player social manager (host class, not rebuilt): the players this client has hidden.
package app.core;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SocialInteractions {
   private final Set<UUID> hidden = new HashSet<>();

   public void hidePlayer(UUID id) {
      this.hidden.add(id);
   }

   public void showPlayer(UUID id) {
      this.hidden.remove(id);
   }

   public boolean isHidden(UUID id) {
      return this.hidden.contains(id);
   }

   /** Whether the player is shown (not hidden). */
   public boolean isAllowed(UUID id) {
      return !this.isHidden(id);
   }
}
