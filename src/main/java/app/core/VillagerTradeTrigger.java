/*
 * Advancement criterion with id villager_trade, built from a villager entity predicate and an item
 * predicate. deserialize reads these from the villager and item JSON fields, and toJson writes
 * them back. onTrade fires every instance whose villager predicate matches a loot context built
 * from the player and trader and whose item predicate matches the traded stack.
 */
package app.core;

import com.google.gson.JsonObject;

public class VillagerTradeTrigger extends SimpleCriterionTrigger<VillagerTradeTrigger.TriggerInstance> {
    public static final ResourceLocation ID = new ResourceLocation("villager_trade");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public TriggerInstance deserialize(JsonObject data, EntityPredicate.Composite extended, AdvancementCriteria predicateDeserializer) {
        EntityPredicate.Composite villagerData = EntityPredicate.Composite.fromJson(data, "villager", predicateDeserializer);
        ItemPredicate stackData = ItemPredicate.fromJson(data.get("item"));
        return new TriggerInstance(extended, villagerData, stackData);
    }

    public void onTrade(ServerPlayer player, AbstractTrader trader, ItemStack stack) {
        LootContext lootContext = EntityPredicate.createContext(player, trader);
        // Each listening instance is tested against the same loot context and stack.
        this.trigger(player, (instance) -> instance.test(lootContext, stack));
    }

    public static class TriggerInstance extends AbstractCriterionInstance {

        private final EntityPredicate.Composite villager;
        private final ItemPredicate item;

        public TriggerInstance(EntityPredicate.Composite extended, EntityPredicate.Composite villagerData, ItemPredicate item) {
            super(ID, extended);
            this.villager = villagerData;
            this.item = item;
        }

        public static TriggerInstance any() {
            // All three predicates are ANY, so it matches any trade by any player.
            return new TriggerInstance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, ItemPredicate.ANY);
        }

        public static TriggerInstance of(EntityPredicate.Builder playerData) {
            // Only the player is constrained; the villager and item predicates accept anything.
            return new TriggerInstance(EntityPredicate.Composite.wrap(playerData.build()), EntityPredicate.Composite.ANY, ItemPredicate.ANY);
        }

        public boolean test(LootContext lootContext, ItemStack stack) {
            // The item is tested only after the villager predicate passes.
            if (!this.villager.matches(lootContext)) {
                return false;
            } else {
                return this.item.matches(stack);
            }
        }

        @Override
        public JsonObject toJson(GsonSerializer2 predicateSerializer) {
            JsonObject jsonObject = super.toJson(predicateSerializer);
            jsonObject.add("item", this.item.toJson());
            jsonObject.add("villager", this.villager.toJson(predicateSerializer));
            return jsonObject;
        }
    }
}
