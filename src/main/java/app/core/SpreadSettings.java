/*
 * Immutable holder of three ints, distance, spread and count, with a codec that reads and writes
 * them as named fields. The constructor accepts any ints, so range checks apply only to values
 * passing through the codec.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SpreadSettings {
    /**
     * distance and spread must lie in 0..1023 and count in 1..4095, so for example a count of 0 is
     * rejected; the constructor receives the fields in group order.
     */
    public static final Codec<SpreadSettings> SPREAD_CODEC = RecordCodecBuilder.create(instance -> {
        return instance.group(Codec.intRange(0, 1023).fieldOf("distance").forGetter(SpreadSettings::getDistance), Codec.intRange(0, 1023).fieldOf("spread").forGetter(SpreadSettings::getSpread), Codec.intRange(1, 4095).fieldOf("count").forGetter(SpreadSettings::getCount)).apply(instance, SpreadSettings::new);
    });
    private final int distance;
    private final int spread;
    private final int count;

    public SpreadSettings(int distance, int spread, int count) {
		this.distance = distance;
		this.spread = spread;
		this.count = count;
	}

    public int getDistance() {
        return this.distance;
    }

    public int getSpread() {
        return this.spread;
    }

    public int getCount() {
        return this.count;
    }
}
