/*
 * Registers the list command. The bare form shows each online player's display name, and a uuids
 * subcommand shows each name with its profile id. Both routes build a per-player text function and
 * pass it to sendPlayerList. That method joins the players' texts, sends one success message with
 * the online count and the maximum, and returns the online count as the command result.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.function.Function;

public class ListCommand {
    public static void register(CommandDispatcher<CommandSource> commandSourceStackCommandDispatcher) {
        commandSourceStackCommandDispatcher.register(
                Commands.literal("list")
                    .executes(commandContext -> {
                    return executeList(commandContext.getSource());
                })
                .then(Commands.literal("uuids")
                        .executes(commandContext -> {
                            return executeListUuids(commandContext.getSource());
                        }))
        );
    }

    private static int executeList(CommandSource source) {
        return sendPlayerList(source, PlayerEntity::getDisplayName);
    }

    private static int executeListUuids(CommandSource source) {
        // The translation gets the player's name and profile id as its two arguments.
        return sendPlayerList(source, playerL -> new TranslatableText("commands.list.nameAndId", playerL.getName(), playerL.getGameProfile().getId()));
    }

    private static int sendPlayerList(CommandSource commandSourceStack, Function<ServerPlayer, Component> componentFunction) {
        PlayerList playerList = commandSourceStack.getServer().getPlayerList();
        List<ServerPlayer> list = playerList.getPlayers();
        Component component = ComponentUtils.joinWithSeparator(list, componentFunction);
        commandSourceStack.sendSuccess(
            new TranslatableText(
                "commands.list.players",
                list.size(),
                playerList.getMaxPlayers(),
                component
            ),
            false
        );
        // Example: with 3 of 20 slots used, the message gets 3, 20 and the joined names, and the
        // command returns 3; an empty server returns 0.
        return list.size();
    }
}
