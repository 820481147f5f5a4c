package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class FlagState implements Marker6 {
    private final MobEntity mob;
    // The flag bit is kept XOR-masked with a per-run random key.
    protected int flags;
    private static final long flagKey;

    public FlagState(MobEntity mob) {
        // Starts cleared. The field holds 0 masked with the key, so the stored int is never the
        // plain bit.
        this.flags = (int)(0 ^ flagKey);
        this.mob = mob;
    }

    public void jump() {
        writeFlag(this, true);
    }

    public void flush() {
        // Applies the pending flag to the mob, then clears it, so each jump() affects only the
        // next flush().
        LivingEntity.setJumping(mob, readFlag(this));
        writeFlag(this, false);
    }

    public static boolean readFlag(FlagState state) {
        return ((int)(state.flags ^ flagKey) & 1) != 0;
    }

    public static void writeFlag(FlagState state, boolean value) {
        state.flags = (int)((long)(value ? 1 : 0) ^ flagKey);
    }

    static {
        flagKey = ThreadLocalRandom.current().nextLong();
    }
}
