// Replacement for the command library's command callback (brigadier's Command; not served by Maven Central), written from its callers. Named CommandAction because no file names it and the name Command is the first commit's app.core.Command.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs (the callers' executes(context -> ...) lambdas); the int is the command's result. */
@FunctionalInterface
public interface CommandAction<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
