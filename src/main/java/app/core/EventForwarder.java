/*
 * Cooldown tracker for one server player: after the base handling, each added or removed cooldown
 * sends a SelectRecipePacket with the item to that player's connection, using duration 0 for
 * removal.
 */
package app.core;

public class EventForwarder extends CooldownTracker4 {
   private final ServerPlayer game;

   public EventForwarder(ServerPlayer game) {
      this.game = game;
   }

   @Override
   protected void onCooldownAdded(Item item, int duration) {
      super.onCooldownAdded(item, duration);
      this.game.connection.send(new SelectRecipePacket(item, duration));
   }

   @Override
   protected void onCooldownRemoved(Item item) {
      super.onCooldownRemoved(item);
      this.game.connection.send(new SelectRecipePacket(item, 0));
   }
}
