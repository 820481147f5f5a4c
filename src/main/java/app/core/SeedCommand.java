/*
 * Registers a seed command that reports the level's seed as green bracketed chat text. Clicking
 * the text copies the seed, shift-inserting puts it into the chat box, and hovering shows a hint.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;

public class SeedCommand {
    public SeedCommand() {
    }

    public static void register(CommandDispatcher<CommandSource> dispatcher, boolean dedicated) {
        dispatcher.register(Commands.literal("seed").requires((commandSource) -> {
            // Permission level 2 is required only on a dedicated server; otherwise anyone may run
            // the command.
            return !dedicated || commandSource.hasPermission(2);
        }).executes((context) -> {
            long l = context.getSource().getLevel().getSeedValue();
            MutableText mutableText = ComponentUtils.squareBracketed(new LiteralText2(String.valueOf(l)).styleWith((style) -> {
                return style.withColorOrFormat(ChatFormatting.GREEN)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, String.valueOf(l)))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new TranslatableText("chat.copy.click")))
                        .withInsertion(String.valueOf(l));
            }));
            context.getSource().sendSuccess(new TranslatableText("commands.seed.success", mutableText), false);
            // The command result is the seed cast to int, which keeps only its low 32 bits: seed
            // 4294967297 returns 1.
            return (int)l;
        }));
    }
}
