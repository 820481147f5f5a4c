/*
 * Advancement criterion for a player interacting with an entity. JSON criteria become a
 * TriggerInstance that holds an item predicate and an entity predicate. trigger builds one loot
 * context from the player and the entity, then tests each listening instance against the held
 * stack and that context.
 */
package app.core;

import com.google.gson.JsonObject;

public class PlayerInteractedWithEntityTrigger extends SimpleCriterionTrigger<PlayerInteractedWithEntityTrigger.TriggerInstance> {
   public static final ResourceLocation ID = new ResourceLocation("player_interacted_with_entity");

   public ResourceLocation getId() {
      return ID;
   }

   protected PlayerInteractedWithEntityTrigger.TriggerInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
      // Reads the item condition from the item key and the entity condition from the entity key;
      // player arrives already parsed.
      ItemPredicate itempredicate = ItemPredicate.fromJson(json.get("item"));
      EntityPredicate.Composite entityPredicate = EntityPredicate.Composite.fromJson(json, "entity", context);
      return new PlayerInteractedWithEntityTrigger.TriggerInstance(player, itempredicate, entityPredicate);
   }

   public void trigger(ServerPlayer player, ItemStack stack, Entity2 entity) {
      // The loot context is built once and shared by every instance tested.
      LootContext lootcontext = EntityPredicate.createContext(player, entity);
      this.trigger(player, (instance) -> {
         return instance.matches(stack, lootcontext);
      });
   }

   public static class TriggerInstance extends AbstractCriterionInstance {
      private final ItemPredicate item;
      private final EntityPredicate.Composite entity;

      public TriggerInstance(EntityPredicate.Composite pPlayer, ItemPredicate pItem, EntityPredicate.Composite pEntity) {
         super(PlayerInteractedWithEntityTrigger.ID, pPlayer);
         this.item = pItem;
         this.entity = pEntity;
      }

      public static PlayerInteractedWithEntityTrigger.TriggerInstance create(EntityPredicate.Composite pPlayer, ItemPredicate.Builder pItem, EntityPredicate.Composite pEntity) {
         // Finishes the item predicate from its builder.
         return new PlayerInteractedWithEntityTrigger.TriggerInstance(pPlayer, pItem.build(), pEntity);
      }

      public boolean matches(ItemStack pItem, LootContext pLootContext) {
         // Both must pass; the item is checked first, so an item mismatch skips the entity
         // predicate.
         return this.item.matches(pItem) && this.entity.matches(pLootContext);
      }

      public JsonObject toJson(GsonSerializer2 pConditions) {
         // Adds the same item and entity keys that deserialize reads, on top of the base fields.
         JsonObject jsonobject = super.toJson(pConditions);
         jsonobject.add("item", this.item.toJson());
         jsonobject.add("entity", this.entity.toJson(pConditions));
         return jsonobject;
      }
   }
}
