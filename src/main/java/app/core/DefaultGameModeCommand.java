/*
 * Registers the defaultgamemode command, which needs permission level 2 and has one literal
 * subcommand per GameType value. Running a subcommand sets the server's default game type, moves
 * online players to any forced game type, and sends a success message.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class DefaultGameModeCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> literalargumentbuilder = Commands.literal("defaultgamemode").requires((source) -> {
            return source.hasPermission(2);
        });
        // Each loop pass captures its own gametype in the lambda, so every subcommand applies the
        // mode it is named after.
        GameType[] gameTypes = GameType.values();
        int count = gameTypes.length;

        for(int index = 0; index < count; ++index) {
            GameType gametype = gameTypes[index];
            literalargumentbuilder.then(Commands.literal(gametype.getName()).executes((context) -> {
                return setGameMode(context.getSource(), gametype);
            }));
        }

        dispatcher.register(literalargumentbuilder);
    }

    private static int setGameMode(CommandSource source, GameType gameType) {
        int i = 0;
        Server minecraftserver = source.getServer();
        minecraftserver.setDefaultGameType(gameType);
        // Players change only when the server reports a forced game type, and they get that forced
        // type, not the new default. The result counts players whose setGameMode returned true, so
        // it is 0 when no type is forced.
        GameType gametype = minecraftserver.getForcedGameType();
        if (gametype != null) {
            for (ServerPlayer serverplayer : minecraftserver.getPlayerList().getPlayers()) {
                if (serverplayer.setGameMode(gametype)) {
                    ++i;
                }
            }
        }

        source.sendSuccess(new TranslatableText("commands.defaultgamemode.success", gameType.getDisplayName()), true);
        return i;
    }
}
