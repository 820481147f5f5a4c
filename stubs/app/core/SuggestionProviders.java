// Stand-in for the base game's named command suggestion providers (host class, not rebuilt): none is registered, so every id asks the server, which suggests nothing here.
package app.core;

import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;

public final class SuggestionProviders {
   public static final ResourceLocation ASK_SERVER_ID = new ResourceLocation("ask_server");
   public static final SuggestionProvider<SuggestionSource> ASK_SERVER = (context, builder) -> Suggestions.empty();

   private SuggestionProviders() {
   }

   public static SuggestionProvider<SuggestionSource> getProvider(ResourceLocation id) {
      return ASK_SERVER;
   }

   public static ResourceLocation getName(SuggestionProvider<?> provider) {
      return ASK_SERVER_ID;
   }
}
