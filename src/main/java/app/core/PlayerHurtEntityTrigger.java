/*
 * An advancement criterion for a player damaging an entity. deserialize reads the "damage" and
 * "entity" keys into an Instance, and toJson writes those same two keys back. trigger builds one
 * loot context from the player and the entity, then tests listening instances through matches with
 * the hit's source and amounts. The static factories fill any part they are not given with an ANY
 * predicate.
 */
package app.core;

import com.google.gson.JsonObject;

public class PlayerHurtEntityTrigger extends SimpleCriterionTrigger<PlayerHurtEntityTrigger.Instance> {
    /**
     * Both the trigger and every Instance pass this ID, so each serialized instance names this
     * trigger.
     */
    public static final ResourceLocation ID = new ResourceLocation("player_hurt_entity");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public PlayerHurtEntityTrigger.Instance deserialize(JsonObject object, EntityPredicate.Composite playerPredicate, AdvancementCriteria conditionsParser) {
        // Gson's get yields null when "damage" is absent, and fromJson receives that value
        // unchanged.
        DamagePredicate damagepredicate = DamagePredicate.fromJson(object.get("damage"));
        EntityPredicate.Composite entityPredicate = EntityPredicate.Composite.fromJson(object, "entity", conditionsParser);
        return new PlayerHurtEntityTrigger.Instance(playerPredicate, damagepredicate, entityPredicate);
    }

    public void trigger(ServerPlayer player, Entity2 entity, DamageContext source, float amountDealt, float amountTaken, boolean blocked) {
        // The context is built once per hit and shared by every instance tested.
        LootContext lootcontext = EntityPredicate.createContext(player, entity);
        this.trigger(player, (instance) -> instance.matches(player, lootcontext, source, amountDealt, amountTaken, blocked));
    }

    public static class Instance extends AbstractCriterionInstance {
        private final DamagePredicate damage;
        private final EntityPredicate.Composite entity;

        public Instance(EntityPredicate.Composite playerPredicate, DamagePredicate damage, EntityPredicate.Composite entity) {
            super(PlayerHurtEntityTrigger.ID, playerPredicate);
            this.damage = damage;
            this.entity = entity;
        }

        /**
         * All three predicates are ANY, the weakest condition this class can build.
         */
        public static PlayerHurtEntityTrigger.Instance any() {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, DamagePredicate.ANY, EntityPredicate.Composite.ANY);
        }

        public static PlayerHurtEntityTrigger.Instance forDamage(DamagePredicate damage) {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, damage, EntityPredicate.Composite.ANY);
        }

        /**
         * The builder is built when the instance is created, so changing the builder later does
         * not affect the instance.
         */
        public static PlayerHurtEntityTrigger.Instance forDamage(DamagePredicate.Builder damageBuilder) {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, damageBuilder.build(), EntityPredicate.Composite.ANY);
        }

        public static PlayerHurtEntityTrigger.Instance forEntity(EntityPredicate entity) {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, DamagePredicate.ANY, EntityPredicate.Composite.of(entity));
        }

        public static PlayerHurtEntityTrigger.Instance forDamageAndEntity(DamagePredicate damage, EntityPredicate entity) {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, damage, EntityPredicate.Composite.of(entity));
        }

        public static PlayerHurtEntityTrigger.Instance forDamageAndEntity(DamagePredicate.Builder damageBuilder, EntityPredicate entity) {
            return new PlayerHurtEntityTrigger.Instance(EntityPredicate.Composite.ANY, damageBuilder.build(), EntityPredicate.Composite.of(entity));
        }

        /**
         * The damage predicate is checked first. The entity predicate, which uses the loot
         * context, runs only when the damage matches.
         */
        public boolean matches(ServerPlayer player, LootContext context, DamageContext source, float amountDealt, float amountTaken, boolean blocked) {
            if (!this.damage.matches(player, source, amountDealt, amountTaken, blocked)) {
                return false;
            } else {
                return this.entity.matches(context);
            }
        }

        @Override
        public JsonObject toJson(GsonSerializer2 context) {
            // Adds the two keys that deserialize reads on top of the superclass JSON, so the
            // output can be parsed back into the same predicates.
            JsonObject jsonobject = super.toJson(context);
            jsonobject.add("damage", this.damage.toJson());
            jsonobject.add("entity", this.entity.toJson(context));
            return jsonobject;
        }
    }
}
