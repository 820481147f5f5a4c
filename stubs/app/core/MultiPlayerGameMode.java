// Stand-in for the base game's client game-mode controller (host class, not rebuilt): remembers the clicks it is asked to send.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class MultiPlayerGameMode {
   private final List<String> sent = new ArrayList<>();
   private boolean alwaysFlying;
   private GameType playerMode = GameType.SURVIVAL;

   public void handleInventoryButtonClick(int containerId, int buttonId) {
      this.sent.add("button " + containerId + " " + buttonId);
   }

   public void sendSlotChange(ItemStack stack, int slot) {
      this.sent.add("slot " + slot);
   }

   public boolean isAlwaysFlying() {
      return this.alwaysFlying;
   }

   public void setAlwaysFlying(boolean alwaysFlying) {
      this.alwaysFlying = alwaysFlying;
   }

   public List<String> getSent() {
      return this.sent;
   }

   public GameType getPlayerMode() {
      return this.playerMode;
   }

   public void setPlayerMode(GameType playerMode) {
      this.playerMode = playerMode;
   }

   /** Asks the server to place a recipe's ingredients into the open menu (recorded only). */
   public void handlePlacement(int containerId, Condition<?> recipe, boolean placeAll) {
      this.sent.add("place " + containerId + " " + placeAll);
   }
}
