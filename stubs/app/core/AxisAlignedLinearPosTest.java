// Stand-in for the base game's position rule that passes with a chance rising linearly with the distance along one axis (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class AxisAlignedLinearPosTest extends Predicate2 {
    public static final Codec<AxisAlignedLinearPosTest> CODEC = RecordCodecBuilder.<AxisAlignedLinearPosTest>create(instance -> instance.group(
            Codec.FLOAT.fieldOf("min_chance").orElse(0.0F).forGetter(test -> test.minChance),
            Codec.FLOAT.fieldOf("max_chance").orElse(0.0F).forGetter(test -> test.maxChance),
            Codec.INT.fieldOf("min_dist").orElse(0).forGetter(test -> test.minDist),
            Codec.INT.fieldOf("max_dist").orElse(0).forGetter(test -> test.maxDist),
            Codec.STRING.xmap(Direction.Axis::byName, Direction.Axis::getName).fieldOf("axis").orElse(Direction.Axis.Y).forGetter(test -> test.axis)
    ).apply(instance, AxisAlignedLinearPosTest::new));
    private final float minChance;
    private final float maxChance;
    private final int minDist;
    private final int maxDist;
    private final Direction.Axis axis;

    public AxisAlignedLinearPosTest(float minChance, float maxChance, int minDist, int maxDist, Direction.Axis axis) {
        this.minChance = minChance;
        this.maxChance = maxChance;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.axis = axis;
    }

    @Override
    public boolean test(BlockPos localPos, BlockPos relativePos, BlockPos structurePos, Random random) {
        int distance = Math.abs(this.axis.choose(relativePos.getX(), relativePos.getY(), relativePos.getZ()) - this.axis.choose(structurePos.getX(), structurePos.getY(), structurePos.getZ()));
        return random.nextFloat() <= LinearPosTest.chance(distance, this.minChance, this.maxChance, this.minDist, this.maxDist);
    }

    @Override
    protected RuleTestType<?> getType() {
        return RuleTestType.AXIS_ALIGNED_LINEAR_POS_TEST;
    }
}
