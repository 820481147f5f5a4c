package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Both execute and parseArgs may fail with a command syntax exception.
 */
public interface CommandHandler {
    void execute(CompoundTag tag) throws CommandSyntaxException;

    CompoundTag parseArgs() throws CommandSyntaxException;

    Component2 createResult();

    Component2 createResult(Tag tag);

    Component2 createResult(TagPathArgument.TagPath path, double scale, int value);
}
