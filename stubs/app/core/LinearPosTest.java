// Stand-in for the base game's position rule that passes with a chance rising linearly with the distance between two positions (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class LinearPosTest extends Predicate2 {
    public static final Codec<LinearPosTest> CODEC = RecordCodecBuilder.<LinearPosTest>create(instance -> instance.group(
            Codec.FLOAT.fieldOf("min_chance").orElse(0.0F).forGetter(test -> test.minChance),
            Codec.FLOAT.fieldOf("max_chance").orElse(0.0F).forGetter(test -> test.maxChance),
            Codec.INT.fieldOf("min_dist").orElse(0).forGetter(test -> test.minDist),
            Codec.INT.fieldOf("max_dist").orElse(0).forGetter(test -> test.maxDist)
    ).apply(instance, LinearPosTest::new));
    private final float minChance;
    private final float maxChance;
    private final int minDist;
    private final int maxDist;

    public LinearPosTest(float minChance, float maxChance, int minDist, int maxDist) {
        this.minChance = minChance;
        this.maxChance = maxChance;
        this.minDist = minDist;
        this.maxDist = maxDist;
    }

    static float chance(int distance, float minChance, float maxChance, int minDist, int maxDist) {
        // The host does not branch here: it divides by the span and clamps, so minDist 10, maxDist
        // 5, distance 0 gives (0-10)/(5-10) = 2, thus maxChance where this stub gives minChance.
        if (maxDist <= minDist) {
            return distance >= maxDist ? maxChance : minChance;
        }
        float progress = Math.max(0.0F, Math.min(1.0F, (float) (distance - minDist) / (float) (maxDist - minDist)));
        return minChance + progress * (maxChance - minChance);
    }

    @Override
    public boolean test(BlockPos localPos, BlockPos relativePos, BlockPos structurePos, Random random) {
        int distance = Math.abs(relativePos.getX() - structurePos.getX()) + Math.abs(relativePos.getY() - structurePos.getY()) + Math.abs(relativePos.getZ() - structurePos.getZ());
        return random.nextFloat() <= chance(distance, this.minChance, this.maxChance, this.minDist, this.maxDist);
    }

    @Override
    protected RuleTestType<?> getType() {
        return RuleTestType.LINEAR_POS_TEST;
    }
}
