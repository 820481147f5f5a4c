/*
 * Brigadier argument type that reads one unquoted word and turns it into a ChatFormatting color.
 * It rejects names that are formatting entries rather than colors. Command code creates it with
 * of() and reads the parsed value back by argument name with getColor. listSuggestions offers the
 * color names while typing.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public class ColorArgument implements ArgumentType<ChatFormatting> {
    private static final Collection<String> EXAMPLES = Arrays.asList("red", "green");
    /**
     * Error for words that are not colors; the rejected word is passed into the translatable
     * message.
     */
    public static final DynamicCommandExceptionType INVALID_COLOR_EXCEPTION = new DynamicCommandExceptionType((value) ->
        new TranslatableText("argument.color.invalid", value)
    );

    private ColorArgument() {
    }

    public static ColorArgument of() {
        return new ColorArgument();
    }

    public static ChatFormatting getColor(CommandContext<CommandSource> context, String name) {
        return context.getArgument(name, ChatFormatting.class);
    }

    @Override
    public ChatFormatting parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        ChatFormatting textformatting = ChatFormatting.getByName(s);
        // A null lookup means the word matches no name; entries flagged by isFormat are refused
        // too, so only colors get through.
        if (textformatting != null && !textformatting.isFormat()) {
            return textformatting;
        } else {
            throw INVALID_COLOR_EXCEPTION.create(s);
        }
    }

    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return SuggestionSource.suggest(ChatFormatting.getNames(true, false), builder);
    }

    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
