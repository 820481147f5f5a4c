/*
 * Criterion trigger registered under started_riding whose instances carry only a player predicate.
 * deserialize ignores the JSON body, and trigger passes a test that accepts every instance, so no
 * extra condition is checked here.
 */
package app.core;

import com.google.gson.JsonObject;

public class StartedRidingTrigger extends SimpleCriterionTrigger<StartedRidingTrigger.Instance> {
	public static final ResourceLocation TRIGGER_ID = new ResourceLocation("started_riding");

	@Override
	public ResourceLocation getId() {
		return TRIGGER_ID;
	}

	@Override
	public StartedRidingTrigger.Instance deserialize(JsonObject object, EntityPredicate.Composite player,
			AdvancementCriteria context) {
		return new StartedRidingTrigger.Instance(player);
	}

	public void trigger(ServerPlayer player) {
		this.trigger(player, instance -> {
			return true;
		});
	}

	public static class Instance extends AbstractCriterionInstance {
		public Instance(EntityPredicate.Composite player) {
			super(StartedRidingTrigger.TRIGGER_ID, player);
		}

		public static StartedRidingTrigger.Instance create(EntityPredicate.Composite predicate) {
			return new StartedRidingTrigger.Instance(predicate);
		}
	}
}
