/*
 * Raider goal that runs while its raid is active and it stands outside a village. It walks back
 * toward the raid center and periodically recruits nearby raiders. tick drives both parts: a
 * cooldown in the raider's tick-count domain throttles attackNearby, and a new path toward the
 * center is requested only when navigation has finished. The cooldown is stored XORed with a
 * per-class random seed, so it must be read and written only through getCooldown and setCooldown.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Цель рейдера: идти к центру рейда и периодически добавлять в рейд ближайших рейдеров без активного рейда.
 */
public class NearbyAttackGoal<T extends Raider> extends Goal {
    private static final int DURATION_TICKS = 20;
    private static final float NEARBY_RADIUS = 1.0F;
    private final T raiderEntity;
    // Хранится в XOR с seed
    private int cooldown;
    /**
     * Chosen once per class load. XOR is its own inverse, so a value encoded and then decoded with
     * it comes back intact after the int casts, which keep the low 32 bits.
     */
    private static final long seed;
    public static volatile long keyC2,  keyA2,  keyB,  keyE;

    public NearbyAttackGoal(T raiderEntity) {
        // Encodes zero, so getCooldown starts at 0 and attackNearby runs on the first tick where
        // the tick count is positive.
        this.cooldown = (int) (0 ^ NearbyAttackGoal.seed);
        this.raiderEntity = raiderEntity;
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Starts only with no target and no passengers, with an active raid that is not over, and
        // at a position that is not a village.
        return this.raiderEntity.getTarget() == null && !this.raiderEntity.isVehicle() && this.raiderEntity.hasActiveRaid() && !this.raiderEntity.getRaid().isOver() && !((ServerLevel)this.raiderEntity.level).isVillage(this.raiderEntity.blockPosition());
    }

    @Override
    public boolean canContinueToUse() {
        // Omits the target and passenger checks, so gaining a target mid-goal does not end it
        // through this method.
        return this.raiderEntity.hasActiveRaid() && !this.raiderEntity.getRaid().isOver() && this.raiderEntity.level instanceof ServerLevel && !((ServerLevel)this.raiderEntity.level).isVillage(this.raiderEntity.blockPosition());
    }

    @Override
    public void tick() {
        if (this.raiderEntity.hasActiveRaid()) {
            Raid raid = this.raiderEntity.getRaid();
            // The comparison is strict. A run at tick 100 stores 120, so the next run happens at
            // tick 121.
            if (Entity2.getTickCount(this.raiderEntity) > getCooldown(this)) {
                setCooldown(this, Entity2.getTickCount(this.raiderEntity) + 20);
                this.attackNearby(raid);
            }

            // Re-plans only after the previous path is done, so a walk in progress is not
            // restarted every tick; a null target leaves the mob idle until a later tick.
            if (this.raiderEntity.getNavigation().isDone()) {
                Vec32 vec3d = PathFinder.getPosTowards(this.raiderEntity, 15, 4, Vec32.fromPositionOffsetXZ(raid.getCenter()), Double.longBitsToDouble(keyE ^ 0xa21772246d96b084L));
                if (vec3d != null) {
                    this.raiderEntity.getNavigation().moveTo(vec3d.x, vec3d.y, vec3d.z, 1.0D);
                }
            }
        }

    }

    private void attackNearby(Raid raid) {
        if (raid.isActive()) {
            // The set drops duplicates before joining. The filter keeps only raiders with no
            // active raid that RaidManager.isInRaid accepts for this raid, and the search box is
            // inflated by a key-derived amount.
            Set<Raider> set = Sets.newHashSet();
            List<Raider> list = this.raiderEntity.level.getEntitiesOfClass(Raider.class, this.raiderEntity.getBoundingBox().inflate(Double.longBitsToDouble(keyA2 ^ 0xdf87164ea6a0b4fdL)), (nearbyRaider) -> {
                return !nearbyRaider.hasActiveRaid() && RaidManager.isInRaid(nearbyRaider, raid);
            });
            set.addAll(list);
            Iterator<Raider> iterator = set.iterator();

            while(iterator.hasNext()) {
                Raider abstractraiderentity = iterator.next();
                // Each recruit joins at the raid's current spawned-group count.
                raid.joinRaid(raid.getGroupsSpawned(), abstractraiderentity, null, true);
            }
        }

    }

    public static int getCooldown(NearbyAttackGoal goal) {
        // Decodes the stored value: XOR with the same seed restores the int that setCooldown
        // stored.
        return (int)(goal.cooldown ^ NearbyAttackGoal.seed);
    }

    public static void setCooldown(NearbyAttackGoal goal, int n) {
        // The XOR is done in 64 bits; the int cast keeps the low 32, matching the decode in
        // getCooldown.
        goal.cooldown = (int)((long)n ^ NearbyAttackGoal.seed);
    }

    static {
        seed = ThreadLocalRandom.current().nextLong();
        NearbyAttackGoal.keyB = 9152141212125818917L;
        NearbyAttackGoal.keyC2 = 9033000809361503324L;
        // These derived keys supply the double bit patterns read in tick and attackNearby. They
        // are public and volatile, so reassigning them changes the search range and path target at
        // runtime.
        NearbyAttackGoal.keyA2 = NearbyAttackGoal.keyC2 ^ 0xe2ecbc2e376e40a1L;
        NearbyAttackGoal.keyE = NearbyAttackGoal.keyB ^ 0xe2ecbc2e376e40a1L;
    }
}
