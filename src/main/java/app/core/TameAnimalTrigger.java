/*
 * Advancement criterion trigger for taming. deserialize reads an entity predicate from JSON, and
 * trigger builds one loot context from the player and the animal. Each listening Instance is then
 * tested against that context, and toJson writes the entity predicate back under the same key.
 */
package app.core;

import com.google.gson.JsonObject;

public class TameAnimalTrigger extends SimpleCriterionTrigger<TameAnimalTrigger.Instance> {
   /**
    * Identifier shared by the trigger and every Instance, which passes it to its base constructor.
    */
   public static final ResourceLocation ID = new ResourceLocation("tame_animal");

   @Override
   public ResourceLocation getId() {
      return ID;
   }

   @Override
   public TameAnimalTrigger.Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
      // The "entity" key is read through Composite.fromJson; the player predicate arrives already
      // parsed from the caller.
      EntityPredicate.Composite entity = EntityPredicate.Composite.fromJson(json, "entity", context);
      return new TameAnimalTrigger.Instance(player, entity);
   }

   public void trigger(ServerPlayer player, BreedableAnimal animal) {
      // The context is built once and shared by every instance tested in this call.
      LootContext lootContext = EntityPredicate.createContext(player, animal);
      this.trigger(player, instance -> instance.matches(lootContext));
   }

   public static class Instance extends AbstractCriterionInstance {
      private final EntityPredicate.Composite entity;

      public Instance(EntityPredicate.Composite player, EntityPredicate.Composite entity) {
         super(TameAnimalTrigger.ID, player);
         this.entity = entity;
      }

      public static TameAnimalTrigger.Instance any() {
         return new TameAnimalTrigger.Instance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.ANY);
      }

      public static TameAnimalTrigger.Instance of(EntityPredicate predicate) {
         // Leaves the player condition open and wraps the single predicate for the tamed animal.
         return new TameAnimalTrigger.Instance(EntityPredicate.Composite.ANY, EntityPredicate.Composite.of(predicate));
      }

      public boolean matches(LootContext lootContext) {
         return this.entity.matches(lootContext);
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject json = super.toJson(serializer);
         json.add("entity", this.entity.toJson(serializer));
         return json;
      }
   }
}
