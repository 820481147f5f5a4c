/*
 * An advancement criterion with the id effects_changed. deserialize builds an Instance from the
 * "effects" and "source" JSON fields, and toJson writes those same two fields back. trigger tests
 * the player's listening instances against the source entity. An instance matches when its effect
 * list matches the player and its source predicate is ANY or matches a loot context built from the
 * source entity.
 */
package app.core;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class EffectsChangedTrigger extends SimpleCriterionTrigger<EffectsChangedTrigger.Instance> {
   public static final ResourceLocation ID = new ResourceLocation("effects_changed");

   @Override
   public ResourceLocation getId() {
      return ID;
   }

   @Override
   public EffectsChangedTrigger.Instance deserialize(
      JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context
   ) {
      EffectList effects = EffectList.fromJson(json.get("effects"));
      EntityPredicate.Composite source = EntityPredicate.Composite.fromJson(json, "source", context);
      return new EffectsChangedTrigger.Instance(player, effects, source);
   }

   public void trigger(ServerPlayer player, @Nullable Entity2 source) {
      // With no source entity there is no loot context, so only instances whose source is ANY can
      // match.
      LootContext lootContext = source != null ? EntityPredicate.createContext(player, source) : null;
      this.trigger(player, instance -> instance.matches(player, lootContext));
   }

   public static class Instance extends AbstractCriterionInstance {
      private final EffectList effects;
      private final EntityPredicate.Composite source;

      public Instance(EntityPredicate.Composite player, EffectList effects, EntityPredicate.Composite source) {
         super(EffectsChangedTrigger.ID, player);
         this.effects = effects;
         this.source = source;
      }

      /**
       * forEffects and forSource each leave the player predicate and the other condition at ANY.
       */
      public static EffectsChangedTrigger.Instance forEffects(EffectList effects) {
         return new EffectsChangedTrigger.Instance(EntityPredicate.Composite.ANY, effects, EntityPredicate.Composite.ANY);
      }

      public static EffectsChangedTrigger.Instance forSource(EntityPredicate predicate) {
         return new EffectsChangedTrigger.Instance(EntityPredicate.Composite.ANY, EffectList.ANY, EntityPredicate.Composite.wrap(predicate));
      }

      public boolean matches(ServerPlayer player, @Nullable LootContext lootContext) {
         if (!this.effects.matches(player)) {
            return false;
         } else {
            // The identity check against ANY lets an unrestricted source pass even when
            // lootContext is null.
            return this.source == EntityPredicate.Composite.ANY || lootContext != null && this.source.matches(lootContext);
         }
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject json = super.toJson(serializer);
         json.add("effects", this.effects.toJson());
         json.add("source", this.source.toJson(serializer));
         return json;
      }
   }
}
