/*
 * Throws a lingering poison potion in a level that records what it spawns, forces a landing with a
 * miss, and checks the wait time and duration of the cloud it leaves.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A thrown lingering potion leaving its cloud where it lands. */
class PotionAndItemMendsTest {
    @Test
    void aLandingLingeringPotionLeavesACloudThatLingers() {
        List<Entity2> spawned = new ArrayList<>();
        // Each spawned entity is kept in the list instead of being placed, so the cloud can be
        // read back.
        TestServerLevel level = new TestServerLevel() {
            @Override
            public boolean addFreshEntity(Entity2 entity) {
                spawned.add(entity);
                return true;
            }
        };
        PotionCloudEntity thrown = new PotionCloudEntity(level, 0.0D, 64.0D, 0.0D);
        thrown.setItem(PotionUtils.setCustomEffects(new ItemStack(Items.lingeringPotion), List.of(new MobEffectInstance(MobEffects.POISON, 900))));

        // A MISS hit at the potion's own position still counts as landing.
        thrown.onHit(new HitResult(new Vec32(0.0D, 64.0D, 0.0D)) {
            @Override
            public Type2 getType() {
                return Type2.MISS;
            }
        });
        // The cloud has to be the first entity spawned; get(0) throws if nothing was spawned.
        AreaEffectCloud cloud = (AreaEffectCloud) spawned.get(0);
        assertEquals(600, cloud.getDuration(), "the cloud keeps its full lifetime");
        assertEquals(10, cloud.getWaitTime());
    }
}
