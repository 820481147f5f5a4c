/*
 * Builds a MutableText from an optional command source, an optional entity and a depth, and may
 * throw CommandSyntaxException.
 */
package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

public interface TargetFinder
{
    MutableText find(@Nullable CommandSource source, @Nullable Entity2 entity, int depth) throws CommandSyntaxException;
}
