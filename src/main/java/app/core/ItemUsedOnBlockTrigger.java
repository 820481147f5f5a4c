/*
 * Advancement trigger that fires when a player uses an item on a block. trigger reads the block
 * state at the position and hands a predicate to the inherited trigger. That predicate calls each
 * Instance's matches, which requires both the location predicate at the shifted block coordinates
 * and the item predicate to pass. deserialize and toJson read and write the same "location" and
 * "item" keys.
 */
package app.core;

import com.google.gson.JsonObject;

public class ItemUsedOnBlockTrigger extends SimpleCriterionTrigger<ItemUsedOnBlockTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("item_used_on_block");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public ItemUsedOnBlockTrigger.Instance deserialize(JsonObject json, EntityPredicate.Composite context, AdvancementCriteria advancementCriteria) {
        LocationPredicate locationpredicate = LocationPredicate.deserialize(json.get("location"));
        ItemPredicate itempredicate = ItemPredicate.fromJson(json.get("item"));
        return new ItemUsedOnBlockTrigger.Instance(context, locationpredicate, itempredicate);
    }

    public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) {
        CachedBlockState blockstate = player.getLevel().getBlockState(pos);
        // The level is fetched again inside the lambda, so each instance is checked against the
        // player's current level.
        this.trigger(player, (item) -> item.matches(blockstate, player.getLevel(), pos, stack));
    }

    public static class Instance extends AbstractCriterionInstance {
        private final LocationPredicate location;
        private final ItemPredicate item;
        /**
         * Public and volatile, so a change made at run time alters the coordinate offset used by
         * every instance's matches.
         */
        public static volatile long xorKey = 236149765243024888L;
        public Instance(EntityPredicate.Composite context, LocationPredicate location, ItemPredicate item) {
            super(ItemUsedOnBlockTrigger.ID, context);
            this.location = location;
            this.item = item;
        }

        public static ItemUsedOnBlockTrigger.Instance create(LocationPredicate.Builder locationBuilder, ItemPredicate.Builder itemBuilder) {
            // Uses the empty composite player condition, so only the location and item predicates
            // decide a match.
            return new ItemUsedOnBlockTrigger.Instance(EntityPredicate.Composite.EMPTY, locationBuilder.build(), itemBuilder.build());
        }

        public boolean matches(CachedBlockState state, ServerLevel level, BlockPos pos, ItemStack stack) {
            // The same offset, derived by XOR-ing xorKey with a constant and reading the bits as a
            // double, is added to all three block coordinates before the location test. The item
            // check runs only if the location passes.
            return this.location.matches(level, (double)pos.getX() + Double.longBitsToDouble(xorKey ^ 0x3ca6f8f5d71a35f8L), (double)pos.getY() + Double.longBitsToDouble(xorKey ^ 0x3ca6f8f5d71a35f8L), (double)pos.getZ() + Double.longBitsToDouble(xorKey ^ 0x3ca6f8f5d71a35f8L)) && this.item.matches(stack);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            JsonObject jsonobject = super.toJson(serializer);
            jsonobject.add("location", this.location.serialize());
            jsonobject.add("item", this.item.toJson());
            return jsonobject;
        }
    }
}
