/*
 * Checks that a jump request holds for exactly one flush of a mob's jump control. Also checks that
 * a slot merges an inserted stack only when the item and its tag data both match, with insertStack
 * returning whatever it did not take.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A mob's jump request and a slot that takes in a stack. */
class MobAndSlotMendsTest {
    @Test
    void aJumpRequestMakesTheMobJumpForOneFlush() {
        Cow cow = new Cow(EntityType.COW, new ClientLevel());
        cow.getJumpControl().jump();
        // jump() only records the request, and this flush applies it.
        cow.getJumpControl().flush();
        assertTrue(LivingEntity.isJumpingState(cow));
        assertFalse(LivingEntity.isSneaking(cow));
        // A second flush with no new request clears the jumping state again.
        cow.getJumpControl().flush();
        assertFalse(LivingEntity.isJumpingState(cow));
    }

    @Test
    void aSlotDoesNotMergeAStackWithOtherTagData() {
        ItemStack named = new ItemStack(Items.DIAMOND, 2);
        named.getOrCreateTag().setString("Name", "Gem");
        ItemSlotHandler slot = new ItemSlotHandler(new SlotContainer(named), 0, 0, 0);

        // The slot holds two diamonds named "Gem", and three untagged diamonds do not merge, so
        // all three come back.
        ItemStack plain = slot.insertStack(new ItemStack(Items.DIAMOND, 3));
        assertEquals(3, plain.getCount(), "nothing moves");
        assertEquals(2, slot.getStack().getCount());

        ItemStack same = new ItemStack(Items.DIAMOND, 3);
        same.getOrCreateTag().setString("Name", "Gem");
        // With the same tag they merge, 2 + 3 = 5, and nothing is left over.
        assertTrue(slot.insertStack(same).isEmpty());
        assertEquals(5, slot.getStack().getCount());
    }
}
