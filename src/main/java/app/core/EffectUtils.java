/*
 * Static helpers over a living entity's mob effects. They test for SPEED or HASTE and for STRENGTH
 * or LEVITATION, return the larger SPEED/HASTE amplifier, and format a scaled effect duration.
 */
package app.core;

public final class EffectUtils {
    public static String formatDuration(MobEffectInstance mobEffectInstance, float f) {
        // Infinite effects skip formatting and return a fixed placeholder.
        if (mobEffectInstance.isInfinite()) {
            return "**:**";
        }
        // The duration is scaled by f and floored before formatting. For example, 100 ticks with f
        // 0.5 gives 50.
        int i = MathHelper.floor((float)mobEffectInstance.getDuration() * f);
        return TickFormatter.formatTicks(i);
    }

    public static boolean hasSpeedOrHasteEffect(LivingEntity livingEntity) {
        return livingEntity.hasEffect(MobEffects.SPEED) || livingEntity.hasEffect(MobEffects.HASTE);
    }

    public static int getMaxEffectAmplifier(LivingEntity livingEntity) {
        // A missing effect counts as amplifier 0, so an entity with neither effect returns the
        // same 0 as one with level-0 effects.
        int j = 0;
        int k = 0;
        if (livingEntity.hasEffect(MobEffects.SPEED)) j = livingEntity.getEffect(MobEffects.SPEED).getAmplifier();
        if (livingEntity.hasEffect(MobEffects.HASTE)) k = livingEntity.getEffect(MobEffects.HASTE).getAmplifier();
        return Math.max(j, k);
    }

    public static boolean hasStrengthOrLevitation(LivingEntity livingEntity) {
        return livingEntity.hasEffect(MobEffects.STRENGTH) || livingEntity.hasEffect(MobEffects.LEVITATION);
    }
}
