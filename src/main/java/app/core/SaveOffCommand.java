/*
 * Registers the save-off command for sources with permission level 4. The command sets noSave on
 * each level the server returns.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class SaveOffCommand {
    private static final SimpleCommandExceptionType alreadyOff = new SimpleCommandExceptionType(new TranslatableText("commands.save.alreadyOff"));

    public static void register(CommandDispatcher<CommandSource> commandDispatcher) {
        commandDispatcher.register((LiteralArgumentBuilder)((LiteralArgumentBuilder)Commands.literal("save-off").requires(commandSource -> commandSource.hasPermission(4))).executes(commandContext -> {
            CommandSource commandSource = (CommandSource)commandContext.getSource();
            // Tracks whether any level changed. Levels that are null or already have saving off
            // are skipped, and if every level was skipped the command fails with the alreadyOff
            // error instead of reporting success.
            boolean disabledAny = false;
            for (ServerLevel serverLevel : commandSource.getServer().getAllLevels()) {
                if (serverLevel == null || serverLevel.noSave) continue;
                serverLevel.noSave = true;
                disabledAny = true;
            }
            if (!disabledAny) {
                throw alreadyOff.create();
            }
            commandSource.sendSuccess(new TranslatableText("commands.save.disabled"), true);
            return 1;
        }));
    }
}
