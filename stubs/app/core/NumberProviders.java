// Stand-in for the base game's table of loot number provider types and their JSON adapter (host class, not rebuilt).
package app.core;

public class NumberProviders {
   public static final GenericEntityEntry CONSTANT = register("constant", new ConstantFloat.Serializer());
   public static final GenericEntityEntry UNIFORM = register("uniform", new RangeProvider.Serializer());
   public static final GenericEntityEntry BINOMIAL = register("binomial", new BinomialLootCount.Serializer());
   public static final GenericEntityEntry SCORE = register("score", new ScoreProvider.Serializer());

   private static GenericEntityEntry register(String name, JsonEntrySerializer<? extends FloatSampler> serializer) {
      return Registries.register(Registries.LOOT_NUMBER_PROVIDER_TYPE, new ResourceLocation(name), new GenericEntityEntry(serializer));
   }

   public static Object createAdapter() {
      return GsonAdapterFactory.builder(Registries.LOOT_NUMBER_PROVIDER_TYPE, "provider", "type", FloatSampler::getSource)
         .withInlineSerializer(CONSTANT, new ConstantFloat.JsonSerializer2()).build();
   }
}
