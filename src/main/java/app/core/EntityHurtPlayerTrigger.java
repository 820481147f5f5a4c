/*
 * Criterion trigger for a server player being hurt, checking each registered instance against a
 * damage predicate. Instances come from JSON, where the "damage" entry becomes a DamagePredicate,
 * or from the static factories, which leave the player condition as ANY. toJson writes the
 * predicate back under the same "damage" key, so reading and writing stay symmetric. trigger hands
 * the base trigger a test that passes the damage details to each instance's matches.
 */
package app.core;

import com.google.gson.JsonObject;

public class EntityHurtPlayerTrigger extends SimpleCriterionTrigger<EntityHurtPlayerTrigger.TriggerInstance> {
   public static final ResourceLocation TRIGGER_ID = new ResourceLocation("entity_hurt_player");

   public ResourceLocation getId() {
      return TRIGGER_ID;
   }

   public EntityHurtPlayerTrigger.TriggerInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
      DamagePredicate damage = DamagePredicate.fromJson(json.get("damage"));
      return new EntityHurtPlayerTrigger.TriggerInstance(player, damage);
   }

   /**
    * dealt, taken and blocked reach every instance's predicate unchanged, together with the player
    * and damage source.
    */
   public void trigger(ServerPlayer player, DamageContext source, float dealt, float taken, boolean blocked) {
      this.trigger(player, (instance) -> {
         return instance.matches(player, source, dealt, taken, blocked);
      });
   }

   public static class TriggerInstance extends AbstractCriterionInstance {
      private final DamagePredicate damage;

      public TriggerInstance(EntityPredicate.Composite player, DamagePredicate damage) {
         super(EntityHurtPlayerTrigger.TRIGGER_ID, player);
         this.damage = damage;
      }

      public static EntityHurtPlayerTrigger.TriggerInstance any() {
         return new EntityHurtPlayerTrigger.TriggerInstance(EntityPredicate.Composite.ANY, DamagePredicate.ANY);
      }

      public static EntityHurtPlayerTrigger.TriggerInstance create(DamagePredicate damage) {
         return new EntityHurtPlayerTrigger.TriggerInstance(EntityPredicate.Composite.ANY, damage);
      }

      public static EntityHurtPlayerTrigger.TriggerInstance fromBuilder(DamagePredicate.Builder builder) {
         return new EntityHurtPlayerTrigger.TriggerInstance(EntityPredicate.Composite.ANY, builder.build());
      }

      /**
       * Only the damage predicate is tested here; the player condition held by the superclass is
       * not consulted in this method.
       */
      public boolean matches(ServerPlayer player, DamageContext source, float dealt, float taken, boolean blocked) {
         return this.damage.matches(player, source, dealt, taken, blocked);
      }

      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject json = super.toJson(serializer);
         json.add("damage", this.damage.toJson());
         return json;
      }
   }
}
