/*
 * Holds four double settings and a Codec that reads and writes them as the fields filling,
 * inner_layer, middle_layer and outer_layer. Every field shares one bounded double codec and has a
 * default. The bounds and the four defaults are not literals; the static block derives them by
 * XORing long constants with masks and reinterpreting the bits as doubles. CODEC is built once
 * during class initialization.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class LayerSettings {

    private static final Codec<Double> DOUBLE_RANGE_CODEC;
    public static final Codec<LayerSettings> CODEC;
    public final double filling;
    public final double innerLayer;
    public final double middleLayer;
    public final double outerLayer;
    public static volatile long fillingKeyBits;
    public static volatile long innerLayerKeyBits;
    public static volatile long middleLayerKeyBits;
    public static volatile long outerLayerKeyBits;
    public static volatile long outerLayerKeySeed;
    public static volatile long middleLayerKeySeed;
    public static volatile long innerLayerKeySeed;
    public static volatile long fillingKeySeed;
    public static volatile long rangeLowKeyBits;
    /**
     * This initializer runs before the static block below, because both follow textual order.
     * rangeHighKeyBits is therefore set before the range codec reads it.
     */
    public static volatile long rangeHighKeyBits = 8654059959917272429L;

    public LayerSettings(double filling, double innerLayer, double middleLayer, double outerLayer) {
        this.filling = filling;
        this.innerLayer = innerLayer;
        this.middleLayer = middleLayer;
        this.outerLayer = outerLayer;
    }

    // Range bounds and default values are stored as XOR-masked double bits.
    static {
        rangeLowKeyBits = 564110281389820182L;
        fillingKeySeed = -8254129717115681845L;
        innerLayerKeySeed = -970004089411098270L;
        middleLayerKeySeed = -972255889224783518L;
        outerLayerKeySeed = -965864620018566091L;
        // Each KeyBits value is its seed XORed with the first mask, and the defaults below XOR it
        // again with the second mask. A default's bits are therefore seed ^ first mask ^ second
        // mask, and the seeds must be assigned before these lines.
        outerLayerKeyBits = outerLayerKeySeed ^ 0x385065aeafccdd6dL;
        middleLayerKeyBits = middleLayerKeySeed ^ 0x385065aeafccdd6dL;
        innerLayerKeyBits = innerLayerKeySeed ^ 0x385065aeafccdd6dL;
        fillingKeyBits = fillingKeySeed ^ 0x385065aeafccdd6dL;
        // Both bounds use only the first mask. Codec.doubleRange produces a decode or encode error
        // for any value outside these bounds.
        DOUBLE_RANGE_CODEC = Codec.doubleRange(Double.longBitsToDouble(rangeLowKeyBits ^ 0x385065aeafccdd6dL), Double.longBitsToDouble(rangeHighKeyBits ^ 0x385065aeafccdd6dL));
        // orElse supplies a field's default when that field is missing or cannot be decoded. apply
        // then passes the four values to the constructor in group order, which must match the
        // constructor's parameter order. The defaults are computed once here, so later writes to
        // the public static fields do not change CODEC.
        CODEC = RecordCodecBuilder.create((instance) -> {
            return instance.group(
                            DOUBLE_RANGE_CODEC.fieldOf("filling").orElse(Double.longBitsToDouble(fillingKeyBits ^ 0x8ad8265cb5aced95L)).forGetter((settings) -> {
                                return settings.filling;
                            }),
                            DOUBLE_RANGE_CODEC.fieldOf("inner_layer").orElse(Double.longBitsToDouble(innerLayerKeyBits ^ 0x8ad8265cb5aced95L)).forGetter((settings) -> {
                                return settings.innerLayer;
                            }),
                            DOUBLE_RANGE_CODEC.fieldOf("middle_layer").orElse(Double.longBitsToDouble(middleLayerKeyBits ^ 0x8ad8265cb5aced95L)).forGetter((settings) -> {
                                return settings.middleLayer;
                            }),
                            DOUBLE_RANGE_CODEC.fieldOf("outer_layer").orElse(Double.longBitsToDouble(outerLayerKeyBits ^ 0x8ad8265cb5aced95L)).forGetter((settings) -> {
                                return settings.outerLayer;
                            }))
                    .apply(instance, LayerSettings::new);
        });
    }
}
