// Stand-in for the base game's particle command argument (reads a particle id, then that particle's own options) (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class ParticleArgument {
    private static final SimpleCommandExceptionType UNKNOWN_PARTICLE = new SimpleCommandExceptionType(() -> "Unknown particle");

    public static ArgumentTypes parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) {
            reader.skip();
        }
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        CodecHolder<?> type = id == null ? null : Registries.PARTICLE_TYPE.get(id);
        if (type == null) {
            reader.setCursor(start);
            // The unknown-id error here has a fixed text and points at the id's start; the base
            // game's error names the missing id.
            throw UNKNOWN_PARTICLE.createWithContext(reader);
        }
        return readOptions(reader, type);
    }

    private static <T extends ArgumentTypes> T readOptions(StringReader reader, CodecHolder<T> type) throws CommandSyntaxException {
        return type.getDeserializer().fromCommand(type, reader);
    }

    private static boolean isIdChar(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }
}
