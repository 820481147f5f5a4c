/*
 * Contract for handling a command: run it against an NbtCompound, parse its arguments, and build a
 * Component result three ways.
 */
package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface CommandHandler {
    void execute(NbtCompound tag) throws CommandSyntaxException;

    NbtCompound parseArgs() throws CommandSyntaxException;

    Component createResult();

    Component createResult(Tag tag);

    Component createResult(TagPathArgument.TagPath path, double scale, int value);
}
