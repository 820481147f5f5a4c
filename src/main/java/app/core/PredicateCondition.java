/*
 * A loot condition that passes only when the context supplies a tool stack matching the stored
 * ItemPredicate. Its Serializer writes and reads that predicate under the "predicate" JSON key,
 * and builder turns an ItemPredicate.Builder into a condition builder.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class PredicateCondition implements LootCondition2 {
	public final ItemPredicate predicate;

	public PredicateCondition(ItemPredicate predicate) {
		this.predicate = predicate;
	}

	@Override
	public EntityHolder getType() {
		return LootConditions.MATCH_TOOL;
	}

	@Override
	public Set<LootContextParam<?>> getReferencedContextParams() {
		// Declares the tool as the only context parameter that test reads.
		return ImmutableSet.of(LootContextParams.TOOL);
	}

	@Override
	public boolean test(LootContext context) {
		ItemStack itemstack = context.getParam(LootContextParams.TOOL);
		// A missing tool fails the condition instead of reaching the predicate.
		return itemstack != null && this.predicate.matches(itemstack);
	}

	public static Builder builder(ItemPredicate.Builder builder) {
		// builder.build() runs each time the returned builder is invoked, so changes made to the
		// ItemPredicate.Builder after this call still take effect.
		return () -> {
			return new PredicateCondition(builder.build());
		};
	}

	public static class Serializer implements JsonEntrySerializer<PredicateCondition> {
		@Override
		public void write(JsonObject json, PredicateCondition condition,
				JsonSerializationContext context) {
			json.add("predicate", condition.predicate.toJson());
		}

		@Override
		public PredicateCondition read(JsonObject json, JsonDeserializationContext context) {
			// Reads the same key that write stores, so written JSON reads back.
			ItemPredicate itempredicate = ItemPredicate.fromJson(json.get("predicate"));
			return new PredicateCondition(itempredicate);
		}
	}
}
