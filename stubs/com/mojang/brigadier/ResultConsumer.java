// Replacement for the command library's result callback (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Told the outcome of every command the dispatcher runs. */
@FunctionalInterface
public interface ResultConsumer<S> {
    void onCommandComplete(CommandContext<S> context, boolean success, int result);
}
