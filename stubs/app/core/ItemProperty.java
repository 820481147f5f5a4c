// Stand-in for the base game's item property function (a number an item model override is chosen by: pull, charge, damage...; host interface, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public interface ItemProperty {
    float getValue(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed);
}
