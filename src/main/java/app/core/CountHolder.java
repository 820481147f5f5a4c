/*
 * Config holding one integer provider as its count; CODEC reads and writes it as the "count" field
 * using a provider codec built for the range 0 to 256, and a plain int becomes a constant
 * provider.
 */
package app.core;

import com.mojang.serialization.Codec;

public class CountHolder implements EntryProvider {
    public static final Codec<CountHolder> CODEC = IntProvider2.createRange(0, 256).fieldOf("count").xmap(CountHolder::new, CountHolder::getCount).codec();
    private final IntProvider2 count;

    public CountHolder(int i) {
        this.count = ConstantInt2.of(i);
    }

    public CountHolder(IntProvider2 count) {
        this.count = count;
    }

    public IntProvider2 getCount() {
        return this.count;
    }
}
