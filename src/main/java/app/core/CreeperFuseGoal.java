/*
 * Goal that clears the owner's anger when the reset-anger game rule is on and a player target has
 * hurt the owner more recently than the last handled hurt. If powered, it also clears the anger of
 * nearby mobs of the owner's class. The powered flag and the stored hurt timestamp are kept XORed
 * with nonceKey, a random value drawn once when the class loads. They are read and written only
 * through isPowered, getFuseTime and setFuseTime.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class CreeperFuseGoal<T extends MobEntity & Angerable> extends Goal {
    private static final int MAX_TICKS = 10;
    private final T owner;
    private final int flag;
    /**
     * Holds 0 in masked form, so getFuseTime returns 0 until start first runs.
     */
    private int fuseTime = (int) (0 ^ nonceKey);
    private static final long nonceKey;  // generated at runtime
    public volatile static long fuseKey;
    public volatile static long seedKey = 7673264051362887025L;

    static {
        fuseKey = seedKey ^ 0x8524c5cf3e327264L;

        nonceKey = (ThreadLocalRandom.current().nextLong());
    }

    public CreeperFuseGoal(T entity, boolean powered) {
        this.owner = entity;
        this.flag = (int) (((powered) ? 1 : 0) ^ nonceKey);
    }

    @Override
    public boolean canUse() {
        return owner.level.getGameRules().getBoolean(GameRules.RESET_ANGER_RULE) && isFuseReady();
    }

    private boolean isFuseReady() {
        // Only a hurt timestamp strictly newer than the one recorded by start qualifies, so a hurt
        // with the same timestamp does not retrigger the goal.
        return owner.getTarget() != null && owner.getTarget().getType() == EntityType.PLAYER && owner.getHurtTimestampValue() > getFuseTime(this);
    }

    @Override
    public void start() {
        setFuseTime(this, owner.getHurtTimestampValue());
        owner.stopAngerAndReset();

        if (isPowered(this)) {
            // The query uses the owner's runtime class, so every result has the owner's type and
            // the cast to Angerable holds.
            getNearbyEntities().stream().filter((mob) -> mob != owner).map((mob) -> ((Angerable) mob)).forEach(Angerable::stopAngerAndReset);
        }

        super.start();
    }

    private List<? extends MobEntity> getNearbyEntities() {
        double followRange = owner.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The box spans followRange on both horizontal axes; its vertical extent comes from the
        // bits of fuseKey.
        AxisAlignedBox box = AxisAlignedBox.fromPoint(owner.getBlockPos()).inflate(followRange, Double.longBitsToDouble(fuseKey ^ 0xaf7c2ccf3f700715L), followRange);

        return owner.level.getEntitiesOfClass(owner.getClass(), box, EntitySelector.DEFAULT_FILTER);
    }

    public static boolean isPowered(CreeperFuseGoal goal) {
        return ((int) (goal.flag ^ nonceKey) & 1) != 0;
    }

    public static int getFuseTime(CreeperFuseGoal goal) {
        return (int) (goal.fuseTime ^ nonceKey);
    }

    /**
     * Only the low 32 bits survive the cast, and XOR undoes itself: storing 40 and then calling
     * getFuseTime returns 40.
     */
    public static void setFuseTime(CreeperFuseGoal goal, int val) {
        goal.fuseTime = (int) (val ^ nonceKey);
    }
}
