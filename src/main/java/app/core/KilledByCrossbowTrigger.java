/*
 * Advancement trigger for a player's kills, checked against a list of victim predicates and a
 * range for the number of distinct entity types. trigger turns each killed entity into a loot
 * context and collects the entities' types. It then tests every registered instance against those
 * contexts and the size of the type set. deserialize and toJson read and write the same two keys,
 * "victims" and "unique_entity_types".
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KilledByCrossbowTrigger extends SimpleCriterionTrigger<KilledByCrossbowTrigger.TriggerInstance> {
   public static final ResourceLocation ID = new ResourceLocation("killed_by_crossbow");

   @Override
   public ResourceLocation getId() {
      return ID;
   }

   @Override
   public KilledByCrossbowTrigger.TriggerInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
      EntityPredicate.Composite[] predicate = EntityPredicate.Composite.fromJsonArray(json, "victims", context);
      Range.IntRange range = Range.IntRange.fromJson(json.get("unique_entity_types"));
      return new KilledByCrossbowTrigger.TriggerInstance(player, predicate, range);
   }

   public void trigger(ServerPlayer player, Collection<Entity2> entities) {
      List<LootContext> list = Lists.newArrayList();
      // Because this is a set, two kills of one type count once toward uniqueTypeCount.
      Set<Object> set = Sets.newHashSet();

      for(Entity2 entity : entities) {
         set.add(entity.getType());
         list.add(EntityPredicate.createContext(player, entity));
      }

      this.trigger(player, (instance) -> {
         return instance.matches(list, set.size());
      });
   }

   public static class TriggerInstance extends AbstractCriterionInstance {
      private final EntityPredicate.Composite[] victims;
      private final Range.IntRange uniqueEntityTypes;

      public TriggerInstance(EntityPredicate.Composite player, EntityPredicate.Composite[] victims, Range.IntRange uniqueEntityTypes) {
         super(KilledByCrossbowTrigger.ID, player);
         this.victims = victims;
         this.uniqueEntityTypes = uniqueEntityTypes;
      }

      /**
       * Accepts any player and any count; each builder becomes one victim predicate.
       */
      public static KilledByCrossbowTrigger.TriggerInstance fromEntities(EntityPredicate.Builder... builders) {
         EntityPredicate.Composite[] predicates = new EntityPredicate.Composite[builders.length];

         for(int i = 0; i < builders.length; ++i) {
            predicates[i] = EntityPredicate.Composite.wrap(builders[i].build());
         }

         return new KilledByCrossbowTrigger.TriggerInstance(EntityPredicate.Composite.ANY, predicates, Range.IntRange.ANY);
      }

      /**
       * With no victim predicates, matches depends only on the type count.
       */
      public static KilledByCrossbowTrigger.TriggerInstance forUniqueEntityTypes(Range.IntRange uniqueEntityTypes) {
         EntityPredicate.Composite[] predicate = new EntityPredicate.Composite[0];
         return new KilledByCrossbowTrigger.TriggerInstance(EntityPredicate.Composite.ANY, predicate, uniqueEntityTypes);
      }

      public boolean matches(Collection<LootContext> contexts, int uniqueTypeCount) {
         // An empty victims array skips straight to the count check.
         if (this.victims.length > 0) {
            // Matched contexts are removed from this copy, not from the caller's collection.
            List<LootContext> list = Lists.newArrayList(contexts);

            for(EntityPredicate.Composite victim : this.victims) {
               boolean flag = false;
               Iterator<LootContext> iterator = list.iterator();

               while(iterator.hasNext()) {
                  LootContext lootcontext = iterator.next();
                  if (victim.matches(lootcontext)) {
                     // Each predicate consumes the first context it accepts, so two zombie
                     // predicates need two zombie kills. For example, victims [zombie, zombie]
                     // against kills [zombie, skeleton] fails on the second predicate.
                     iterator.remove();
                     flag = true;
                     break;
                  }
               }

               if (!flag) {
                  return false;
               }
            }
         }

         // Reached only when every predicate has claimed a context of its own.
         return this.uniqueEntityTypes.contains(uniqueTypeCount);
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         JsonObject jsonobject = super.toJson(serializer);
         jsonobject.add("victims", EntityPredicate.Composite.toJson(this.victims, serializer));
         jsonobject.add("unique_entity_types", this.uniqueEntityTypes.toJson());
         return jsonobject;
      }
   }
}
