/*
 * Arrow entity that gives each target it hurts a glowing effect, lasting 200 ticks unless changed
 * or loaded. The duration lives in memory XOR-masked with a key drawn once per class load. All
 * reads and writes go through the static getDuration and setDuration. Saves store the plain value
 * under "Duration". On the client, the arrow spawns effect particles while flying.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class PotionCloudEntity3 extends AbstractArrow {
    // duration is kept XOR-masked with a per-run random key
    private int duration;

    public PotionCloudEntity3(EntityType<? extends PotionCloudEntity3> type, Level level) {
        super(type, level);
        // Stores the masked form of zero, which setDuration overwrites on the next line.
        duration = (int) (0 ^ maskKey);
        setDuration(this, 200);
    }

    public PotionCloudEntity3(Level level, LivingEntity shooter) {
        super(EntityType.SPECTRAL_ARROW, shooter, level);
        duration = (int) (0 ^ maskKey);
        setDuration(this, 200);
    }

    public PotionCloudEntity3(Level level, double x, double y, double z) {
        super(EntityType.SPECTRAL_ARROW, x, y, z, level);
        duration = (int) (0 ^ maskKey);
        setDuration(this, 200);
    }

    @Override
    public void tick() {
        super.tick();
        // Particles appear only on the client side and only while the arrow is not stuck in the
        // ground.
        if (this.level.isClientSide && !AbstractArrow.isInGround(this)) {
            this.level.addParticle(ParticleTypes.EFFECT, getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
        }

    }

    @Override
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.spectralArrow);
    }

    @Override
    protected void doPostHurt(LivingEntity target) {
        super.doPostHurt(target);
        // Glowing at amplifier 0 for the unmasked duration, credited to the owner or the arrow
        // itself.
        MobEffectInstance mobeffectinstance = new MobEffectInstance(MobEffects.GLOWING, getDuration(this), 0);
        target.addEffectWithSource(mobeffectinstance, this.getOwnerOrSelf());
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // Without the key, the duration keeps its constructor value of 200.
        if (tag.contains("Duration")) {
            setDuration(this, tag.getInt("Duration"));
        }

    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // Writes the unmasked value, so saved data does not depend on a key that changes between
        // runs.
        tag.setInt("Duration", getDuration(this));
    }

    public static int getDuration(PotionCloudEntity3 p) {
        return (int)(p.duration ^ maskKey);
    }

    public static void setDuration(PotionCloudEntity3 p, int duration) {
        p.duration = (int)(duration ^ maskKey);
    }

    /**
     * XOR is its own inverse, so getDuration(setDuration(x)) returns x; the int casts keep only
     * the low 32 bits of the key.
     */
    private static final long maskKey = ThreadLocalRandom.current().nextLong();
}
