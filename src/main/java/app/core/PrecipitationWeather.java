/*
 * Cauldron block that fills from weather and from fluid events. On a precipitation tick, one
 * random roll is tested against a rain or a snow threshold; rain turns it into a water cauldron
 * and snow into a powder snow cauldron. handleEvent turns it into a water or lava cauldron and
 * emits a level event and a FLUID_PLACE game event. The thresholds are unmasked at each call from
 * the public static longs at the end of the class.
 */
package app.core;

public class PrecipitationWeather extends AbstractCauldronBlock {
    private static final float DEFAULT_RAIN_CHANCE = 0.05F;
    private static final float DEFAULT_SNOW_CHANCE = 0.1F;

    public PrecipitationWeather(BlockProperties3.Properties2 properties) {
        super(properties, AbstractCauldronBlock.EMPTY_INTERACTIONS);
    }

    @Override
    public boolean canRainAt(CachedBlockState state) {
        return false;
    }

    protected static boolean shouldPrecipitate(Level level, Biome.Precipitation precipitation) {
        // the chances are kept as masked float bits
        if (precipitation == Biome.Precipitation.RAIN) {
            // nextFloat returns a value in [0,1), so the unmasked float acts directly as a
            // probability; the cast to int keeps only the low 32 bits of the XOR result.
            return level.getRandom().nextFloat() < Float.intBitsToFloat((int) (rainChance ^ 0x78216fc278cee84aL));
        } else if (precipitation == Biome.Precipitation.SNOW) {
            return level.getRandom().nextFloat() < Float.intBitsToFloat((int) (snowChance ^ 0x78216fc278cee84aL));
        } else {
            // Precipitation other than rain or snow never fills the cauldron.
            return false;
        }
    }

    @Override
    public void tickPrecipitation(CachedBlockState state, Level level, BlockPos pos, Biome.Precipitation precipitation) {
        // The chance is rolled once before the kind is checked, and a failed roll leaves the block
        // unchanged.
        if (shouldPrecipitate(level, precipitation)) {
            if (precipitation == Biome.Precipitation.RAIN) {
                level.setBlock(pos, Blocks.waterCauldron.defaultBlockState());
                level.gameEvent((Entity2)null, GameEvent.FLUID_PLACE, pos);
            } else if (precipitation == Biome.Precipitation.SNOW) {
                level.setBlock(pos, Blocks.powderSnowCauldron.defaultBlockState());
                level.gameEvent((Entity2)null, GameEvent.FLUID_PLACE, pos);
            }

        }
    }

    @Override
    protected boolean isEnabled(NatureFeature fluid) {
        // Every fluid is accepted here, but handleEvent changes the block only for water and lava.
        return true;
    }

    @Override
    protected void handleEvent(CachedBlockState state, Level level, BlockPos pos, NatureFeature fluid) {
        // Any other fluid leaves the empty cauldron untouched.
        if (fluid == Fluids.WATER) {
            level.setBlock(pos, Blocks.waterCauldron.defaultBlockState());
            level.levelEvent(1047, pos, 0);
            level.gameEvent((Entity2)null, GameEvent.FLUID_PLACE, pos);
        } else if (fluid == Fluids.LAVA) {
            level.setBlock(pos, Blocks.lavaCauldron.defaultBlockState());
            level.levelEvent(1046, pos, 0);
            level.gameEvent((Entity2)null, GameEvent.FLUID_PLACE, pos);
        }

    }

    /**
     * These are public and volatile, so writes from any thread change later rolls; they must hold
     * masked patterns XORed with the constant above, not raw float bits.
     */
    public static volatile long rainChance = 8656322838963299463L;
    public static volatile long snowChance = 8656322838954910855L;
}
