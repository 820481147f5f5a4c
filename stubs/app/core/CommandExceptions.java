// Stand-in for the base game's entity argument type: parses a selector and finds the entities or players it names, with its errors (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;

public class CommandExceptions implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType TOO_MANY_ENTITIES = new SimpleCommandExceptionType(new TranslatableText("argument.entity.toomany"));
    public static final SimpleCommandExceptionType TOO_MANY_PLAYERS = new SimpleCommandExceptionType(new TranslatableText("argument.player.toomany"));
    public static final SimpleCommandExceptionType PLAYERS_ONLY = new SimpleCommandExceptionType(new TranslatableText("argument.player.entities"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new TranslatableText("argument.entity.notfound.entity"));
    public static final SimpleCommandExceptionType NO_SINGLE_PLAYER = new SimpleCommandExceptionType(new TranslatableText("argument.entity.notfound.player"));
    public static final SimpleCommandExceptionType SELECTOR_NOT_ALLOWED = new SimpleCommandExceptionType(new TranslatableText("argument.entity.selector.not_allowed"));
    private final boolean single;
    private final boolean playersOnly;

    protected CommandExceptions(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static CommandExceptions entity() {
        return new CommandExceptions(true, false);
    }

    public static CommandExceptions entities() {
        return new CommandExceptions(false, false);
    }

    public static CommandExceptions player() {
        return new CommandExceptions(true, true);
    }

    public static CommandExceptions players() {
        return new CommandExceptions(false, true);
    }

    public static Entity2 getEntity(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    public static Collection<? extends Entity2> getEntities(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        Collection<? extends Entity2> entities = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (entities.isEmpty()) {
            throw NO_ENTITIES_FOUND.create();
        }
        return entities;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) {
            // An empty player result throws the entities-not-found error here, while the game's
            // argument throws its player-not-found error, the text NO_SINGLE_PLAYER carries in
            // this stub.
            throw NO_ENTITIES_FOUND.create();
        }
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = new EntitySelectorParser(reader).parse();
        if (selector.getMaxResults() > 1 && this.single) {
            throw this.playersOnly ? TOO_MANY_PLAYERS.createWithContext(reader) : TOO_MANY_ENTITIES.createWithContext(reader);
        }
        if (this.playersOnly && !selector.getPlayersOnly() && !selector.getSenderOnly()) {
            throw PLAYERS_ONLY.createWithContext(reader);
        }
        return selector;
    }
}
