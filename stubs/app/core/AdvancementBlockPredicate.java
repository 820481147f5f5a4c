// Stand-in for the base game's location-check block predicate of advancements and loot: it matches one block when a block is set, else every position (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import javax.annotation.Nullable;

public class AdvancementBlockPredicate {
    public static final AdvancementBlockPredicate ANY = new AdvancementBlockPredicate(null);
    @Nullable
    private final Block2 block;

    public AdvancementBlockPredicate(@Nullable Block2 block) {
        this.block = block;
    }

    public boolean matches(ServerLevel level, BlockPos pos) {
        return this.block == null || level.getBlockState(pos).getBlock() == this.block;
    }

    public JsonElement serialize() {
        return JsonNull.INSTANCE;
    }

    /** Reads the "block" field; the stand-in keeps no conditions, so every input reads as ANY. */
    public static AdvancementBlockPredicate deserialize(JsonElement json) {
        return ANY;
    }

    public static class Builder {
        @Nullable
        private Block2 block;

        public static Builder create() {
            return new Builder();
        }

        public Builder block(Block2 block) {
            this.block = block;
            return this;
        }

        public AdvancementBlockPredicate build() {
            return new AdvancementBlockPredicate(this.block);
        }
    }
}
