/*
 * Wraps one ResourceLocation; CODEC converts by mapping the location to a new holder and the
 * holder back to its id.
 */
package app.core;

import com.mojang.serialization.Codec;

public class IdentifierHolder {
    public static final Codec<IdentifierHolder> CODEC = ResourceLocation.CODEC.xmap(IdentifierHolder::new, (holder) -> {
        return holder.id;
    });
    private final ResourceLocation id;

    public IdentifierHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return this.id;
    }
}
