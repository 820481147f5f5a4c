/*
 * Advancement criterion with the id "shot_crossbow". Deserializing reads an item predicate from
 * the "item" key, and toJson writes it back. trigger passes a stack to the base trigger, which
 * tests each listening instance's predicate against it.
 */
package app.core;

import com.google.gson.JsonObject;

public class CrossbowShotTrigger extends SimpleCriterionTrigger<CrossbowShotTrigger.ShotTriggerInstance> {
    public static final ResourceLocation SHOT_ID = new ResourceLocation("shot_crossbow");

    @Override
    public ResourceLocation getId() {
        return SHOT_ID;
    }

    @Override
    public CrossbowShotTrigger.ShotTriggerInstance deserialize(JsonObject jsonObject, EntityPredicate.Composite composite, AdvancementCriteria deserializer) {
        // Reads the predicate from the "item" key; the same key is written back in toJson.
        ItemPredicate itemPredicate = ItemPredicate.fromJson(jsonObject.get("item"));
        return new CrossbowShotTrigger.ShotTriggerInstance(composite, itemPredicate);
    }

    public void trigger(ServerPlayer player, ItemStack stack) {
        // The lambda gives the base trigger a per-instance test on the shot stack for this player.
        this.trigger(player, (instance) -> instance.matches(stack));
    }

    public static class ShotTriggerInstance extends AbstractCriterionInstance {
        private final ItemPredicate item;

        public ShotTriggerInstance(EntityPredicate.Composite composite, ItemPredicate item) {
            super(CrossbowShotTrigger.SHOT_ID, composite);
            this.item = item;
        }

        public static CrossbowShotTrigger.ShotTriggerInstance ofItem(ItemPredicate itemPredicate) {
            // ANY places no condition on the player, so only the item predicate decides a match.
            return new CrossbowShotTrigger.ShotTriggerInstance(EntityPredicate.Composite.ANY, itemPredicate);
        }

        public static CrossbowShotTrigger.ShotTriggerInstance ofBuilder(ItemLike itemLike) {
            // Builds a predicate that matches stacks of the given item.
            return new CrossbowShotTrigger.ShotTriggerInstance(EntityPredicate.Composite.ANY, ItemPredicate.Builder.create().of(itemLike).build());
        }

        public boolean matches(ItemStack stack) {
            return this.item.matches(stack);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 conditions) {
            // The base class serializes the shared fields first, and the item predicate is added
            // to that object.
            JsonObject jsonObject = super.toJson(conditions);
            jsonObject.add("item", this.item.toJson());
            return jsonObject;
        }
    }
}
