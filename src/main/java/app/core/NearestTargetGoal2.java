/*
 * A target goal that, when a random roll allows it, finds the nearest living entity of a given
 * type and gives it to the mob as its anger target. canUse gates the search on that roll,
 * findTarget fills target3, and start passes that target on before the parent's start runs.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class NearestTargetGoal2<T extends LivingEntity> extends AttackGoal {

    private static final int DEFAULT_RANDOM_CHANCE = 10;
    protected final Class<T> targetType;
    // Stored XOR-ed with randomKey; read it through getInterval.
    protected final int interval2;
    @Nullable
    protected LivingEntity target3;
    protected TargetSelector targetSelector;

    public NearestTargetGoal2(MobEntity mob, Class<T> targetClass, 
            boolean sightRequired) {
        this(mob, targetClass, DEFAULT_RANDOM_CHANCE, sightRequired, false, null);
    }
    
    public NearestTargetGoal2(MobEntity mob, Class<T> targetClass, boolean sightRequired, 
    Predicate<LivingEntity> predicate) {
        this(mob, targetClass, DEFAULT_RANDOM_CHANCE, sightRequired, false, predicate);
    }
    
    public NearestTargetGoal2(MobEntity mob, Class<T> targetClass, boolean sightRequired, 
    boolean strict) {
        this(mob, targetClass, DEFAULT_RANDOM_CHANCE, sightRequired, strict, null);
    }
    
    public NearestTargetGoal2(MobEntity mob, 
        Class<T> targetType, int secsDelay, boolean sightRequired, boolean strict, 
        @Nullable Predicate<LivingEntity> predicate
    ) {
        super(mob, sightRequired, strict);
        this.targetType = targetType;
        // XOR with a long then a cast to int keeps only the low 32 bits; getInterval repeats the
        // same XOR and cast, so the interval round-trips.
        this.interval2 = (int) (reducedTickDelay(secsDelay) ^ randomKey);
        this.setFlags(EnumSet.of(Goal.GoalFlag.TARGET));
        this.targetSelector = TargetSelector.create().
            setRange(this.getRange()).setFilter(predicate);
    }

    @Override
    public boolean canUse() {
        // The search runs only when nextInt returns 0: with an interval of 10, about one call in
        // ten; with 0 or less, every call.
        if (getInterval(this) > 0 && mob.getRandomSource().nextInt(getInterval(this)) != 0) {
            return false;
        }
        this.findTarget();
        return this.target3 != null;
    }

    protected AxisAlignedBox getSearchBox(double range) {
        // Widens the box by range horizontally and by a fixed constant vertically.
        return this.mob.getBoundingBox().inflate(range, Double.longBitsToDouble(decodedKey ^ 0x9e64e1902dbcd043L), range);
    }

    protected void findTarget() {
        // Players go through the player lookup. Any other type first gathers entities of that
        // class inside the search box, and findClosest then applies the selector and picks the one
        // nearest the mob's eye position.
        if (targetType == PlayerEntity.class || targetType == ServerPlayer.class) {
            this.target3 = this.mob.level.getNearestPlayer(
                this.targetSelector, 
                this.mob, 
                this.mob.getX(), 
                this.mob.getEyeY(), 
                this.mob.getZ()
            );
        } else {
            this.target3 = this.mob.level.findClosest(
                this.mob.level.getEntities(
                    targetType, 
                    getSearchBox(this.getRange()), 
                    entity -> true
                ), 
                this.targetSelector, 
                this.mob, 
                this.mob.getX(), 
                this.mob.getEyeY(), 
                this.mob.getZ()
            );
        }
    }

    @Override
    public void start() {
        this.mob.setAngerTarget(this.target3);
        super.start();
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target3 = target;
    }
    
    /**
     * Drawn once when the class loads, so every instance shares one key.
     */
    private final static long randomKey = ThreadLocalRandom.current().nextLong();
    
    public static volatile long encodedKey2 = 1693617286804715319L;
    public static volatile long decodedKey = encodedKey2 ^ 0xc9f40e62d0c86774L;
    
    public static int getInterval(NearestTargetGoal2 goal) {
        return (int) (goal.interval2 ^ randomKey);
    }
}
