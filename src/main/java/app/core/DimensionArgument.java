/*
 * Parses a dimension id in a command and later resolves it to a loaded server level. parse only
 * reads a resource location, so a well-formed but unknown id is accepted at parse time.
 * getDimension looks the id up in the dimension registry of the source's server and throws the
 * invalid-dimension error when no level matches. Suggestions list the source's dimension keys only
 * when the source is a SuggestionSource. The examples are the overworld and nether ids.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DimensionArgument implements ArgumentType<ResourceLocation> {
   /**
    * Built once when the class loads, and getExamples returns this same collection each time.
    */
   private static final Collection<String> EXAMPLE_IDS = Stream.of(Level.OVERWORLD, Level.NETHER).map((identifier) -> {
      return identifier.getLocation().toString();
   }).collect(Collectors.toList());
   private static final DynamicCommandExceptionType INVALID_DIMENSION_EXCEPTION = new DynamicCommandExceptionType((dimensionId) -> {
      return new TranslatableText("argument.dimension.invalid", dimensionId);
   });

   @Override
   public ResourceLocation parse(StringReader stringReader) throws CommandSyntaxException {
      return ResourceLocation.read(stringReader);
   }

   public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
      // Any other source type gets an empty completion instead of an error, so typing still works
      // without suggestions.
      return context.getSource() instanceof SuggestionSource ? SuggestionSource.suggest(((SuggestionSource)context.getSource()).getDimensionKeys().stream().map(key -> key.getLocation().toString()), builder) : Suggestions.empty();
   }

   public Collection<String> getExamples() {
      return EXAMPLE_IDS;
   }

   public static DimensionArgument create() {
      return new DimensionArgument();
   }

   public static ServerLevel getDimension(CommandContext<CommandSource> context, String argument) throws CommandSyntaxException {
      ResourceLocation identifier = context.getArgument(argument, ResourceLocation.class);
      // The parsed identifier is wrapped as a dimension key so the server can find the level
      // registered under it.
      ResourceKey<Level> registryKey = ResourceKey.of(Registries.DIMENSION, identifier);
      ServerLevel serverWorld = context.getSource().getServer().getLevel(registryKey);
      // A null level means nothing is loaded for that key, and the error message carries the raw
      // identifier.
      if (serverWorld == null) {
         throw INVALID_DIMENSION_EXCEPTION.create(identifier);
      } else {
         return serverWorld;
      }
   }
}
