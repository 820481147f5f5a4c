package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import javax.annotation.Nullable;

public class BrewedPotionTrigger extends RecipeSerializer<BrewedPotionTrigger.Instance> {
	public static final ResourceLocation ID = new ResourceLocation("brewed_potion");

	@Override
	public ResourceLocation getId() {
		return ID;
	}

	@Override
	public Instance createInstance(JsonObject jsonObject, RecipeCore.Context context, AdvancementContext predicateDeserializer) {
		Potion potion = null;
		// "potion" is optional; without it the instance matches any potion, and an unknown id
		// throws JsonSyntaxException.
		if (jsonObject.has("potion")) {
			ResourceLocation identifier = new ResourceLocation(GsonHelper.getAsString(jsonObject, "potion"));
			potion = Registries.POTION.get(identifier).orElseThrow(() -> new JsonSyntaxException("Unknown potion '" + identifier + "'"));
		}

		return new Instance(context, potion);
	}

	public void trigger(ServerPlayer player, Potion potion) {
		this.trigger(player, instance -> instance.matches(potion));
	}

	public static class Instance extends CraftingRecipe {
		@Nullable
		private final Potion potion;

		public Instance(RecipeCore.Context context, @Nullable Potion potion) {
			super(BrewedPotionTrigger.ID, context);
			this.potion = potion;
		}

		/**
		 * Empty context and no potion, so it matches every brew.
		 */
		public static Instance createAny() {
			return new Instance(RecipeCore.Context.EMPTY, null);
		}

		public boolean matches(Potion potion) {
			// Compares by identity; a null stored potion accepts all.
			return this.potion == null || this.potion == potion;
		}

		@Override
		public JsonObject toJson(SerializeContext predicateSerializer) {
			JsonObject jsonObject = super.toJson(predicateSerializer);
			// Left out when null, so reading it back yields an any-potion instance again.
			if (this.potion != null) {
				jsonObject.addProperty("potion", Registries.POTION.getKey(this.potion).toString());
			}

			return jsonObject;
		}
	}
}
