/*
 * Defines an advancement criterion that fires when a player breeds two animals. `deserialize`
 * builds an instance from the JSON keys `parent`, `partner` and `child`, and `toJson` writes the
 * same keys back. `trigger` builds one loot context per animal around the player. It then hands a
 * lambda to the inherited `trigger`, which tests each instance with `matches`.
 */
package app.core;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class BredAnimalsTrigger extends SimpleCriterionTrigger<BredAnimalsTrigger.TriggerInstance> {
    /**
     * Returned by `getId` and passed to `super` by every `TriggerInstance`, which ties instances
     * to this trigger.
     */
    public static final ResourceLocation ID = new ResourceLocation("bred_animals");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public BredAnimalsTrigger.TriggerInstance deserialize(JsonObject object, EntityPredicate.Composite playerPredicate, AdvancementCriteria context) {
        // All three predicates are read from the same JSON object with the same context, so their
        // key names must match the ones `toJson` writes.
        EntityPredicate.Composite parent = EntityPredicate.Composite.fromJson(object, "parent", context);
        EntityPredicate.Composite partner = EntityPredicate.Composite.fromJson(object, "partner", context);
        EntityPredicate.Composite child = EntityPredicate.Composite.fromJson(object, "child", context);
        return new BredAnimalsTrigger.TriggerInstance(playerPredicate, parent, partner, child);
    }

    public void trigger(ServerPlayer player, BreedableAnimal parent, BreedableAnimal partner, @Nullable Animal child) {
        // The contexts are built once, before the lambda, so every instance tested by the
        // inherited `trigger` reuses them.
        LootContext lootcontext = EntityPredicate.createContext(player, parent);
        LootContext lootcontext1 = EntityPredicate.createContext(player, partner);
        // With no child, the context is null rather than absent; `matches` only reads it when the
        // child predicate is not `ANY`.
        LootContext lootcontext2 = child != null ? EntityPredicate.createContext(player, child) : null;
        this.trigger(player, (instance) -> {
            return instance.matches(lootcontext, lootcontext1, lootcontext2);
        });
    }

    public static class TriggerInstance extends AbstractCriterionInstance {
        private final EntityPredicate.Composite parent;
        private final EntityPredicate.Composite partner;
        private final EntityPredicate.Composite child;

        public TriggerInstance(EntityPredicate.Composite playerPredicate, EntityPredicate.Composite parent, EntityPredicate.Composite partner, EntityPredicate.Composite child) {
            super(BredAnimalsTrigger.ID, playerPredicate);
            this.parent = parent;
            this.partner = partner;
            this.child = child;
        }

        /**
         * Every predicate is `ANY`, including the player predicate, so any breeding event passes.
         */
        public static BredAnimalsTrigger.TriggerInstance createAny() {
            return new BredAnimalsTrigger.TriggerInstance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY);
        }

        /**
         * Only the child is constrained; the parent, partner and player predicates stay `ANY`.
         */
        public static BredAnimalsTrigger.TriggerInstance createForChild(EntityPredicate.Composite child) {
            return new BredAnimalsTrigger.TriggerInstance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, child);
        }

        /**
         * Plain predicates are wrapped with `Composite.of`, while the player predicate stays
         * `ANY`.
         */
        public static BredAnimalsTrigger.TriggerInstance createForFamily(EntityPredicate parent, EntityPredicate partner, EntityPredicate child) {
            return new BredAnimalsTrigger.TriggerInstance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.of(parent), EntityPredicate.Composite.of(partner), EntityPredicate.Composite.of(child));
        }

        public boolean matches(LootContext parentContext, LootContext partnerContext, @Nullable LootContext childContext) {
            // An `ANY` child predicate passes even when `childContext` is null. Any other child
            // predicate needs a non-null context that passes its test.
            if (this.child == EntityPredicate.Composite.ANY || childContext != null && this.child.test(childContext)) {
                // The two animals are tried in both orders, so argument order does not matter. For
                // example, with `parent` requiring a sheep and `partner` a cow, a call with cow
                // first and sheep second fails the first pairing and passes the swapped one.
                return this.parent.test(parentContext) && this.partner.test(partnerContext) || this.parent.test(partnerContext) && this.partner.test(parentContext);
            } else {
                return false;
            }
        }

        /**
         * Serialize this instance into a JsonObject.
         */
        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            // Base fields are written first by `super`, then the three keys that `deserialize`
            // reads.
            JsonObject jsonobject = super.toJson(serializer);
            jsonobject.add("parent", this.parent.toJson(serializer));
            jsonobject.add("partner", this.partner.toJson(serializer));
            jsonobject.add("child", this.child.toJson(serializer));
            return jsonobject;
        }
    }
}
