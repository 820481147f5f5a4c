/*
 * Creates Gson builders in three nested tiers. The base tier registers adapters for value
 * wrappers, number providers, conditions, name providers and context serializers. The world tier
 * adds entry, function and data-provider adapters on top of that. The full tier also adds the pool
 * and table serializers. Each call starts from a new GsonBuilder, so callers can add more adapters
 * before building.
 */
package app.core;

import com.google.gson.GsonBuilder;

public class GsonFactory {
   public static GsonBuilder createBaseBuilder() {
      // registerTypeHierarchyAdapter also covers subclasses of the given type, whereas
      // registerTypeAdapter matches only the exact class.
      return (new GsonBuilder())
         .registerTypeAdapter(ValueWrapper.class, new ValueWrapper.ValueWrapperAdapter())
         .registerTypeHierarchyAdapter(FloatSampler.class, NumberProviders.createAdapter())
         .registerTypeHierarchyAdapter(LootCondition2.class, LootConditions.createAdapter())
         .registerTypeHierarchyAdapter(NameProvider.class, ShapeEntities.createAdapter())
         .registerTypeHierarchyAdapter(LootContext.Serializer.class, new LootContext.Serializer.SerializerAdapter());
   }

   public static GsonBuilder createWorldBuilder() {
      return createBaseBuilder()
         .registerTypeHierarchyAdapter(LootCondition3.class, LootPoolEntryTypes.createCodec())
         .registerTypeHierarchyAdapter(ChainedFunction.class, LootItemFunctions.createAdapter())
         .registerTypeHierarchyAdapter(ContextSource.class, DataProviders.createCodec());
   }

   public static GsonBuilder createFullBuilder() {
      return createWorldBuilder()
         .registerTypeAdapter(LootPool.class, new LootPool.Serializer())
         .registerTypeAdapter(LootTable.class, new LootTable.Serializer());
   }
}
