// Stand-in for the base game's named command suggestion providers (host class, not rebuilt): providers by id; an unknown id asks the server, which suggests nothing here.
package app.core;

import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SuggestionProviders {
   public static final ResourceLocation ASK_SERVER_ID = new ResourceLocation("ask_server");
   public static final SuggestionProvider<SuggestionSource> ASK_SERVER = (context, builder) -> Suggestions.empty();
   private static final Map<ResourceLocation, SuggestionProvider<SuggestionSource>> BY_ID = new LinkedHashMap<>();

   static {
      BY_ID.put(ASK_SERVER_ID, ASK_SERVER);
   }

   private SuggestionProviders() {
   }

   public static SuggestionProvider<SuggestionSource> register(ResourceLocation id, SuggestionProvider<SuggestionSource> provider) {
      BY_ID.put(id, provider);
      return provider;
   }

   public static SuggestionProvider<SuggestionSource> getProvider(ResourceLocation id) {
      return BY_ID.getOrDefault(id, ASK_SERVER);
   }

   public static ResourceLocation getName(SuggestionProvider<?> provider) {
      for (Map.Entry<ResourceLocation, SuggestionProvider<SuggestionSource>> entry : BY_ID.entrySet()) {
         if (entry.getValue() == provider) {
            return entry.getKey();
         }
      }
      return ASK_SERVER_ID;
   }
}
