// Stand-in for the base game's table of scoreboard name provider types (host class, not rebuilt).
package app.core;

public class ShapeEntities {
   public static final ShapeEntity LITERAL = register("fixed", new LiteralTextProvider.Serializer());
   public static final ShapeEntity CONTEXT = register("context", new TargetSelector2.TargetJsonSerializer());

   private static ShapeEntity register(String name, JsonEntrySerializer<? extends NameProvider> serializer) {
      return Registries.register(Registries.LOOT_SCORE_PROVIDER_TYPE, new ResourceLocation(name), new ShapeEntity(serializer));
   }

   public static Object createAdapter() {
      return GsonAdapterFactory.builder(Registries.LOOT_SCORE_PROVIDER_TYPE, "score_provider", "type", NameProvider::getType)
         .withInlineSerializer(CONTEXT, new TargetSelector2.TargetTypeAdapter()).build();
   }
}
