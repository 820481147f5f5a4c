/*
 * A goal for grouping entities of the same class. canUse counts down a timer. When the timer runs
 * out it searches nearby entities of the owner's class, picks one able to recruit (or the owner),
 * and has it recruit the leaderless ones. While the goal runs, tick calls moveToLeader every few
 * ticks. The timer and cooldown are read and written only through the static accessors, which
 * apply the class-wide XOR key.
 */
package app.core;

import com.mojang.datafixers.DataFixUtils;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class ItemSearchGoal extends Goal {
    private static final int COOLDOWN_TICKS = 200;
    private final SwarmEntity owner;
    // Both counters are stored XOR-masked with a key chosen randomly per run.
    private int cooldown;
    /**
     * By the time an instance is built, the static block has already set xorKey, so this stores an
     * encoded zero.
     */
    private int timer = 0 ^ (int) ItemSearchGoal.xorKey;
    /**
     * Chosen randomly when the class loads, so stored counter values differ from run to run;
     * direct field reads give encoded numbers.
     */
    private static final long xorKey;
    public static volatile long rangeKey;
    public static volatile long keySeed = -6836308888849941626L;

    public ItemSearchGoal(final SwarmEntity owner) {
        this.cooldown = 0 ^ (int) ItemSearchGoal.xorKey;
        this.owner = owner;
        // The timer starts at a full cooldown, so the first search waits.
        ItemSearchGoal.setTimer(this, this.getCooldownFor(owner));
    }

    protected int getCooldownFor(final SwarmEntity attacker) {
        // Gives 200 plus a value from 0 to 19 before reducedTick; for example, nextInt giving 57
        // yields 57 % 20 = 17, so 217.
        return reducedTick(200 + attacker.getRandom().nextInt(200) % 20);
    }

    @Override
    public boolean canUse() {
        // No search while updateActiveItem returns true.
        if (this.owner.updateActiveItem()) {
            return false;
        }
        // An owner already in a group can run at once, without touching the timer.
        if (this.owner.hasLeader()) {
            return true;
        }
        // The timer drops by one on each canUse call until it reaches zero.
        if (ItemSearchGoal.getTimer(this) > 0) {
            ItemSearchGoal.setTimer(this, ItemSearchGoal.getTimer(this) - 1);
            return false;
        }
        // The timer resets before searching, so a search that fails waits a full cooldown again.
        ItemSearchGoal.setTimer(this, this.getCooldownFor(this.owner));
        // Candidates are entities that can recruit or that have no leader.
        final Predicate<SwarmEntity> predicate = v -> v.canRecruit() || !v.hasLeader();
        final List<SwarmEntity> list = this.owner.level.getEntitiesOfClass(this.owner.getClass(), this.owner.getBoundingBox().inflate(Double.longBitsToDouble(ItemSearchGoal.rangeKey ^ 0x9BA6EE06042CE5BCL), Double.longBitsToDouble(ItemSearchGoal.rangeKey ^ 0x9BA6EE06042CE5BCL), Double.longBitsToDouble(ItemSearchGoal.rangeKey ^ 0x9BA6EE06042CE5BCL)), (Predicate) predicate);
        // The recruiter is any candidate able to recruit, or the owner itself when none can.
        final SwarmEntity variantiaEntity2 = DataFixUtils.orElse(list.stream().filter(SwarmEntity::canRecruit).findAny(), this.owner);
        variantiaEntity2.recruit(list.stream().filter(v -> !v.hasLeader()));
        // The goal starts only if recruiting gave the owner a leader.
        return this.owner.hasLeader();
    }

    @Override
    public boolean canContinueToUse() {
        return this.owner.hasLeader() && this.owner.swapHandItems();
    }

    @Override
    public void start() {
        // With cooldown at zero, the first tick computes -1 and moves toward the leader at once.
        ItemSearchGoal.setCooldown(this, 0);
    }

    @Override
    public void stop() {
        this.owner.leaveGroup();
    }

    @Override
    public void tick() {
        final int n = ItemSearchGoal.getCooldown(this) - 1;
        ItemSearchGoal.setCooldown(this, n);
        if (n <= 0) {
            // After each move the cooldown resets to adjustedTick(10).
            ItemSearchGoal.setCooldown(this, adjustedTick(10));
            this.owner.moveToLeader();
        }
    }

    public static int getCooldown(final ItemSearchGoal goal) {
        // The int field is widened to long for the XOR and cast back, so only the key's low 32
        // bits matter, matching the setter.
        return (int) (goal.cooldown ^ ItemSearchGoal.xorKey);
    }

    public static void setCooldown(final ItemSearchGoal goal, final int n) {
        goal.cooldown = (n ^ (int) ItemSearchGoal.xorKey);
    }

    public static int getTimer(final ItemSearchGoal goal) {
        return (int) (goal.timer ^ ItemSearchGoal.xorKey);
    }

    public static void setTimer(final ItemSearchGoal goal, final int n) {
        goal.timer = (n ^ (int) ItemSearchGoal.xorKey);
    }

    static {
        // The decoded range key gives the amount by which the owner's box is inflated on each axis
        // during the search.
        ItemSearchGoal.rangeKey = (ItemSearchGoal.keySeed ^ 0x7AA6634F356C1E3AL);
        xorKey = ThreadLocalRandom.current().nextLong();
    }
}
