/*
 * Defines an advancement criterion that matches an item stack and another entity for a given
 * player. deserialize builds an instance from the "item" and "entity" JSON keys, and toJson writes
 * the same keys back. trigger builds one loot context from the player and entity and tests every
 * registered instance of that player against it.
 */
package app.core;

import com.google.gson.JsonObject;

public class ThrownItemPickedUpByEntityTrigger extends SimpleCriterionTrigger<ThrownItemPickedUpByEntityTrigger.PickedUpTriggerInstance> {
   public static final ResourceLocation ID = new ResourceLocation("thrown_item_picked_up_by_entity");

   @Override
   public ResourceLocation getId() {
      return ID;
   }

   @Override
   protected PickedUpTriggerInstance deserialize(JsonObject object, EntityPredicate.Composite predicate, AdvancementCriteria context) {
      ItemPredicate itemPredicate = ItemPredicate.fromJson(object.get("item"));
      EntityPredicate.Composite composite = EntityPredicate.Composite.fromJson(object, "entity", context);
      return new ThrownItemPickedUpByEntityTrigger.PickedUpTriggerInstance(predicate, itemPredicate, composite);
   }

   public void trigger(ServerPlayer player, ItemStack stack, Entity2 entity) {
      // Built once per call and shared by every instance the lambda checks.
      LootContext lootContext = EntityPredicate.createContext(player, entity);
      this.trigger(player, (instance) -> {
         return instance.matches(player, stack, lootContext);
      });
   }

   public static class PickedUpTriggerInstance extends AbstractCriterionInstance {
      private final ItemPredicate item;
      private final EntityPredicate.Composite entity;

      public PickedUpTriggerInstance(EntityPredicate.Composite predicate, ItemPredicate item, EntityPredicate.Composite entity) {
         super(ThrownItemPickedUpByEntityTrigger.ID, predicate);
         this.item = item;
         this.entity = entity;
      }

      public static ThrownItemPickedUpByEntityTrigger.PickedUpTriggerInstance create(EntityPredicate.Composite predicate, ItemPredicate.Builder builder, EntityPredicate.Composite entity) {
         return new ThrownItemPickedUpByEntityTrigger.PickedUpTriggerInstance(predicate, builder.build(), entity);
      }

      public boolean matches(ServerPlayer player, ItemStack stack, LootContext context) {
         // The item test runs first, so the entity predicate is evaluated only when the stack
         // matches.
         if (!this.item.matches(stack)) {
            return false;
         } else {
            return this.entity.matches(context);
         }
      }

      @Override
      public JsonObject toJson(GsonSerializer2 context) {
         // Starts from the parent's JSON so the base player predicate is kept, then adds the keys
         // that deserialize reads.
         JsonObject jsonObject = super.toJson(context);
         jsonObject.add("item", this.item.toJson());
         jsonObject.add("entity", this.entity.toJson(context));
         return jsonObject;
      }
   }
}
