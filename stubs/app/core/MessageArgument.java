// Stand-in for the base game's chat message command argument: takes the rest of the input as the message text (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class MessageArgument implements ArgumentType<String> {
    public static MessageArgument message() {
        return new MessageArgument();
    }

    public static MessageArgument argument() {
        return new MessageArgument();
    }

    public static Component getMessage(CommandContext<CommandSource> context, String name) {
        return new LiteralText2(context.getArgument(name, String.class));
    }


    @Override
    public String parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }
}
