/*
 * Advancement criterion trigger whose instances match on the entity a player summoned. Instances
 * are read from JSON with an "entity" predicate and written back the same way. trigger() checks
 * each instance registered for that player against a loot context built from the player and the
 * entity.
 */
package app.core;

import com.google.gson.JsonObject;

public class SummonedEntityTrigger extends SimpleCriterionTrigger<SummonedEntityTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("summoned_entity");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public Instance deserialize(JsonObject object, EntityPredicate.Composite playerPredicate, AdvancementCriteria criteria) {
        EntityPredicate.Composite entityPredicate = EntityPredicate.Composite.fromJson(object, "entity", criteria);
        return new Instance(playerPredicate, entityPredicate);
    }

    public void trigger(ServerPlayer player, Entity2 entity) {
        LootContext context = EntityPredicate.createContext(player, entity);
        // The context is built once and shared by every instance's check.
        this.trigger(player, (instance) -> instance.matches(context));
    }

    public static class Instance extends AbstractCriterionInstance {
        private final EntityPredicate.Composite entity;

        public Instance(EntityPredicate.Composite playerPredicate, EntityPredicate.Composite entity) {
            super(ID, playerPredicate);
            this.entity = entity;
        }

        public static Instance create(EntityPredicate.Builder builder) {
            // Matches any player and constrains only the summoned entity.
            return new Instance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.of(builder.build()));
        }

        public boolean matches(LootContext context) {
            return this.entity.matches(context);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            // Writes the entity predicate under the same "entity" key that deserialize reads, so
            // an instance round-trips through JSON.
            JsonObject obj = super.toJson(serializer);
            obj.add("entity", this.entity.toJson(serializer));

            return obj;
        }
    }
}
