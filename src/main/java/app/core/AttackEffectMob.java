/*
 * A zombie-based mob whose successful melee hits also give a living target an on-hit effect, which
 * lasts longer on harder difficulties. Its extra attribute value and its eye height are not
 * written as literals. Each one comes from a static long key XORed with a fixed mask and read back
 * as floating-point bits.
 */
package app.core;

import javax.annotation.Nullable;

public class AttackEffectMob extends Zombie {

    public static volatile long ATTRIBUTE_VALUE_KEY;
    public static volatile long EYE_HEIGHT_KEY = -6104222539643174224L;

    static {
        ATTRIBUTE_VALUE_KEY = 3171585601463726623L;
    }

    public AttackEffectMob(EntityType<? extends AttackEffectMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // The mob starts from the spider attribute set and adds OVERRIDDEN_ATTRIBUTE. Its value is
        // ATTRIBUTE_VALUE_KEY XOR the mask, with the resulting bits read as a double.
        return Zombie.createSpiderAttributes().add(Attributes.OVERRIDDEN_ATTRIBUTE, Double.longBitsToDouble(ATTRIBUTE_VALUE_KEY ^ 0x6c2bbc4cfdfd321fL));
    }

    @Override
    public boolean doHurtTarget(Entity2 target) {
        if (super.doHurtTarget(target)) {
            if (target instanceof LivingEntity) {
                // The effect length is 0 seconds on any difficulty except NORMAL (7) and HARD
                // (15). It is multiplied by 20 ticks per second, so HARD gives 300 ticks.
                int i = 0;
                if (this.level.getDifficulty() == Difficulty.NORMAL) {
                    i = 7;
                } else if (this.level.getDifficulty() == Difficulty.HARD) {
                    i = 15;
                }

                if (i > 0) {
                    ((LivingEntity)target).addEffectWithSource(new MobEffectInstance(MobEffects.ON_HIT_EFFECT, i * 20, 0), this);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable worldIn, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker spawnDataIn, @Nullable NbtCompound dataTag) {
        // Hands back the given spawn data unchanged and never calls the superclass spawn setup.
        return spawnDataIn;
    }

    @Override
    protected float getEyeHeight(Pose pose, BoxSize size) {
        // The eye height is the same for every pose and size. It is the key XOR the mask, read as
        // float bits.
        return Float.intBitsToFloat((int) (EYE_HEIGHT_KEY ^ 0xab4971f12844a4d6L));
    }
}
