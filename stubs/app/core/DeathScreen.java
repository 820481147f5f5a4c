// Stand-in for the base game's death screen (host class, not rebuilt): title and hardcore flag, draws nothing.
package app.core;

import javax.annotation.Nullable;

public class DeathScreen extends Screen {
   private final boolean hardcore;

   public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore) {
      super(new TranslatableText(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
      this.hardcore = hardcore;
   }

   public boolean isHardcore() {
      return this.hardcore;
   }
}
