/*
 * An advancement criterion matched against a server player, another entity and a damage context.
 * deserialize builds instances from the JSON entity and killing_blow fields, trigger tests each
 * registered instance with a loot context built for the player and entity, and toJson writes the
 * same two fields back. The factories pick the id of either Criteria.PLAYER_KILLED_ENTITY or
 * Criteria.ENTITY_KILLED_PLAYER, so one class backs both criteria, always with an unrestricted
 * player predicate.
 */
package app.core;



import com.google.gson.JsonObject;

public class PlayerKilledEntityTrigger extends SimpleCriterionTrigger<PlayerKilledEntityTrigger.TriggerInstance> {
	/**
	 * Id given to instances built by deserialize; the factories read it from the Criteria fields.
	 */
	public final ResourceLocation triggerId;

	public PlayerKilledEntityTrigger(ResourceLocation triggerId) {
		this.triggerId = triggerId;
	}

	@Override
	public ResourceLocation getId() {
		return this.triggerId;
	}

	@Override
	public PlayerKilledEntityTrigger.TriggerInstance deserialize(JsonObject jsonObject, EntityPredicate.Composite entityPredicate, AdvancementCriteria advancementDeserializer) {
		// Reads entity and killing_blow, the same keys toJson writes; the player predicate arrives
		// already parsed.
		return new PlayerKilledEntityTrigger.TriggerInstance(this.triggerId, entityPredicate, EntityPredicate.fromJson(jsonObject, "entity", advancementDeserializer), DamagePredicate.fromJson(jsonObject.get("killing_blow")));
	}

	public void trigger(ServerPlayer player, Entity2 entity, DamageContext damageSource) {
		// Built once per call and reused by the lambda for every instance tested.
		LootContext lootContext = EntityPredicate.createContext(player, entity);
		this.trigger(player, (instance) -> {
			return instance.matches(player, lootContext, damageSource);
		});
	}

	public static class TriggerInstance extends AbstractCriterionInstance {
		private final EntityPredicate.Composite entity;
		private final DamagePredicate killingBlow;

		public TriggerInstance(ResourceLocation id, EntityPredicate.Composite playerPredicate, EntityPredicate.Composite entity, DamagePredicate killingBlow) {
			super(id, playerPredicate);
			this.entity = entity;
			this.killingBlow = killingBlow;
		}

		/**
		 * The factories below differ only in which id they use and whether predicates come built
		 * or from builders; any predicate not given becomes ANY.
		 */
		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate entityPredicate) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate.Builder entityBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledAnyEntity() {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate entityPredicate, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate.Builder entityBuilder, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate.Builder entityBuilder, DamagePredicate.Builder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlowBuilder.build());
		}

		public static PlayerKilledEntityTrigger.TriggerInstance playerKilledEntity(EntityPredicate entityPredicate, DamagePredicate.Builder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.PLAYER_KILLED_ENTITY.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), killingBlowBuilder.build());
		}

		/**
		 * Same shapes as above, but tagged with the entity-killed-player id.
		 */
		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate entityPredicate) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate.Builder entityBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayerAny() {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY, DamagePredicate.ANY);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate entityPredicate, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate entityPredicate, DamagePredicate.Builder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityPredicate), killingBlowBuilder.build());
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate.Builder entityBuilder, DamagePredicate killingBlow) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlow);
		}

		public static PlayerKilledEntityTrigger.TriggerInstance entityKilledPlayer(EntityPredicate.Builder entityBuilder, DamagePredicate.Builder killingBlowBuilder) {
			return new PlayerKilledEntityTrigger.TriggerInstance(Criteria.ENTITY_KILLED_PLAYER.triggerId, EntityPredicate.Composite.ANY, EntityPredicate.wrap(entityBuilder.build()), killingBlowBuilder.build());
		}

		/**
		 * The killing blow is checked first and the entity only if it matched; both must pass.
		 */
		public boolean matches(ServerPlayer player, LootContext context, DamageContext source) {
			return !this.killingBlow.matches(player, source) ? false : this.entity.matches(context);
		}

		@Override
		public JsonObject toJson(GsonSerializer2 context) {
			JsonObject jsonObject = super.toJson(context);
			jsonObject.add("entity", this.entity.toJson(context));
			jsonObject.add("killing_blow", this.killingBlow.serializeToJson());
			return jsonObject;
		}
	}
}
