/*
 * Three selectors pick a biome's grass, foliage or water color. Each is passed with a mob and a
 * position to Mob.getBrightnessAt, and the public getters differ only in which selector they pass.
 */
package app.core;

public class ValueSelectors
{
    public static final DoubleDoubleIntFunction SIZE_GETTER = Biome::getGrassColor;
    public static final DoubleDoubleIntFunction LEVEL_GETTER = (entry, x, y) -> entry.getFoliageColor();
    public static final DoubleDoubleIntFunction HEALTH_GETTER = (entry, x, y) -> entry.getWaterColor();

    private static int computeStat(Mob mob, BlockPos pos, DoubleDoubleIntFunction selector)
    {
        return mob.getBrightnessAt(pos, selector);
    }

    public static int getStat(Mob mob, BlockPos pos) {
        return computeStat(mob, pos, SIZE_GETTER);
    }

    public static int getLevelStat(Mob mob, BlockPos pos) {
        return computeStat(mob, pos, LEVEL_GETTER);
    }

    public static int getHealthStat(Mob mob, BlockPos pos) {
        return computeStat(mob, pos, HEALTH_GETTER);
    }
}
