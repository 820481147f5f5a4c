/*
 * Wraps an entity as a Source for targeting memories. getSource gives the entity's position,
 * raised by its eye height when the tracker was built gaze-sensitive. accepts checks that a living
 * tracked entity is alive and is visible to the asking entity.
 */
package app.core;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class EntityTracker implements Source {
    private final Entity2 entity;
    private final int salt;
    private static final long randomSalt = ThreadLocalRandom.current().nextLong();

    public EntityTracker(Entity2 entity, boolean gazeSensitive) {
        this.entity = entity;
        // The flag bit is XORed with a random value chosen once per class load; isSalted XORs with
        // that same value again, so the low bit gives back the original flag.
        this.salt = (int) ((gazeSensitive ? 1L : 0L) ^ randomSalt);
    }

    public Vec32 getSource() {
        return isSalted(this) ? this.entity.position().add(0.0, this.entity.getEyeHeight(), 0.0) : this.entity.position();
    }

    public BlockPos getPos() {
        return this.entity.getBlockPos();
    }

    public boolean accepts(LivingEntity pLivingEntity) {
        // A tracked entity that is not a LivingEntity is always accepted.
        if(entity instanceof LivingEntity l) {
            if (!l.isAlive()) {
                return false;
            } else {
                Optional<RecipeMatcher> optional = pLivingEntity.getBrainCache().getMemory(ComponentTypes.VISIBLE_MOBS);
                return optional.isPresent() && optional.get().contains(l);
            }
        }
        return true;
    }

    public Entity2 getEntity() {
        return this.entity;
    }

    public String toString() {
        return "EntityTracker for " + this.entity;
    }

    public static boolean isSalted(EntityTracker tracker) {
        return ((tracker.salt ^ randomSalt) & 1L) != 0L;
    }

}
