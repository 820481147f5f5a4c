package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A mob's jump request and a slot that takes in a stack. */
class MobAndSlotMendsTest {
    @Test
    void aJumpRequestMakesTheMobJumpForOneFlush() {
        Cow cow = new Cow(EntityType.COW, new ClientLevel());
        cow.getJumpControl().jump();
        cow.getJumpControl().flush();
        assertTrue(LivingEntity.isJumpingState(cow));
        assertFalse(LivingEntity.isSneaking(cow));
        cow.getJumpControl().flush();
        assertFalse(LivingEntity.isJumpingState(cow));
    }
}
