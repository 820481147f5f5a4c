/*
 * A base class for ranged weapon items that lets subclasses declare which ammo they take and finds
 * that ammo in the holder's hands. Arrows, and arrows or firework rockets, are the two predefined
 * ammo tests.
 */
package app.core;

import java.util.function.Predicate;

public abstract class ProjectileWeapon extends Item {

    public static final Predicate<ItemStack> ARROW_PREDICATE = (stack) -> {
        return stack.is(ItemTags.ARROWS);
    };
    public static final Predicate<ItemStack> PROJECTILE_PREDICATE = ARROW_PREDICATE.or((stack) -> {
        return stack.is(Items.fireworkRocket);
    });

    public ProjectileWeapon(Item.Properties2 settings) {
        super(settings);
    }

    public Predicate<ItemStack> getSupportedHeldProjectiles() {
        return getSupportedProjectiles();
    }

    public abstract Predicate<ItemStack> getSupportedProjectiles();

    public static ItemStack getHeldProjectile(LivingEntity entity, Predicate<ItemStack> predicate) {
        // The off hand is checked first, so if both hands hold matching ammo the off-hand stack
        // wins, and if neither does ItemStack.EMPTY is returned.
        if (predicate.test(entity.getItemInHand(Hand.OFF_HAND))) {
            return entity.getItemInHand(Hand.OFF_HAND);
        } else {
            return predicate.test(entity.getItemInHand(Hand.MAIN_HAND)) ? entity.getItemInHand(Hand.MAIN_HAND) : ItemStack.EMPTY;
        }
    }

    @Override
    public int getEnchantmentValue() {
        return 1;
    }

    public abstract int getDefaultProjectileRange();
}
