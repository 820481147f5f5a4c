// Stand-in for the base game's structure processor types: each names the codec of one kind of structure processor (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class LootItemFunctionType<P> {
    public static final LootItemFunctionType<Object> BLACKSTONE_REPLACE = register("blackstone_replace");
    public static final LootItemFunctionType<Object> BLOCK_IGNORE = register("block_ignore");
    public static final LootItemFunctionType<Object> BLOCK_AGE = register("block_age");
    public static final LootItemFunctionType<Object> BLOCK_ROT = register("block_rot");
    public static final LootItemFunctionType<Object> GRAVITY = register("gravity");
    public static final LootItemFunctionType<Object> JIGSAW_REPLACEMENT = register("jigsaw_replacement");
    public static final LootItemFunctionType<Object> NOP = register("nop");
    public static final LootItemFunctionType<Object> PROTECTED_BLOCKS = register("protected_blocks");
    private final String name;
    private final Codec<P> codec;

    public LootItemFunctionType(String name, Codec<P> codec) {
        this.name = name;
        this.codec = codec;
    }

    /** The host registers each kind with its codec; the stand-in keeps the name only. */
    private static LootItemFunctionType<Object> register(String name) {
        return new LootItemFunctionType<>(name, null);
    }

    public Codec<P> codec() {
        return this.codec;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
