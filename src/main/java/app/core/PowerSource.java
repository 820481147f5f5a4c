package app.core;

import javax.annotation.Nullable;

/**
 * Adapts a power reading to ItemProperty. getValue clamps getPower into 0 to 1, so 1.3 becomes 1.0
 * and -0.2 becomes 0.0, and it passes the level on only when it is a ClientLevel, otherwise null.
 */
public interface PowerSource extends ItemProperty {
    @Override
    @Deprecated
     default float getValue(ItemStack itemStack, @Nullable Level level, @Nullable LivingEntity livingEntity, int i) {
       return MathHelper.clamp(this.getPower(itemStack, level instanceof ClientLevel ? (ClientLevel) level : null, livingEntity, i), 0.0F, 1.0F);
    }
    float getPower(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);

}
