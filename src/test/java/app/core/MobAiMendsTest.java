/*
 * Checks three mob behaviours against fixed numbers: the attacker's own motion after a hit with
 * knockback, a mob's motion in water when its navigation does not allow floating, and a stray
 * starting to use its bow under a ranged attack goal. Each test builds its mobs in a fresh
 * ClientLevel, so no state passes between them.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A mob's own motion after a knockback hit or in a fluid, and a stray's bow draw. */
class MobAiMendsTest {
    @Test
    void aKnockbackHitSlowsTheAttackersHorizontalMotionAndKeepsItsVerticalMotion() {
        ClientLevel level = new ClientLevel();
        HostileMobEntity stray = new HostileMobEntity(EntityType.STRAY, level);
        // A knockback of 1.0 makes the hit below a knockback hit.
        stray.getAttributeInstance(Attributes.ATTACK_KNOCKBACK).setBaseValue(1.0D);
        // The target takes every hit.
        Cow target = new Cow(EntityType.COW, level) {
            @Override
            public boolean hurt(DamageContext source, float amount) {
                return true;
            }
        };
        stray.setDeltaMovement(1.0D, 0.5D, -1.0D);

        assertTrue(stray.tryAttack(target));
        // With knockback 1.0 the horizontal parts are scaled by 0.6: x goes from 1.0 to 0.6 and z
        // from -1.0 to -0.6, while y stays 0.5.
        assertEquals(0.6D, stray.getDeltaMovement().x, 1.0E-6D);
        assertEquals(0.5D, stray.getDeltaMovement().y, 1.0E-6D);
        assertEquals(-0.6D, stray.getDeltaMovement().z, 1.0E-6D);
    }

    @Test
    void aMobThatCannotFloatRisesByTheFixedAmountInAFluid() {
        Cow cow = new Cow(EntityType.COW, new ClientLevel());
        // This precondition makes sure tickDescent is tested on a mob that cannot float.
        assertFalse(cow.getNavigation().isAllowed());
        cow.setDeltaMovement(0.2D, -0.1D, 0.1D);

        cow.tickDescent(FluidTags.WATER);
        assertEquals(0.2D, cow.getDeltaMovement().x, 1.0E-6D);
        // Only y changes, from -0.1 to 0.2, while x and z keep 0.2 and 0.1.
        assertEquals(0.2D, cow.getDeltaMovement().y, 1.0E-6D);
        assertEquals(0.1D, cow.getDeltaMovement().z, 1.0E-6D);
    }

    @Test
    void aStrayDrawsItsBowOnceTheCooldownRunsOut() {
        ClientLevel level = new ClientLevel();
        HostileMobEntity stray = new HostileMobEntity(EntityType.STRAY, level);
        stray.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.bow));
        stray.setTarget(new Cow(EntityType.COW, level));
        RangedAttackGoal3<HostileMobEntity> goal = new RangedAttackGoal3<>(stray, 1.0D, 20, 15.0F);

        // The cooldown starts at -1, so the first tick already finds it run out.
        goal.tick();
        // The active item is the very stack in the main hand, so the stray started drawing on this
        // first tick.
        assertSame(stray.getMainHandItem(), stray.getActiveItem());
    }
}
