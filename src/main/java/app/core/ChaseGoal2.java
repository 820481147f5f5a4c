/*
 * Chase goal: it can run when the mob is not a passenger, isExpired holds and its target is a
 * ServerPlayer that is not spectating, flying or in creative and not ignored by Entity2. start
 * keeps that target and clears a done flag. tick skips while the mob is done, sitting or leashed,
 * and once the mob is near the target it stores saveWithId's result in the flag. After that, ticks
 * do nothing and the goal can't be interrupted.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class ChaseGoal2 extends Goal {
    private final CountedEntity mob;
    private ServerPlayer target;
    // holds the done flag, masked with a random per-run key
    private int flags6 = 0 ^ (int) key;
    /**
     * Drawn once when the class loads, before any instance exists, so the field initializer above
     * can already use it.
     */
    private static final long key = ThreadLocalRandom.current().nextLong();

    public ChaseGoal2(CountedEntity mob) { this.mob = mob; }

    @Override
    public boolean canUse() {
        ServerPlayer p = (ServerPlayer) this.mob.getTarget();
        boolean valid = p != null && !p.isSpectator() && !ItemUtils.isFlying(p.getAbilities())
                && !p.isCreative() && !Entity2.isIgnored(p);
        return !this.mob.isPassenger() && valid && this.mob.isExpired();
    }

    @Override
    public boolean isInterruptable() { return !isFlagSet(this); }

    @Override
    public void start() {
        this.target = (ServerPlayer) this.mob.getTarget();
        setFlag(this, false);
    }

    @Override
    public void tick() {
        if (isFlagSet(this) || this.mob.isInSittingPose() || this.mob.isLeashed()) return;
        if (this.mob.position().isNear(this.target.position()))
            setFlag(this, this.mob.saveWithId(this.target));
    }

    public static boolean isFlagSet(ChaseGoal2 g) {
        // XOR with the low 32 bits of key undoes the mask that setFlag applied; only bit 0 is
        // read.
        return ((g.flags6 ^ (int) key) & 1) != 0;
    }

    public static void setFlag(ChaseGoal2 g, boolean v) {
        // Stores 0 or 1 XORed with key and then cut to int, which is the same low 32 bits that
        // isFlagSet XORs back out.
        g.flags6 = (int) ((long) (v ? 1 : 0) ^ key);
    }
}
