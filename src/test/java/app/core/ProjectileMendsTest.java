/*
 * Has a cow looking along +x strike a fireball, then checks that the fireball's heading, push and
 * owner all come from the attacker.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A fireball struck back by an attacker. */
class ProjectileMendsTest {
    @Test
    void aStruckFireballFliesWhereItsAttackerLooks() {
        ClientLevel level = new ClientLevel();
        ExplosiveEntity fireball = new ExplosiveEntity(EntityType.FIREBALL, level);
        Cow attacker = new Cow(EntityType.COW, level);
        attacker.setPos(100.0D, 64.0D, -50.0D);
        attacker.lookAngle = new Vec32(1.0D, 0.0D, 0.0D);

        // A true result means the fireball accepted the strike.
        assertTrue(fireball.hurt(DamageContext.mobAttack(attacker), 1.0F));
        Vec32 motion = fireball.getDeltaMovement();
        // A motion of exactly (1, 0, 0) equals the look vector.
        assertEquals(1.0D, motion.x, 1.0E-9D, motion.toString());
        assertEquals(0.0D, motion.y, 1.0E-9D, motion.toString());
        assertEquals(0.0D, motion.z, 1.0E-9D, motion.toString());
        // The y push stays zero because the look has no y part; the x push is checked only for its
        // sign.
        assertEquals(0.0D, Fireball.getPowerY(fireball), 1.0E-9D);
        assertTrue(Fireball.getPowerX(fireball) > 0.0D, "it is pushed along the look");
        assertSame(attacker, fireball.getOwner());
    }
}
