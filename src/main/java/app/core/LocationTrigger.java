/*
 * Defines a criterion trigger whose instances pass when a player's position satisfies a location
 * predicate. Instances are read from JSON under the "location" key, and toJson writes them back
 * under the same key. registerListener fires the trigger for a player and tests instances against
 * that player's level and coordinates. The static factories build instances with fixed criterion
 * ids and a location predicate, an entity predicate or neither.
 */
package app.core;

import com.google.gson.JsonObject;

public class LocationTrigger extends SimpleCriterionTrigger<LocationTrigger.LocationInstance> {
   public final ResourceLocation id;

   public LocationTrigger(ResourceLocation id) {
		this.id = id;
	}

	@Override
	public ResourceLocation getId() {
      return this.id;
   }

   @Override
   public LocationTrigger.LocationInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
      // Reads the "location" element; the instance keeps this trigger's own id and the parsed
      // player predicate.
      LocationPredicate locationpredicate = LocationPredicate.deserialize(GsonHelper.getElement(json, "location", json));
      return new LocationTrigger.LocationInstance(this.id, player, locationpredicate);
   }

   public void registerListener(ServerPlayer player) {
      // The lambda checks one instance against the player's level and x, y, z as they are when it
      // runs.
      this.trigger(player, (instance) -> {
         return instance.test(player.getLevel(), player.getX(), player.getY(), player.getZ());
      });
   }

   public static class LocationInstance extends AbstractCriterionInstance {
      private final LocationPredicate location;

      public LocationInstance(ResourceLocation id, EntityPredicate.Composite player, LocationPredicate location) {
         super(id, player);
         this.location = location;
      }

      public static LocationTrigger.LocationInstance ofLocation(LocationPredicate location) {
         return new LocationTrigger.LocationInstance(Criteria.LOCATION.id, EntityPredicate.Composite.ANY, location);
      }

      public static LocationTrigger.LocationInstance ofEntity(EntityPredicate predicate) {
         // Puts the condition on the entity and leaves the location as LocationPredicate.ANY.
         return new LocationTrigger.LocationInstance(Criteria.LOCATION.id, EntityPredicate.Composite.of(predicate), LocationPredicate.ANY);
      }

      public static LocationTrigger.LocationInstance anyLocation() {
         return new LocationTrigger.LocationInstance(Criteria.SLEPT_IN_BED.id, EntityPredicate.Composite.ANY, LocationPredicate.ANY);
      }

      public static LocationTrigger.LocationInstance anyStructure() {
         return new LocationTrigger.LocationInstance(Criteria.HERO_OF_THE_VILLAGE.id, EntityPredicate.Composite.ANY, LocationPredicate.ANY);
      }

      public static LocationTrigger.LocationInstance ofBlockAndItem(Block2 block, Item item) {
         // Builds an entity predicate that needs the given item in the main hand and the given
         // block at the entity's location, then wraps it through ofEntity.
         return ofEntity(EntityPredicate.Builder.create().equipment(EquipmentPredicates.Builder.create().mainhand(ItemPredicate.Builder.create().item(item).build()).build()).location(LocationPredicate.Builder.create().setBlock(AdvancementBlockPredicate.Builder.create().block(block).build()).build()).build());
      }

      public boolean test(ServerLevel level, double x, double y, double z) {
         return this.location.matches(level, x, y, z);
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject jsonobject = super.toJson(serializer);
         // Writes the location predicate under the same "location" key that deserialize reads.
         jsonobject.add("location", this.location.serialize());
         return jsonobject;
      }
   }
}
