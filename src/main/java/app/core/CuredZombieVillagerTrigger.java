/*
 * Advancement criterion for curing a zombie villager. deserialize reads "zombie" and "villager"
 * entity predicates alongside the player predicate. trigger builds one loot context per entity and
 * fires each listening instance whose two predicates both match. toJson writes the same two keys
 * back.
 */
package app.core;

import com.google.gson.JsonObject;

public class CuredZombieVillagerTrigger
extends SimpleCriterionTrigger<CuredZombieVillagerTrigger.TriggerInstance> {
    public static final ResourceLocation ID = new ResourceLocation("cured_zombie_villager");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public TriggerInstance deserialize(JsonObject object, EntityPredicate.Composite player, AdvancementCriteria context) {
        EntityPredicate.Composite composite = EntityPredicate.Composite.fromJson(object, "zombie", context);
        EntityPredicate.Composite composite2 = EntityPredicate.Composite.fromJson(object, "villager", context);
        return new TriggerInstance(player, composite, composite2);
    }

    public void trigger(ServerPlayer player, DrownedZombie zombie, Villager villager) {
        // Each entity gets its own context built with the player, so the zombie predicate is
        // tested against the zombie and the villager predicate against the villager.
        LootContext lootContext = EntityPredicate.createContext(player, zombie);
        LootContext lootContext2 = EntityPredicate.createContext(player, villager);
        this.trigger(player, triggerInstance -> triggerInstance.matches(lootContext, lootContext2));
    }

    public static class TriggerInstance
    extends AbstractCriterionInstance {
        private final EntityPredicate.Composite zombie;
        private final EntityPredicate.Composite villager;

        public TriggerInstance(EntityPredicate.Composite player, EntityPredicate.Composite zombie, EntityPredicate.Composite villager) {
            super(ID, player);
            this.zombie = zombie;
            this.villager = villager;
        }

        /**
         * All three predicates are ANY, so this instance matches every cure.
         */
        public static TriggerInstance any() {
            return new TriggerInstance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY);
        }

        /**
         * The zombie is checked first; if that fails, the villager predicate is never evaluated.
         */
        public boolean matches(LootContext zombieContext, LootContext villagerContext) {
            if (!this.zombie.matches(zombieContext)) {
                return false;
            }
            return this.villager.matches(villagerContext);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 context) {
            JsonObject jsonObject = super.toJson(context);
            jsonObject.add("zombie", this.zombie.toJson(context));
            jsonObject.add("villager", this.villager.toJson(context));
            return jsonObject;
        }
    }
}
