/*
 * Command argument type for scoreboard holders. A holder is given as an entity selector beginning
 * with '@', the wildcard "*", or one literal name. parse turns the input into a resolver, and
 * resolution is deferred until the command runs. The static getters resolve the argument from a
 * command context and supply what "*" expands to. The Serializer encodes only the single or
 * multiple setting, as one flag byte for the network and an "amount" property for JSON.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public class ScoreHolderArgument implements ArgumentType<ScoreHolderArgument.ScoreHolderResolver> {
   /**
    * Tab completion parses the text from the builder's start as a selector and offers online
    * player names alongside the selector suggestions.
    */
   public static final SuggestionProvider<CommandSource> SUGGESTIONS = (context, builder) -> {
      StringReader stringReader = new StringReader(builder.getInput());
      stringReader.setCursor(builder.getStart());
      EntitySelectorParser selectorParser = new EntitySelectorParser(stringReader);

      try {
         selectorParser.parse();
      } catch (CommandSyntaxException e) {
         // incomplete input still gets suggestions
      }

      return selectorParser.suggest(builder, (suggestionsBuilder) -> {
         SuggestionSource.suggest(context.getSource().getOnlinePlayerNames(), suggestionsBuilder);
      });
   };
   private static final Collection<String> EXAMPLES = Arrays.asList("Player", "0123", "*", "@e");
   
   private static final SimpleCommandExceptionType EMPTY_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("argument.scoreHolder.empty"));
   private static final byte FLAG_MULTIPLE = 1;
   /**
    * When false, parse rejects selectors that could match more than one entity.
    */
   public final boolean multiple;

   public ScoreHolderArgument(boolean multiple) {
      this.multiple = multiple;
   }

   /**
    * resolveNames never returns an empty collection, so taking the first element is safe from an
    * empty iterator.
    */
   public static String getSingleName(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
      return getNames(context, name).iterator().next();
   }

   public static Collection<String> getNames(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
      // Here "*" expands to an empty list, so a wildcard always fails with the empty-holder error.
      return resolveNames(context, name, Collections::emptyList);
   }

   public static Collection<String> getPlayerNames(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
      // Here "*" expands to every name the server scoreboard tracks.
      return resolveNames(context, name, context.getSource().getServer().getScoreboard()::getTrackedPlayerNames);
   }

   /**
    * The wildcardNames supplier is called only when the parsed input was "*"; an empty result from
    * any resolver becomes the no-entities error.
    */
   public static Collection<String> resolveNames(CommandContext<CommandSource> context, String name, Supplier<Collection<String>> wildcardNames) throws CommandSyntaxException {
      Collection<String> collection = context.getArgument(name, ScoreHolderArgument.ScoreHolderResolver.class).resolve(context.getSource(), wildcardNames);
      if (collection.isEmpty()) {
         throw CommandExceptions.NO_ENTITIES_FOUND.create();
      } else {
         return collection;
      }
   }

   public static ScoreHolderArgument single() {
      return new ScoreHolderArgument(false);
   }

   public static ScoreHolderArgument multiple() {
      return new ScoreHolderArgument(true);
   }

   @Override
   public ScoreHolderArgument.ScoreHolderResolver parse(StringReader reader) throws CommandSyntaxException {
      if (reader.canRead() && reader.peek() == '@') {
         EntitySelectorParser selectorParser = new EntitySelectorParser(reader);
         EntitySelector entitySelector = selectorParser.parse();
         // Single mode checks only the selector's maximum result count, so a selector such as @e
         // is rejected at parse time, before any entities are looked up.
         if (!this.multiple && entitySelector.getMaxResults() > 1) {
            throw CommandExceptions.TOO_MANY_ENTITIES.create();
         } else {
            return new ScoreHolderArgument.SelectorResolver(entitySelector);
         }
      } else {
         int i = reader.getCursor();

         // A plain name runs up to the next space or the end of input; for "Steve 5" the token is
         // "Steve" and the reader stops on the space.
         while(reader.canRead() && reader.peek() != ' ') {
            reader.skip();
         }

         String s = reader.getString().substring(i, reader.getCursor());
         if (s.equals("*")) {
            // The wildcard is resolved lazily, so each caller decides what "*" means through its
            // supplier.
            return (source, wildcardNames) -> {
               Collection<String> collection = wildcardNames.get();
               if (collection.isEmpty()) {
                  throw EMPTY_EXCEPTION.create();
               } else {
                  return collection;
               }
            };
         } else {
            // A literal name is returned as written, without checking that it exists on the
            // scoreboard.
            Set<String> set = Collections.singleton(s);
            return (source, wildcardNames) -> {
               return set;
            };
         }
      }
   }

   public Collection<String> getExamples() {
      return EXAMPLES;
   }

   @FunctionalInterface
   public interface ScoreHolderResolver {
      Collection<String> resolve(CommandSource source, Supplier<Collection<String>> wildcardNames) throws CommandSyntaxException;
   }

   public static class SelectorResolver implements ScoreHolderArgument.ScoreHolderResolver {
      private final EntitySelector selector;

      public SelectorResolver(EntitySelector selector) {
         this.selector = selector;
      }

      @Override
      public Collection<String> resolve(CommandSource source, Supplier<Collection<String>> wildcardNames) throws CommandSyntaxException {
         // Entities are looked up only at execution time, and each match contributes its
         // scoreboard name, in the order the selector returns them.
         List<? extends Entity2> list = this.selector.findEntities(source);
         if (list.isEmpty()) {
            throw CommandExceptions.NO_ENTITIES_FOUND.create();
         } else {
            List<String> names = Lists.newArrayList();

            for(Entity2 entity : (List<? extends Entity2>) list) {
               names.add(entity.getScoreboardName());
            }

            return names;
         }
      }
   }

   public static class Serializer implements ArgumentSerializer<ScoreHolderArgument> {
      @Override
      public void write(ScoreHolderArgument argument, FriendlyByteBuf buffer) {
         byte flags = 0;
         if (argument.multiple) {
            // Bit 0 holds the multiple setting, and read decodes that bit back into a new
            // argument.
            flags = (byte)(flags | 1);
         }

         buffer.writeByte(flags);
      }

      @Override
      public ScoreHolderArgument read(FriendlyByteBuf buffer) {
         byte flags = buffer.readByte();
         boolean allowsMultiple = (flags & 1) != 0;
         return new ScoreHolderArgument(allowsMultiple);
      }

      @Override
      public void toJson(ScoreHolderArgument argument, JsonObject json) {
         // JSON carries the same setting as the strings "multiple" or "single".
         json.addProperty("amount", argument.multiple ? "multiple" : "single");
      }
   }
}
