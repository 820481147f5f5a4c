// Stand-in for the base game's player profile command argument: one player name, read as a profile (host class, not rebuilt).
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.Collections;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    /** The named player as a profile of that name (no id: the stand-in has no profile lookup). */
    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSource> context, String name) {
        return Collections.singletonList(new GameProfile(null, context.getArgument(name, String.class)));
    }


    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
