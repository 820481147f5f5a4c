package app.core;

import com.google.gson.JsonObject;

/**
 * Defines an advancement criterion with id "tick" whose instances carry only a player predicate.
 */
public class TickTrigger extends SimpleCriterionTrigger<TickTrigger.Instance> {
   public static final ResourceLocation TRIGGER_ID = new ResourceLocation("tick");

   @Override
   public ResourceLocation getId() {
      return TRIGGER_ID;
   }

   @Override
   public Instance deserialize(JsonObject obj, EntityPredicate.Composite player, AdvancementCriteria conditionsParser) {
      // The JSON object is not read here; only the player predicate is kept.
      return new Instance(player);
   }

   public void trigger(ServerPlayer player) {
      // The instance test returns true for every instance, so no instance-specific condition
      // narrows the trigger.
      this.trigger(player, (instance) -> {
         return true;
      });
   }

   public static class Instance extends AbstractCriterionInstance {
      public Instance(EntityPredicate.Composite player) {
         super(TRIGGER_ID, player);
      }
   }
}
