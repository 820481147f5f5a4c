/*
 * Advancement criterion that fires when a player changes dimension, optionally limited to an
 * origin, a destination or both. deserialize turns optional "from" and "to" ids into keys, and
 * toJson writes back only the keys that are set, so an absent key and a null field both mean
 * "any". trigger(player, from, to) passes a predicate that checks each candidate instance with
 * matches.
 */
package app.core;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class ChangedDimensionTrigger extends SimpleCriterionTrigger<ChangedDimensionTrigger.ChangedDimensionInstance> {
    public static final ResourceLocation CHANGED_DIMENSION_ID = new ResourceLocation("changed_dimension");

    @Override
    public ResourceLocation getId() {
        return CHANGED_DIMENSION_ID;
    }

    @Override
    public ChangedDimensionTrigger.ChangedDimensionInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        // A missing key gives null, meaning any origin; a present key is parsed as a resource
        // location and bound to the dimension registry.
        ResourceKey<Level> resourcekey = json.has("from") ? ResourceKey.of(Registries.DIMENSION, new ResourceLocation(GsonHelper.getAsString(json, "from"))) : null;
        ResourceKey<Level> resourcekey1 = json.has("to") ? ResourceKey.of(Registries.DIMENSION, new ResourceLocation(GsonHelper.getAsString(json, "to"))) : null;
        return new ChangedDimensionTrigger.ChangedDimensionInstance(player, resourcekey, resourcekey1);
    }

    public void trigger(ServerPlayer player, ResourceKey<Level> fromLevel, ResourceKey<Level> toLevel) {
        // The lambda captures this particular move's origin and destination so that each instance
        // can test them.
        this.trigger(player, (instance) -> {
            return instance.matches(fromLevel, toLevel);
        });
    }

    public static class ChangedDimensionInstance extends AbstractCriterionInstance {
        @Nullable
        private final ResourceKey<Level> from;
        @Nullable
        private final ResourceKey<Level> to;

        public ChangedDimensionInstance(EntityPredicate.Composite player, @Nullable ResourceKey<Level> from, @Nullable ResourceKey<Level> to) {
            super(ChangedDimensionTrigger.CHANGED_DIMENSION_ID, player);
            this.from = from;
            this.to = to;
        }

        public static ChangedDimensionTrigger.ChangedDimensionInstance anyDimension() {
            return new ChangedDimensionTrigger.ChangedDimensionInstance(EntityPredicate.Composite.ANY, (ResourceKey<Level>)null, (ResourceKey<Level>)null);
        }

        public static ChangedDimensionTrigger.ChangedDimensionInstance between(ResourceKey<Level> from, ResourceKey<Level> to) {
            return new ChangedDimensionTrigger.ChangedDimensionInstance(EntityPredicate.Composite.ANY, from, to);
        }

        /**
         * Only the destination is fixed here; the null origin accepts any starting dimension.
         */
        public static ChangedDimensionTrigger.ChangedDimensionInstance fromDimension(ResourceKey<Level> to) {
            return new ChangedDimensionTrigger.ChangedDimensionInstance(EntityPredicate.Composite.ANY, null, to);
        }

        /**
         * Only the origin is fixed here; the null destination accepts any target dimension.
         */
        public static ChangedDimensionTrigger.ChangedDimensionInstance toDimension(ResourceKey<Level> from) {
            return new ChangedDimensionTrigger.ChangedDimensionInstance(EntityPredicate.Composite.ANY, from, null);
        }

        /**
         * A null field accepts anything, and a set field must be the same key object that was
         * passed in (!= compares references). Example: from=null and to=K match every move whose
         * toLevel is K, whatever fromLevel is.
         */
        public boolean matches(ResourceKey<Level> fromLevel, ResourceKey<Level> toLevel) {
            if (this.from != null && this.from != fromLevel) {
                return false;
            } else {
                return this.to == null || this.to == toLevel;
            }
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            JsonObject jsonobject = super.toJson(serializer);
            // Null fields are left out so that deserialize reads them back as null.
            if (this.from != null) {
                jsonobject.addProperty("from", this.from.getLocation().toString());
            }

            if (this.to != null) {
                jsonobject.addProperty("to", this.to.getLocation().toString());
            }

            return jsonobject;
        }
    }
}
