/*
 * Criterion trigger that matches a potion passed in for a player, optionally restricted to one
 * registered potion. deserialize turns an optional "potion" id in JSON into an Instance, and
 * trigger tests the player's instances against the given potion through matches. toJson writes the
 * id back, so a criterion round-trips.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import javax.annotation.Nullable;

public class BrewedPotionTrigger extends SimpleCriterionTrigger<BrewedPotionTrigger.Instance> {
	public static final ResourceLocation ID = new ResourceLocation("brewed_potion");

	@Override
	public ResourceLocation getId() {
		return ID;
	}

	@Override
	public Instance deserialize(JsonObject jsonObject, EntityPredicate.Composite context, AdvancementCriteria predicateDeserializer) {
		Potion potion = null;
		if (jsonObject.has("potion")) {
			ResourceLocation identifier = new ResourceLocation(GsonHelper.getAsString(jsonObject, "potion"));
			// An id not found in the potion registry fails parsing with JsonSyntaxException
			// instead of leaving potion null, which would match every potion.
			potion = Registries.POTION.getOptional(identifier).orElseThrow(() -> new JsonSyntaxException("Unknown potion '" + identifier + "'"));
		}

		return new Instance(context, potion);
	}

	public void trigger(ServerPlayer player, Potion potion) {
		// The predicate is run against this trigger's instances for the given player.
		this.trigger(player, instance -> instance.matches(potion));
	}

	public static class Instance extends AbstractCriterionInstance {
		@Nullable
		private final Potion potion;

		public Instance(EntityPredicate.Composite context, @Nullable Potion potion) {
			super(BrewedPotionTrigger.ID, context);
			this.potion = potion;
		}

		public static Instance createAny() {
			return new Instance(EntityPredicate.Composite.ANY, null);
		}

		public boolean matches(Potion potion) {
			// A null potion acts as a wildcard; otherwise the potions are compared by reference.
			return this.potion == null || this.potion == potion;
		}

		@Override
		public JsonObject toJson(GsonSerializer2 predicateSerializer) {
			JsonObject jsonObject = super.toJson(predicateSerializer);
			if (this.potion != null) {
				// The key is omitted when potion is null, so deserialize reads it back as null,
				// the any-potion case.
				jsonObject.addProperty("potion", Registries.POTION.getKey(this.potion).toString());
			}

			return jsonObject;
		}
	}
}
