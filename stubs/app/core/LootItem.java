// Stand-in for the base game's loot-table item entry, its builder and its serializer (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * An item entry that, when applied, hands the consumer one stack of its item, cast to ItemLike.
 * Its Serializer writes and reads the item by registry name. Its Builder builds any condition or
 * function builders it was given before constructing the entry.
 */
public class LootItem extends WeightedLootFunction {
    public final Object item;

    public LootItem(Object item, int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    @Override
    public ColumnFeatureType getType() {
        return LootPoolEntryTypes.ITEM;
    }

    @Override
    protected void apply(Consumer<ItemStack> consumer, LootContext context) {
        consumer.accept(new ItemStack((ItemLike) this.item));
    }

    public static class Serializer extends WeightedLootFunction.Serializer<LootItem> {
        @Override
        public void serialize(JsonObject object, LootItem entry, JsonSerializationContext context) {
            super.serialize(object, entry, context);
            object.addProperty("name", String.valueOf(Registries.ITEM.getKey((Item) entry.item)));
        }

        @Override
        protected LootItem construct(JsonObject object, JsonDeserializationContext context, int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
            Item item = Registries.ITEM.get(new ResourceLocation(GsonHelper.getAsString(object, "name")));
            return new LootItem(item, weight, quality, conditions, functions);
        }
    }

    public static Builder a(Object item) {
        return new Builder(item);
    }

    public static Builder lootTableItem(Object item) {
        return new Builder(item);
    }

    public static Builder of(Object item) {
        return new Builder(item);
    }

    public static class Builder {
        public final Object item;
        public int weight = 1;
        public int quality;
        public final List<Object> functions = new ArrayList<>();
        public final List<Object> conditions = new ArrayList<>();

        public Builder(Object item) {
            this.item = item;
        }

        public Builder a(int weight) {
            return this.setWeight(weight);
        }

        public Builder a(Object function) {
            return this.apply(function);
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder apply(Object function) {
            this.functions.add(function);
            return this;
        }

        public Builder when(Object condition) {
            this.conditions.add(condition);
            return this;
        }

        public LootItem build() {
            LootCondition2[] builtConditions = new LootCondition2[this.conditions.size()];
            for (int i = 0; i < builtConditions.length; ++i) {
                Object condition = this.conditions.get(i);
                builtConditions[i] = condition instanceof LootCondition2.Builder ? ((LootCondition2.Builder) condition).build() : (LootCondition2) condition;
            }
            ChainedFunction[] builtFunctions = new ChainedFunction[this.functions.size()];
            for (int i = 0; i < builtFunctions.length; ++i) {
                Object function = this.functions.get(i);
                builtFunctions[i] = function instanceof ChainedFunction.FunctionProvider ? ((ChainedFunction.FunctionProvider) function).create() : (ChainedFunction) function;
            }
            return new LootItem(this.item, this.weight, this.quality, builtConditions, builtFunctions);
        }
    }
}
