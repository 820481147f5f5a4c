// Replacement for the command library's dispatcher (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds a command tree; parses input against it (words separated by single spaces), runs the
 * parsed command, lists completions at a cursor and describes the usage of a node's children.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a top-level command (a same-named one is merged into) and returns its node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseChildren(root, command, new CommandContextBuilder<>(source, root, command.getCursor()));
    }

    /**
     * Tries each child the source may use (fixed words first) at the reader's cursor. A child
     * that fits and is followed by more input parses on; the result that reads the most (all of
     * the input, without errors) wins. When no child fits, the errors per child are returned.
     */
    private ParseResults<S> parseChildren(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        List<CommandNode<S>> children = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) {
                children.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                children.add(child);
            }
        }
        for (CommandNode<S> child : children) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            CommandContextBuilder<S> branch = context.copy();
            StringReader branchReader = new StringReader(reader);
            try {
                child.parse(branchReader, branch);
                if (branchReader.canRead() && branchReader.peek() != ' ') {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(branchReader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            branch.withCommand(child.getCommand());
            ParseResults<S> result;
            if (branchReader.canRead(child.getRedirect() == null ? 2 : 1)) {
                branchReader.skip();
                if (child.getRedirect() != null) {
                    CommandContextBuilder<S> redirected = new CommandContextBuilder<>(branch.getSource(), child.getRedirect(), branchReader.getCursor());
                    ParseResults<S> inner = parseChildren(child.getRedirect(), branchReader, redirected);
                    branch.withChild(inner.getContext());
                    result = new ParseResults<>(branch, inner.getReader(), inner.getExceptions());
                } else {
                    result = parseChildren(child, branchReader, branch);
                }
            } else {
                result = new ParseResults<>(branch, branchReader, Collections.emptyMap());
            }
            if (best == null || isBetter(result, best)) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(context, reader, errors);
    }

    private static boolean isBetter(ParseResults<?> a, ParseResults<?> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) {
            return !a.getReader().canRead();
        }
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    /**
     * Runs a parsed command and returns its result. Input left unread fails (with the single
     * error found, or as an unknown command or argument), as does a node without a command.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getRange().isEmpty()) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        while (context.getChild() != null) {
            context = context.getChild();
        }
        if (context.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    /** Completions for the node being typed at the cursor, from every child of the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> context = parse.getContext();
        SuggestionContext<S> nodeBefore = context.findSuggestionContext(cursor);
        int start = Math.min(nodeBefore.startPos, cursor);
        String fullInput = parse.getReader().getString();
        String truncated = fullInput.substring(0, cursor);
        CommandContext<S> built = context.getLastChild().build(truncated);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> node : nodeBefore.parent.getChildren()) {
            if (!node.canUse(context.getSource())) {
                continue;
            }
            try {
                futures.add(node.listSuggestions(built, new SuggestionsBuilder(truncated, start)));
            } catch (CommandSyntaxException e) {
                futures.add(Suggestions.empty());
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(done -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.add(future.join());
            }
            return Suggestions.merge(fullInput, all);
        });
    }

    /** Each child of the node that the source may use, with a short usage line, e.g. "give <targets> <item> [<count>]". */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> result = new LinkedHashMap<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                result.put(child, usage(child, source));
            }
        }
        return result;
    }

    /** The node's text, then what may follow: a redirect, one child (followed further), or a choice of children. */
    private String usage(CommandNode<S> node, S source) {
        String self = node.getUsageText();
        if (node.getRedirect() != null) {
            return self + " -> " + (node.getRedirect() == root ? "..." : node.getRedirect().getUsageText());
        }
        List<CommandNode<S>> usable = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                usable.add(child);
            }
        }
        if (usable.isEmpty()) {
            return self;
        }
        boolean optional = node.getCommand() != null;
        String rest;
        if (usable.size() == 1) {
            rest = usage(usable.get(0), source);
        } else {
            List<String> names = new ArrayList<>();
            for (CommandNode<S> child : usable) {
                names.add(child.getUsageText());
            }
            rest = String.join("|", names);
            if (!optional) {
                rest = "(" + rest + ")";
            }
        }
        return self + " " + (optional ? "[" + rest + "]" : rest);
    }
}
