/*
 * Makes a mob jump at random while it is deep enough in water or in lava. canStart gates the
 * behaviour, canContinue repeats the same test, and each tick jumps when a random float falls
 * below the chance.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class ChanceAction extends BehaviorTask<MobEntity> {
    /* Chance to jump while swimming, kept XOR-masked with xorKey */
    private final float encodedChance;
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    
    public ChanceAction(float chance) {
        super(ImmutableMap.of());

        // Flips the float's raw bits with the key's low 32 bits; decodeChance applies the same XOR
        // to get the exact value back.
        this.encodedChance = Float.intBitsToFloat(
            Float.floatToRawIntBits(chance) ^ (int) xorKey
        );
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity entity) {
        // && binds tighter than ||, so lava alone is enough, while water also needs the fluid
        // height above the jump threshold.
        return entity.isInWater() && entity.getFluidHeight(FluidTags.WATER) > entity.getFluidJumpThreshold() || entity.isInLava();
    }

    @Override
    protected boolean canContinue(ServerLevel level, MobEntity entity, long gameTime) {
        return this.canStart(level, entity);
    }

    @Override
    protected void onTick(ServerLevel level, MobEntity entity, long gameTime) {
        float chance = decodeChance(this);
        // Example: if nextFloat is uniform on [0, 1), a chance of 0.3 jumps on about three ticks
        // in ten.
        if (entity.getRandomSource().nextFloat() < chance) {
            entity.getJumpControl().jump();
        }
    }

    public static float decodeChance(ChanceAction action) {
        return Float.intBitsToFloat(
            Float.floatToRawIntBits(action.encodedChance) ^ (int) xorKey
        );
    }
}
