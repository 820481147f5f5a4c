/*
 * Configuration holding a supplier for a starting weighted pool and a size, with a codec that
 * reads and writes them as start_pool and size.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

public class PoolConfig implements EntryProvider {
    public static final Codec<PoolConfig> CODEC;
    private final Supplier<WeightedElementPool> startPool;
    private final int size;

    public PoolConfig(Supplier<WeightedElementPool> supplier, int size) {
        this.startPool = supplier;
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }

    public Supplier<WeightedElementPool> getStartPool() {
        return this.startPool;
    }

    static {
        // The codec accepts sizes only from 0 to 7 inclusive, so decoding 8 fails while 7
        // succeeds.
        CODEC = RecordCodecBuilder.create(instance -> instance.group(WeightedElementPool.REFERENCE_CODEC.fieldOf("start_pool").forGetter(PoolConfig::getStartPool), Codec.intRange(0, 7).fieldOf("size").forGetter(PoolConfig::getSize)).apply(instance, PoolConfig::new));
    }
}
