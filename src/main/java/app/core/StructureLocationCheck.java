/*
 * Advancement criterion that fires when a player's start position matches a location predicate and
 * the player's current position lies within a distance predicate of that start. deserialize and
 * Instance.toJson read and write the same two keys, "start_position" and "distance", so instances
 * round-trip through JSON. check supplies the player's current position and passes every
 * instance's test to trigger.
 */
package app.core;

import com.google.gson.JsonObject;

public class StructureLocationCheck extends SimpleCriterionTrigger<StructureLocationCheck.Instance> {
   public final ResourceLocation typeId;

   /**
    * The id given here is returned by getId and is also the id attached to deserialized instances.
    */
   public StructureLocationCheck(ResourceLocation typeId) {
      this.typeId = typeId;
   }

   @Override
   public ResourceLocation getId() {
      return this.typeId;
   }

   @Override
   public StructureLocationCheck.Instance deserialize(
      JsonObject json, EntityPredicate.Composite player, AdvancementCriteria criteria
   ) {
      LocationPredicate locationpredicate1 = LocationPredicate.deserialize(json.get("start_position"));
      DistancePredicate distancepredicate = DistancePredicate.fromJson(json.get("distance"));
      return new StructureLocationCheck.Instance(this.typeId, player, locationpredicate1, distancepredicate);
   }

   /**
    * The current position is read once and shared by every instance tested in this call.
    */
   public void check(ServerPlayer player, Vec32 startPos) {
      Vec32 vec3 = player.position();
      this.trigger(player, instance -> instance.test(player.getLevel(), startPos, vec3));
   }

   public static class Instance extends AbstractCriterionInstance {
      private final LocationPredicate startPosition;
      private final DistancePredicate distance;

      public Instance(
         ResourceLocation id,
         EntityPredicate.Composite player,
         LocationPredicate startPosition,
         DistancePredicate distance
      ) {
         super(id, player);
         this.startPosition = startPosition;
         this.distance = distance;
      }

      /**
       * Each factory fills omitted predicates with ANY and uses its own criterion id from
       * Criteria.
       */
      public static StructureLocationCheck.Instance create(
         EntityPredicate.Builder player, DistancePredicate distance, LocationPredicate startPosition
      ) {
         return new StructureLocationCheck.Instance(Criteria.FALL_FROM_HEIGHT.typeId, EntityPredicate.Composite.wrap(player.build()), startPosition, distance);
      }

      public static StructureLocationCheck.Instance create(EntityPredicate.Builder player, DistancePredicate distance) {
         return new StructureLocationCheck.Instance(Criteria.RIDE_ENTITY_IN_LAVA.typeId, EntityPredicate.Composite.wrap(player.build()), LocationPredicate.ANY, distance);
      }

      public static StructureLocationCheck.Instance create(DistancePredicate distance) {
         return new StructureLocationCheck.Instance(Criteria.NETHER_TRAVEL.typeId, EntityPredicate.Composite.ANY, LocationPredicate.ANY, distance);
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject jsonobject = super.toJson(serializer);
         jsonobject.add("start_position", this.startPosition.serialize());
         jsonobject.add("distance", this.distance.toJson());
         return jsonobject;
      }

      /**
       * A start position that fails the location predicate rejects the instance before any
       * distance is measured. Both predicates take plain x, y, z coordinates.
       */
      public boolean test(ServerLevel level, Vec32 startPos, Vec32 currentPos) {
         if (!this.startPosition.matches(level, startPos.x, startPos.y, startPos.z)) {
            return false;
         } else {
            return this.distance.isWithin(startPos.x, startPos.y, startPos.z, currentPos.x, currentPos.y, currentPos.z);
         }
      }
   }
}
