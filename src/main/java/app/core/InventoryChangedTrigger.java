/*
 * Defines an advancement criterion that fires when a player's inventory changes. deserialize reads
 * optional slot-count ranges and item predicates from JSON into a TriggerInstance. trigger walks
 * the inventory once to count full, empty and occupied slots, then passes the counts to the
 * inherited trigger as a predicate that calls matches. toJson writes the slots object only when
 * some range is bounded and the items array only when predicates exist.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

public class InventoryChangedTrigger extends SimpleCriterionTrigger<InventoryChangedTrigger.TriggerInstance>
{
    public static final ResourceLocation ID = new ResourceLocation("inventory_changed");

    @Override
    public ResourceLocation getId()
    {
        return ID;
    }

    @Override
    public InventoryChangedTrigger.TriggerInstance deserialize(JsonObject json, EntityPredicate.Composite entityPredicate, AdvancementCriteria conditions)
    {
        // A missing slots object falls back to an empty one. The three range lookups below then
        // receive null from Gson instead of failing on a missing key.
        JsonObject jsonobject = GsonHelper.getAsJsonObject(json, "slots", new JsonObject());
        Range.IntRange minMax = Range.IntRange.fromJson(jsonobject.get("occupied"));
        Range.IntRange minMax1 = Range.IntRange.fromJson(jsonobject.get("full"));
        Range.IntRange minMax2 = Range.IntRange.fromJson(jsonobject.get("empty"));
        ItemPredicate[] iItemPredicate = ItemPredicate.fromJsonArray(json.get("items"));
        return new InventoryChangedTrigger.TriggerInstance(entityPredicate, minMax, minMax1, minMax2, iItemPredicate);
    }

    public void trigger(ServerPlayer player, PlayerInventory inventory, ItemStack stack)
    {
        int i = 0;
        int j = 0;
        int k = 0;

        // j counts empty slots, k counts non-empty slots, and i counts non-empty slots at or above
        // their max stack size. For example, 3 empty slots, two stacks of 64 with a max of 64 and
        // one stack of 10 give i=2, j=3, k=3.
        for (int l = 0; l < inventory.getContainerSize(); ++l)
        {
            ItemStack itemstack = inventory.getItem(l);

            if (itemstack.isEmpty())
            {
                ++j;
            }
            else
            {
                ++k;

                if (itemstack.getCount() >= itemstack.getMaxStackSize())
                {
                    ++i;
                }
            }
        }

        // i, j and k map to the full, empty and occupied parameters in that order.
        this.triggerWithCounts(player, inventory, stack, i, j, k);
    }

    private void triggerWithCounts(ServerPlayer player, PlayerInventory inventory, ItemStack stack, int full, int empty, int occupied)
    {
        this.trigger(player, (instance) ->
        {
            return instance.matches(inventory, stack, full, empty, occupied);
        });
    }

    public static class TriggerInstance extends AbstractCriterionInstance
    {
        private final Range.IntRange occupiedRange;
        private final Range.IntRange fullRange;
        private final Range.IntRange emptyRange;
        private final ItemPredicate[] itemPredicates;

        /**
         * The constructor takes occupied, full, empty, which differs from the full, empty,
         * occupied order that matches checks. Callers must pass ranges in constructor order, as
         * deserialize does.
         */
        public TriggerInstance(EntityPredicate.Composite entityPredicate, Range.IntRange minMaxOcc, Range.IntRange minMaxFull, Range.IntRange minMaxEmpty, ItemPredicate[] itemPredFilter)
        {
            super(ID, entityPredicate);
            this.occupiedRange = minMaxOcc;
            this.fullRange = minMaxFull;
            this.emptyRange = minMaxEmpty;
            this.itemPredicates = itemPredFilter;
        }

        public static InventoryChangedTrigger.TriggerInstance ofItems(ItemPredicate... items)
        {
            return new InventoryChangedTrigger.TriggerInstance(EntityPredicate.Composite.ANY, Range.IntRange.ANY, Range.IntRange.ANY, Range.IntRange.ANY, items);
        }

        public static InventoryChangedTrigger.TriggerInstance ofItemLikes(ItemLike... items)
        {
            ItemPredicate[] predicates = new ItemPredicate[items.length];

            for (int i = 0; i < items.length; ++i)
            {
                // One predicate per entry, built from that entry's asItem() with ANY count ranges.
                predicates[i] = new ItemPredicate(null, ImmutableSet.of(items[i].asItem()), Range.IntRange.ANY, Range.IntRange.ANY, EnchantmentPredicate.ANY_ARRAY, EnchantmentPredicate.ANY_ARRAY, null, NbtPredicate.EMPTY);
            }

            return ofItems(predicates);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer)
        {
            JsonObject jsonobject = super.toJson(serializer);

            // Slots are written only if at least one range is bounded. All three are then written,
            // including the unbounded ones.
            if (!this.occupiedRange.isUnbounded() || !this.fullRange.isUnbounded() || !this.emptyRange.isUnbounded())
            {
                JsonObject jsonobject1 = new JsonObject();
                jsonobject1.add("occupied", this.occupiedRange.toJson());
                jsonobject1.add("full", this.fullRange.toJson());
                jsonobject1.add("empty", this.emptyRange.toJson());
                jsonobject.add("slots", jsonobject1);
            }

            if (this.itemPredicates.length > 0)
            {
                JsonArray jsonarray = new JsonArray();

                for (ItemPredicate itempredicate : this.itemPredicates)
                {
                    jsonarray.add(itempredicate.toJson());
                }

                jsonobject.add("items", jsonarray);
            }

            return jsonobject;
        }

        public boolean matches(PlayerInventory inventory, ItemStack stack, int full, int empty, int available)
        {
            // The slot ranges are checked first, and any miss returns false before item predicates
            // are considered.
            if (!this.fullRange.contains(full))
            {
                return false;
            }
            else if (!this.emptyRange.contains(empty))
            {
                return false;
            }
            else if (!this.occupiedRange.contains(available))
            {
                return false;
            }
            else
            {
                int i = this.itemPredicates.length;

                if (i == 0)
                {
                    // With no predicates, every inventory that passes the ranges matches.
                    return true;
                }
                else if (i == 1)
                {
                    // With one predicate, only the changed stack is tested, not the whole
                    // inventory. An empty changed stack never matches.
                    return stack.isEmpty() ? false : this.itemPredicates[0].matches(stack);
                }
                else
                {
                    // With several predicates, each must match some non-empty slot, working on a
                    // copy of the array. A slot may satisfy several predicates at once. For
                    // example, predicates for A and B with A in slot 0 and B in slot 4 leave the
                    // list empty after slot 4.
                    List<ItemPredicate> list = new ObjectArrayList(this.itemPredicates);
                    int j = inventory.getContainerSize();

                    for (int k = 0; k < j; ++k)
                    {
                        // Exits early once every predicate has been satisfied, skipping the
                        // remaining slots.
                        if (list.isEmpty())
                        {
                            return true;
                        }

                        ItemStack itemstack = inventory.getItem(k);

                        if (itemstack.isEmpty())
                        {
                            continue;
                        }

                        list.removeIf((predicate)
                                -> {
                            return predicate.matches(itemstack);
                        });
                    }

                    return list.isEmpty();
                }
            }
        }
    }
}
