/*
 * Advancement criterion for a player hooking something with a fishing rod. deserialize builds an
 * Instance from the "rod", "entity" and "item" JSON keys, and toJson writes the same three keys
 * back. trigger builds a loot context around whatever was hooked and tests each registered
 * instance through matches.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.Collection;

public class FishingRodHookedTrigger extends SimpleCriterionTrigger<FishingRodHookedTrigger.Instance> {
   public static final ResourceLocation ID = new ResourceLocation("fishing_rod_hooked");

   @Override
   public ResourceLocation getId() {
      return ID;
   }

   @Override
   public Instance deserialize(JsonObject json, EntityPredicate.Composite predicate, AdvancementCriteria filter) {
      ItemPredicate itempredicate = ItemPredicate.fromJson(json.get("rod"));
      EntityPredicate.Composite entitypredicate$extended = EntityPredicate.Composite.fromJson(json, "entity", filter);
      ItemPredicate itempredicate1 = ItemPredicate.fromJson(json.get("item"));
      return new FishingRodHookedTrigger.Instance(predicate, itempredicate, entitypredicate$extended, itempredicate1);
   }

   public void trigger(ServerPlayer pPlayer, ItemStack pStack, FishingHookState pFishingHook, Collection<ItemStack> pItems) {
      // The context entity is the hooked entity when there is one, otherwise the hook itself.
      LootContext lootcontext = EntityPredicate.createContext(pPlayer, pFishingHook.getHookedEntity() != null ? pFishingHook.getHookedEntity() : pFishingHook);
      this.trigger(pPlayer, (instance) -> {
         return instance.matches(pStack, lootcontext, pItems);
      });
   }

   public static class Instance extends AbstractCriterionInstance {
      private final ItemPredicate rod;
      private final EntityPredicate.Composite entity;
      private final ItemPredicate item;

      public Instance(EntityPredicate.Composite pPlayer, ItemPredicate pRod, EntityPredicate.Composite pEntity, ItemPredicate pItem) {
         super(FishingRodHookedTrigger.ID, pPlayer);
         this.rod = pRod;
         this.entity = pEntity;
         this.item = pItem;
      }

      /**
       * Wraps the entity predicate and accepts any player.
       */
      public static FishingRodHookedTrigger.Instance create(ItemPredicate pRod, EntityPredicate pEntity, ItemPredicate pItem) {
         return new FishingRodHookedTrigger.Instance(EntityPredicate.Composite.ANY, pRod, EntityPredicate.Composite.wrap(pEntity), pItem);
      }

      /**
       * Tests rod, then entity, then item, returning false at the first check that fails.
       */
      public boolean matches(ItemStack pRod, LootContext pLootContext, Collection<ItemStack> pItems) {
         if (!this.rod.matches(pRod)) {
            return false;
         } else if (!this.entity.matches(pLootContext)) {
            return false;
         } else {
            // An ANY item predicate skips the item check entirely.
            if (this.item != ItemPredicate.ANY) {
                boolean flag = false;
                // Either source is enough: the context entity being an item entity with a matching
                // stack, or any matching stack among pItems.
                if (pLootContext.getParam(LootContextParams.THIS_ENTITY) instanceof ItemEntity itemEntity && this.item.matches(itemEntity.getItem())) {
                    flag = true;
                }
                for(ItemStack itemstack : pItems) {
                    if (this.item.matches(itemstack)) {
                        flag = true;
                        break;
                    }
                }
                return flag;
            }
            return true;
         }
      }

      @Override
      public JsonObject toJson(GsonSerializer2 pConditions) {
         JsonObject jsonobject = super.toJson(pConditions);
         jsonobject.add("rod", this.rod.toJson());
         jsonobject.add("entity", this.entity.toJson(pConditions));
         jsonobject.add("item", this.item.toJson());
         return jsonobject;
      }
   }
}
