// Stand-in for the base game's entity selector parser: reads @p, @a, @r, @s, @e or a player name into a selector (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Reads one entity target from the reader. After '@', a type letter sets the selector's limit,
 * player-only, self and order flags, and a following bracket block is skipped. Otherwise an
 * unquoted name of 1 to 16 characters gives a one-player selector. suggest offers the @ kinds that
 * match the rest of the input.
 */
public class EntitySelectorParser {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new TranslatableText("argument.entity.invalid"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(type -> new TranslatableText("argument.entity.selector.unknown", type));
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = new SimpleCommandExceptionType(new TranslatableText("argument.entity.selector.missing"));
    private static final BiConsumer<Vec32, List<? extends Entity2>> ORDER_ARBITRARY = (pos, list) -> {
    };
    private static final BiConsumer<Vec32, List<? extends Entity2>> ORDER_RANDOM = (pos, list) -> Collections.shuffle(list);
    private final StringReader reader;

    public EntitySelectorParser(StringReader reader) {
        this.reader = reader;
    }

    public StringReader getReader() {
        return this.reader;
    }

    /** Options in brackets after a selector are read past; the stand-in does not apply them. */
    public EntitySelector parse() throws CommandSyntaxException {
        if (this.reader.canRead() && this.reader.peek() == '@') {
            this.reader.skip();
            if (!this.reader.canRead()) {
                throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(this.reader);
            }
            int start = this.reader.getCursor();
            char type = this.reader.read();
            EntitySelector selector;
            switch (type) {
                case 'p':
                    // Here @p takes players in arbitrary order, while the game sorts them by
                    // distance to pick the nearest.
                    selector = selector(1, true, false, ORDER_ARBITRARY, true);
                    break;
                case 'a':
                    selector = selector(Integer.MAX_VALUE, true, false, ORDER_ARBITRARY, true);
                    break;
                case 'r':
                    selector = selector(1, true, false, ORDER_RANDOM, true);
                    break;
                case 's':
                    selector = selector(1, false, true, ORDER_ARBITRARY, true);
                    break;
                case 'e':
                    selector = selector(Integer.MAX_VALUE, false, false, ORDER_ARBITRARY, true);
                    break;
                default:
                    this.reader.setCursor(start);
                    throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(this.reader, "@" + type);
            }
            if (this.reader.canRead() && this.reader.peek() == '[') {
                int depth = 0;
                while (this.reader.canRead()) {
                    char c = this.reader.read();
                    if (c == '[') {
                        depth++;
                    } else if (c == ']' && --depth == 0) {
                        break;
                    }
                }
            }
            return selector;
        }
        int start = this.reader.getCursor();
        String name = this.reader.readUnquotedString();
        // Only a name is read here, but the game's parser also accepts a UUID at this point.
        if (name.isEmpty() || name.length() > 16) {
            this.reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(this.reader);
        }
        return new EntitySelector(1, true, false, e -> true, Range.DoubleRange.ANY, Function.identity(), null, ORDER_ARBITRARY,
                false, name, null, null, false);
    }

    /** Suggests the selector kinds where the input starts, then lets the caller add its own (player names). */
    public CompletableFuture<Suggestions> suggest(SuggestionsBuilder builder, Consumer<SuggestionsBuilder> more) {
        SuggestionsBuilder offset = builder.createOffset(this.reader.getCursor());
        if (!this.reader.canRead() || this.reader.peek() == '@') {
            String typed = this.reader.getRemaining();
            for (String kind : new String[]{"@p", "@a", "@r", "@s", "@e"}) {
                if (kind.startsWith(typed)) {
                    offset.suggest(kind);
                }
            }
        }
        more.accept(offset);
        return offset.buildFuture();
    }

    public EntitySelector build() throws CommandSyntaxException {
        return this.parse();
    }

    private static EntitySelector selector(int max, boolean playersOnly, boolean self, BiConsumer<Vec32, List<? extends Entity2>> order, boolean requiresOp) {
        return new EntitySelector(max, playersOnly, self, e -> true, Range.DoubleRange.ANY, Function.identity(), null, order,
                false, null, null, null, requiresOp);
    }
}
