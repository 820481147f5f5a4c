package app.core;

import app.core.DamagePredicate.DamagePredicateBuilder;
import app.core.RecipeCore.EntityPredicate;
import app.core.RecipeCore.EntityPredicateBuilder;

import com.google.gson.JsonObject;

/**
 * One class serves both the player-killed-entity and entity-killed-player criteria; only triggerId
 * tells them apart.
 */
public class PlayerKilledEntityTrigger extends RecipeSerializer<PlayerKilledEntityTrigger.TriggerInstance> {
	public final ResourceLocation triggerId;

	public PlayerKilledEntityTrigger(ResourceLocation triggerId) {
		this.triggerId = triggerId;
	}

	@Override
	public ResourceLocation getId() {
		return this.triggerId;
	}

	@Override
	public PlayerKilledEntityTrigger.TriggerInstance deserialize(JsonObject jsonObject, EntityPredicate entityPredicate, AdvancementContext advancementDeserializer) {
		// Reads the same "entity" and "killing_blow" keys that toJson writes.
		return new PlayerKilledEntityTrigger.TriggerInstance(this.triggerId, entityPredicate, EntityPredicate.fromJson(jsonObject, "entity", advancementDeserializer), DamagePredicate.fromJson(jsonObject.get("killing_blow")));
	}

	public void trigger(ServerPlayer player, Entity2 entity, DamageSource damageSource) {
		// The loot context is built once per kill and shared by every instance tested.
		LootContext lootContext = RecipeCore.createContext(player, entity);
		this.triggerMatching(player, (instance) -> {
			return instance.matches(player, lootContext, damageSource);
		});
	}

	public static class TriggerInstance extends CraftingRecipe {
		private final EntityPredicate entity;
		private final DamagePredicate killingBlow;

		public TriggerInstance(ResourceLocation id, EntityPredicate playerPredicate, EntityPredicate entity, DamagePredicate killingBlow) {
			super(id, playerPredicate);
			this.entity = entity;
			this.killingBlow = killingBlow;
		}

		/**
		 * All factories leave the player predicate as ANY; those without a killing-blow argument
		 * match any damage.
		 */
		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(RecipeCore entityPredicate) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicateBuilder entityBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledAnyEntity() {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.ANY, DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(RecipeCore entityPredicate, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicateBuilder entityBuilder, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicateBuilder entityBuilder, DamagePredicateBuilder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlowBuilder.build());
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(RecipeCore entityPredicate, DamagePredicateBuilder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), killingBlowBuilder.build());
		}

		/**
		 * Same predicates as above, but registered under the entity-killed-player criterion.
		 */
		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(RecipeCore entityPredicate) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicateBuilder entityBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayerAny() {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.ANY, DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(RecipeCore entityPredicate, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(RecipeCore entityPredicate, DamagePredicateBuilder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityPredicate), killingBlowBuilder.build());
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicateBuilder entityBuilder, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicateBuilder entityBuilder, DamagePredicateBuilder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlowBuilder.build());
		}

		public boolean matches(ServerPlayer player, LootContext context, DamageSource source) {
			// The damage predicate is checked first; the entity predicate is evaluated only if the
			// killing blow matches.
			return !this.killingBlow.matches(player, source) ? false : this.entity.matches(context);
		}

		@Override
		public JsonObject toJson(SerializeContext context) {
			JsonObject jsonObject = super.toJson(context);
			jsonObject.add("entity", this.entity.toJson(context));
			jsonObject.add("killing_blow", this.killingBlow.serializeToJson());
			return jsonObject;
		}
	}
}
