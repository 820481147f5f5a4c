/*
 * Criterion fired for a lightning strike. It matches when the lightning entity meets the lightning
 * predicate and, unless the bystander predicate is ANY, at least one bystander meets it. trigger
 * builds one loot context per bystander and one for the lightning, all paired with the player. It
 * then passes a test that calls matches on an instance to the inherited trigger. deserialize and
 * toJson read and write the two predicates under the same JSON keys.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

public class LightningStrikeTrigger extends SimpleCriterionTrigger<LightningStrikeTrigger.Instance> {

    public static final ResourceLocation ID = new ResourceLocation("lightning_strike");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        EntityPredicate.Composite composite = EntityPredicate.Composite.fromJson(json, "lightning", context);
        EntityPredicate.Composite composite1 = EntityPredicate.Composite.fromJson(json, "bystander", context);
        // The player predicate arrives already parsed from the caller; only the lightning and
        // bystander keys are read here.
        return new LightningStrikeTrigger.Instance(player, composite, composite1);
    }

    public void trigger(ServerPlayer player, LightningCloud lightning, List<Entity2> bystanders) {
        // Contexts are built once, before triggering, so every instance checked reuses the same
        // list.
        List<LootContext> list = bystanders.stream().map((bystander) -> {
            return EntityPredicate.createContext(player, bystander);
        }).collect(Collectors.toList());
        // Also built once and shared by every instance's check.
        LootContext lootcontext = EntityPredicate.createContext(player, lightning);
        this.trigger(player, (instance) -> {
            return instance.matches(lootcontext, list);
        });
    }

    public static class Instance extends AbstractCriterionInstance {
        private final EntityPredicate.Composite lightning;
        private final EntityPredicate.Composite bystander;

        public Instance(EntityPredicate.Composite player, EntityPredicate.Composite lightning, EntityPredicate.Composite bystander) {
            super(LightningStrikeTrigger.ID, player);
            this.lightning = lightning;
            this.bystander = bystander;
        }

        public static LightningStrikeTrigger.Instance of(EntityPredicate lightning, EntityPredicate bystander) {
            // The player condition is ANY, so an instance built this way constrains only the
            // lightning and the bystanders.
            return new LightningStrikeTrigger.Instance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.of(lightning), EntityPredicate.Composite.of(bystander));
        }

        public boolean matches(LootContext lightningContext, List<LootContext> bystanderContexts) {
            if (!this.lightning.matches(lightningContext)) {
                return false;
            } else if (this.bystander == EntityPredicate.Composite.ANY) {
                return true;
            } else {
                // The double negation is equivalent to anyMatch: true as soon as one bystander
                // context satisfies the predicate.
                return !bystanderContexts.stream().noneMatch(this.bystander::matches);
            }
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            JsonObject jsonobject = super.toJson(serializer);
            // Written under the same keys deserialize reads, so a written instance reads back with
            // both predicates.
            jsonobject.add("lightning", this.lightning.toJson(serializer));
            jsonobject.add("bystander", this.bystander.toJson(serializer));
            return jsonobject;
        }
    }
}
