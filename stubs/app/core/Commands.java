// Stand-in for the base game's command registry: the dispatcher of command sources and the literal/argument builders (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class Commands {
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
    private final CommandSelection selection;

    /** The host registers its commands here; the stand-in starts with an empty dispatcher. */
    public Commands(CommandSelection selection) {
        this.selection = selection;
    }

    public CommandDispatcher<CommandSource> getDispatcher() {
        return this.dispatcher;
    }

    public CommandSelection getSelection() {
        return this.selection;
    }

    public int performCommand(CommandSource source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return this.dispatcher.execute(this.dispatcher.parse(line, source));
        } catch (CommandSyntaxException e) {
            source.sendFailure(new LiteralText2(e.getMessage()));
            return 0;
        }
    }

    public static LiteralArgumentBuilder<CommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** The first error of a parse that did not reach the end of the input, or null. */
    public static <S> CommandSyntaxException getParseException(ParseResults<S> results) {
        if (!results.getReader().canRead()) {
            return null;
        }
        Map<?, CommandSyntaxException> exceptions = results.getExceptions();
        // Where the game falls back to an unknown-command or unknown-argument error, this stub
        // returns null.
        return exceptions.size() == 1 ? exceptions.values().iterator().next() : null;
    }

    public enum CommandSelection {
        ALL(true, true),
        DEDICATED(false, true),
        INTEGRATED(true, false);

        private final boolean includeIntegrated;
        private final boolean includeDedicated;

        CommandSelection(boolean includeIntegrated, boolean includeDedicated) {
            this.includeIntegrated = includeIntegrated;
            this.includeDedicated = includeDedicated;
        }

        public boolean includeIntegrated() {
            return this.includeIntegrated;
        }

        public boolean includeDedicated() {
            return this.includeDedicated;
        }
    }
}
