// Stand-in for the base game's projectile helpers (host class, not rebuilt): hit tests that hit nothing, the hand holding a weapon, a mob's arrow.
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** A miss where the projectile is. */
    public static BlockClipContext getHitResult(Entity2 projectile, Predicate<Entity2> filter) {
        Vec32 pos = projectile.position();
        return new BlockClipContext(pos, Direction.UP, new BlockPos(pos.x, pos.y, pos.z), true);
    }

    /** No entity is hit. */
    @Nullable
    public static EntityTargetResult getEntityHitResult(Level level, Entity2 projectile, Vec32 from, Vec32 to, AxisAlignedBox box, Predicate<Entity2> filter) {
        return null;
    }

    /** Leaves the rotation as it is. */
    public static void rotateTowardsMovement(Entity2 projectile, float rotationSpeed) {
    }

    public static Hand getWeaponHoldingHand(LivingEntity shooter, Item weapon) {
        return shooter.getMainHandItem().is(weapon) ? Hand.MAIN_HAND : Hand.OFF_HAND;
    }

    /** The stack in the hand that holds the weapon. */
    public static ItemStack findAmmo(LivingEntity shooter, Item weapon) {
        return shooter.getItemInHand(getWeaponHoldingHand(shooter, weapon));
    }

    /** The arrow the stack's arrow item makes for the shooter; null when the stack holds no arrow item. */
    @Nullable
    public static AbstractProjectile getMobArrow(LivingEntity shooter, ItemStack arrow, float damageModifier) {
        return arrow.getItem() instanceof PathFactory ? ((PathFactory)arrow.getItem()).createPath(shooter.level, arrow, shooter) : null;
    }
}
