// Stand-in for the base game's block-predicate command argument (host class, not rebuilt): reads a block id; the compiled predicate matches that block (no states, tags or NBT).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class PredicateParser implements ArgumentType<PredicateParser.ParsedPredicate> {
    public static PredicateParser create() {
        return new PredicateParser();
    }

    @Override
    public ParsedPredicate parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.read(reader);
        return new ParsedPredicate() {
            @Override
            public Predicate<DeferredBlockLookup> compile(RegistryDataMap tags) {
                return target -> id.equals(Registries.BLOCK.getKey(target.getState().getBlock()));
            }

            @Override
            public boolean needsRecheck() {
                return false;
            }
        };
    }

    /** A parsed predicate: made into a test once the tags are known; needsRecheck when it reads block entity data. */
    public interface ParsedPredicate {
        Predicate<DeferredBlockLookup> compile(RegistryDataMap tags);

        boolean needsRecheck();
    }
}
