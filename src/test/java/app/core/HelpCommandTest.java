/*
 * Registers /help on a Brigadier dispatcher and runs it as a command source. The source's player
 * tracker appends each message it receives to a list as plain text. Run with no argument, help
 * lists the root usage. Run as "help help", it lists the usage found under the parsed help node.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The command library's dispatcher parses and runs the command tree that /help registers. */
class HelpCommandTest {
    @Test
    void helpListsUsagesFromTheRootOrUnderTheParsedCommand() throws CommandSyntaxException {
        List<String> chat = new ArrayList<>();
        // Every message sent to this tracker ends up in chat as its plain string.
        PlayerTracker player = new PlayerTracker() {
            @Override
            public void onPlayerEvent(Component message, UUID uuid) {
                chat.add(message.getString());
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public boolean isLocked() {
                return false;
            }
        };
        CommandSource source = new CommandSource(player, null, null, null, 4, "tester", new LiteralText2("tester"), null, null);
        CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
        HelpCommand.register(dispatcher);

        // execute returns the command's result, 1 here, and the root usage shows help's argument
        // as optional.
        assertEquals(1, dispatcher.execute(dispatcher.parse("help", source)));
        assertEquals(List.of("/help [<command>]"), chat);

        chat.clear();
        // With help already parsed, the usage is listed from that node, so the argument appears as
        // required.
        assertEquals(1, dispatcher.execute(dispatcher.parse("help help", source)));
        assertEquals(List.of("/help <command>"), chat);
    }
}
