// Stand-in for the base game's block state parser (reads "namespace:block[prop=value]{nbt}" from a command reader; host class, not rebuilt): the stand-in reads the block name and skips the properties and NBT, giving the block's default state.
package app.core;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import javax.annotation.Nullable;

public class BlockStateParser {
    private static final SimpleCommandExceptionType UNKNOWN_BLOCK = new SimpleCommandExceptionType((Message) () -> "Unknown block");
    private final StringReader reader;
    private final boolean forTesting;
    private boolean allowNbt;
    private boolean allowTags = true;
    @Nullable
    private CachedBlockState state;

    public BlockStateParser(StringReader reader, boolean forTesting) {
        this.reader = reader;
        this.forTesting = forTesting;
    }

    public BlockStateParser allowTags(boolean allowTags) {
        this.allowTags = allowTags;
        return this;
    }

    public void setAllowNbt(boolean allowNbt) {
        this.allowNbt = allowNbt;
    }

    /** Reads the state; the properties and NBT that may follow the name are skipped. */
    public CachedBlockState parse() throws CommandSyntaxException {
        int start = this.reader.getCursor();
        ResourceLocation id = ResourceLocation.read(this.reader);
        if (!Registries.BLOCK.containsKey(id)) {
            this.reader.setCursor(start);
            throw UNKNOWN_BLOCK.createWithContext(this.reader);
        }
        this.state = Registries.BLOCK.get(id).defaultBlockState();
        this.skipBracketed('[', ']');
        this.skipBracketed('{', '}');
        return this.state;
    }

    public BlockStateParser parse(boolean allowNbt) throws CommandSyntaxException {
        this.allowNbt = allowNbt;
        this.parse();
        return this;
    }

    @Nullable
    public CachedBlockState getState() {
        return this.state;
    }

    /** The state's block name (its properties are not written by the stand-in). */
    public static String format(CachedBlockState state) {
        return String.valueOf(Registries.BLOCK.getKey(state.getBlock()));
    }

    private void skipBracketed(char open, char close) {
        if (!this.reader.canRead() || this.reader.peek() != open) {
            return;
        }
        int depth = 0;
        while (this.reader.canRead()) {
            char c = this.reader.read();
            if (c == open) {
                ++depth;
            } else if (c == close && --depth == 0) {
                return;
            }
        }
    }
}
