/*
 * Models a dropped experience orb entity. Each tick it applies water or gravity motion, reacts to
 * lava and blocked space, drifts toward a nearby player, moves with friction, and is removed after
 * MAX_AGE ticks. Orbs of equal value stack through a count, both when spawned near an existing orb
 * and periodically on the server in updateTarget. A touching player takes one unit per pickup,
 * which repairs mending items first, with any leftover passed to addFoodLevel. The age, health,
 * value and count fields are stored XORed with a per-run key, so they must go through the static
 * get/set pairs.
 */
package app.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class ExperienceOrb extends Entity2 {

    private static final int MAX_AGE = 20 * 60 * 5; // ticks until the orb is removed
    /**
     * updateTarget runs when tickCount % 20 == 1, so on ticks 1, 21, 41 and so on.
     */
    private static final int TARGET_INTERVAL = 20;
    private static final int SEARCH_LIMIT = 8;
    /**
     * Used twice: as the random phase range in tryMergeNearby and as the tick-count period that
     * two orbs must share in isMergeable.
     */
    private static final int MERGE_INTERVAL = 40;
    private static final double DAMPING = 0.5;
    private int age;
    private int health;
    private int value;
    /**
     * XOR_KEY is static, so it is set before this instance initializer runs even though it is
     * declared later; the constructor then overwrites this with an encoded 1.
     */
    private int count = (int) (0 ^ XOR_KEY);
    private PlayerEntity target;
    /**
     * Drawn once per class load, so the encoded field contents differ between runs; save data
     * always holds decoded values.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    /**
     * Each tuning constant below is a seed XORed with one fixed mask at class initialization, so
     * changing a seed later does not change an already derived constant.
     */
    public static volatile long SEED_B = 7319038706973449916L;
    public static volatile long SEED_A = 7312905648293584572L;
    public static volatile long SEED_N = 7337318892554723004L;
    public static volatile long SEED_D = -8997165520038021140L;
    public static volatile long SEED_N2 = -224153445920294932L;
    public static volatile long SEED_E = -246671444057147412L;
    public static volatile long SEED_L = 1949531528964405856L;
    public static volatile long SEED_Y = -7273963774106224143L;
    public static volatile long SEED_T = -6565425460058073115L;
    public static volatile long SEED_S = -7252073247811981513L;
    public static volatile long SEED_I = -1962746640002173267L;
    public static volatile long SEED_BB = -1967250239629543763L;
    public static volatile long SEED_C = -1953739440747432275L;
    public static volatile long SEED_M = -7265584046836271443L;
    public static volatile long SEED_V = -6565425460076283296L;
    public static volatile long SEED_MM = 1980550319021565973L;
    public static volatile long SEED_W = -2443404786846253719L;
    public static volatile long SEED_P = -6782753283060292365L;
    public static volatile long SEED_Z = -2420886787794426637L;
    public static volatile long SEED_Q = -2443404785931279117L;
    public static volatile long SEED_R = -6798093669291023117L;

    /**
     * At each use a constant is XORed again with a mask and reinterpreted through longBitsToDouble
     * or, after an int cast that keeps the low 32 bits, intBitsToFloat; a new use must apply the
     * same mask as the existing uses.
     */
    public static volatile long INITIAL_SPEED = SEED_R ^ 0xFB527EA3803CA8E2L;
    public static volatile long SPREAD_BASE = SEED_Q ^ 0xFB527EA3803CA8E2L;
    public static volatile long SPREAD_OFFSET = SEED_Z ^ 0xFB527EA3803CA8E2L;
    public static volatile long SPREAD_SCALE = SEED_P ^ 0xFB527EA3803CA8E2L;
    public static volatile long SPREAD = SEED_W ^ 0xFB527EA3803CA8E2L;
    public static volatile long RISE_SPEED = SEED_MM ^ 0xFB527EA3803CA8E2L;
    public static volatile long ROTATION_SPEED = SEED_V ^ 0xFB527EA3803CA8E2L;
    public static volatile long UPWARD_SPEED = SEED_M ^ 0xFB527EA3803CA8E2L;
    public static volatile long HEIGHT_DIVISOR = SEED_C ^ 0xFB527EA3803CA8E2L;
    public static volatile long PULL_DISTANCE = SEED_BB ^ 0xFB527EA3803CA8E2L;
    public static volatile long PULL_DIVISOR = SEED_I ^ 0xFB527EA3803CA8E2L;
    public static volatile long PULL_STRENGTH = SEED_S ^ 0xFB527EA3803CA8E2L;
    public static volatile long FLOAT_FRICTION = SEED_T ^ 0xFB527EA3803CA8E2L;
    public static volatile long FRICTION = SEED_Y ^ 0xFB527EA3803CA8E2L;
    public static volatile long AIR_FRICTION = SEED_L ^ 0xFB527EA3803CA8E2L;
    public static volatile long RETARGET_DISTANCE = SEED_E ^ 0xFB527EA3803CA8E2L;
    public static volatile long TARGET_RANGE = SEED_N2 ^ 0xFB527EA3803CA8E2L;
    public static volatile long SEARCH_RADIUS = SEED_D ^ 0xFB527EA3803CA8E2L;
    public static volatile long GROUND_FRICTION = SEED_N ^ 0xFB527EA3803CA8E2L;
    public static volatile long GROUND_MIN_Y = SEED_A ^ 0xFB527EA3803CA8E2L;
    public static volatile long GROUND_MAX_Y = SEED_B ^ 0xFB527EA3803CA8E2L;

    /**
     * Sets a random yaw, then a random start velocity: the horizontal parts are (r * SPREAD_BASE -
     * SPREAD_OFFSET) * SPREAD_SCALE and the vertical part is r * SPREAD * SPREAD_SCALE, each r
     * drawn separately.
     */
    public ExperienceOrb(Level level, double x, double y, double z, int amount) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * Double.longBitsToDouble(INITIAL_SPEED ^ 0x1A8CAF70DC2F0C11L)));
        setDeltaMovement((random.nextDouble() * Double.longBitsToDouble(SPREAD_BASE ^ 0x1A8CAF70DC2F0C11L) - Double.longBitsToDouble(SPREAD_OFFSET ^ 0x1A8CAF70DC2F0C11L)) * Double.longBitsToDouble(SPREAD_SCALE ^ 0x1A8CAF70DC2F0C11L), random.nextDouble() * Double.longBitsToDouble(SPREAD ^ 0x1A8CAF70DC2F0C11L) * Double.longBitsToDouble(SPREAD_SCALE ^ 0x1A8CAF70DC2F0C11L), (random.nextDouble() * Double.longBitsToDouble(SPREAD_BASE ^ 0x1A8CAF70DC2F0C11L) - Double.longBitsToDouble(SPREAD_OFFSET ^ 0x1A8CAF70DC2F0C11L)) * Double.longBitsToDouble(SPREAD_SCALE ^ 0x1A8CAF70DC2F0C11L));
        setValue(this, amount);
    }

    /**
     * Writes encoded zeros before calling the setters; value stays 0 unless the caller sets it, as
     * the positional constructor does.
     */
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
        this.value = (int) (0 ^ XOR_KEY);
        this.health = (int) (0 ^ XOR_KEY);
        this.age = (int) (0 ^ XOR_KEY);
        setHealth(this, 5);
        setCount(this, 1);
    }

    @Override
    protected PushReaction getPistonPushReaction() {
        return PushReaction.IGNORE;
    }

    @Override
    protected void defineSynchedData() {
    }

    @Override
    public void tick() {
        super.tick();
        // Records the position before this tick's move.
        Entity2.setOldX(this, getX());
        Entity2.setYo(this, getY());
        Entity2.setOldZ(this, getZ());
        // When the eye is in water, applyGroundMovement replaces gravity for this tick.
        if (isEyeInFluid(FluidTags.WATER)) {
            applyGroundMovement();
        } else if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0, Double.longBitsToDouble(RISE_SPEED ^ 0x05FB092F7FAA89E4FL), 0));
        }
        if (level.getFluidState(blockPosition()).is(FluidTags.LAVA)) {
            // Lava replaces the velocity outright; each horizontal part is a difference of two
            // random floats, which falls in (-1, 1), scaled by ROTATION_SPEED.
            setDeltaMovement((random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int) (ROTATION_SPEED ^ 0x5FB092F7FAA89E4FL)), Double.longBitsToDouble(UPWARD_SPEED ^ 0x5FB092F7FAA89E4FL), (random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int) (ROTATION_SPEED ^ 0x5FB092F7FAA89E4FL)));
        }
        if (!level.canPlaceAt(getBoundingBox())) {
            // When the bounding box cannot be placed, y becomes (minY + maxY) divided by the
            // HEIGHT_DIVISOR value.
            teleportTo(getX(), (getBoundingBox().minY + getBoundingBox().maxY) / Double.longBitsToDouble(HEIGHT_DIVISOR ^ 0x5FB092F7FAA89E4FL), getZ());
        }
        if (Entity2.getTickCount(this) % TARGET_INTERVAL == 1) {
            updateTarget();
        }
        // Drops a spectator or dying target before any pull is applied.
        if (target != null && (target.isSpectator() || target.isDeadOrDying())) {
            target = null;
        }
        if (target != null) {
            Vec32 toTarget = new Vec32(target.getX() - getX(), target.getY() + target.getBbHeight() / Double.longBitsToDouble(HEIGHT_DIVISOR ^ 0x5FB092F7FAA89E4FL) - getY(), target.getZ() - getZ());
            double distanceSq = toTarget.lengthSquared();
            // PULL_DISTANCE is compared with a squared distance. The pull scales with falloff
            // squared; for example, at half of PULL_DIVISOR the falloff is 0.5, so the strength is
            // multiplied by 0.25.
            if (distanceSq < Double.longBitsToDouble(PULL_DISTANCE ^ 0x5FB092F7FAA89E4FL)) {
                double falloff = 1 - Math.sqrt(distanceSq) / Double.longBitsToDouble(PULL_DIVISOR ^ 0x5FB092F7FAA89E4FL);
                setDeltaMovement(getDeltaMovement().addVec(toTarget.normalize().scale(falloff * falloff * Double.longBitsToDouble(PULL_STRENGTH ^ 0x5FB092F7FAA89E4FL))));
            }
        }
        move(TargetType.SELF, getDeltaMovement());
        // Horizontal friction starts from FLOAT_FRICTION and on the ground is multiplied by the
        // friction of the block one unit below; vertical motion uses FRICTION instead.
        float friction = Float.intBitsToFloat((int) (FLOAT_FRICTION ^ 0x5FB092F7FAA89E4FL));
        if (Entity2.isOnGround(this)) {
            friction = BlockProperties3.getFriction(level.getBlockState(new BlockPos(getX(), getY() - 1, getZ())).getBlock()) * Float.intBitsToFloat((int) (FLOAT_FRICTION ^ 0x5FB092F7FAA89E4FL));
        }
        setDeltaMovement(getDeltaMovement().multiply(friction, Double.longBitsToDouble(FRICTION ^ 0x5FB092F7FAA89E4FL), friction));
        if (Entity2.isOnGround(this)) {
            // On the ground, vertical motion is damped again by AIR_FRICTION after the general
            // multiply.
            setDeltaMovement(getDeltaMovement().multiply(1, Double.longBitsToDouble(AIR_FRICTION ^ 0x5FB092F7FAA89E4FL), 1));
        }
        // MAX_AGE is 6000, so an orb whose age is never reset lasts 6000 ticks.
        setAge(this, getAge(this) + 1);
        if (getAge(this) >= MAX_AGE) {
            discard();
        }
    }

    private void updateTarget() {
        // Searches for a new player only when there is none or the current one is beyond
        // RETARGET_DISTANCE, measured as a squared distance.
        if (target == null || target.distanceToSqr(this) > Double.longBitsToDouble(RETARGET_DISTANCE ^ 0x4791DB0368811F0EL)) {
            target = level.getNearestPlayer(this, Double.longBitsToDouble(TARGET_RANGE ^ 0x4791DB0368811F0EL));
        }
        // Merging runs only on the server; every matching orb inside the inflated box is absorbed
        // into this one.
        if (level instanceof ServerLevel) {
            for (ExperienceOrb experienceorb : level.getEntities(TypeFilter.of(ExperienceOrb.class), getBoundingBox().inflate(Double.longBitsToDouble(SEARCH_RADIUS ^ 0x4791DB0368811F0EL)), this::canMergeWith)) {
                mergeWith(experienceorb);
            }
        }
    }

    /**
     * Splits the amount greedily into tier sizes; for example, 100 becomes 73, 17, 7 and 3. Each
     * piece either stacks onto a nearby orb or spawns a new one. The loop ends because every split
     * is at least 1, and an amount of 0 or less spawns nothing.
     */
    public static void spawn(ServerLevel level, Vec32 pos, int amount) {
        while (amount > 0) {
            int splitValue = getSplitValue(amount);
            amount -= splitValue;
            if (!tryMergeNearby(level, pos, splitValue)) {
                level.addFreshEntity(new ExperienceOrb(level, pos.getX(), pos.getY(), pos.getZ(), splitValue));
            }
        }
    }

    private static boolean tryMergeNearby(ServerLevel level, Vec32 pos, int value) {
        AxisAlignedBox box = AxisAlignedBox.fromCenter(pos, 1, 1, 1);
        // A random phase in [0, 40) picks which nearby orbs qualify; a candidate must have the
        // same value and a tick count that differs from the phase by a multiple of 40.
        int nextInt = level.getRandom().nextInt(MERGE_INTERVAL);
        List<ExperienceOrb> list = level.getEntities(TypeFilter.of(ExperienceOrb.class), box, (other) -> {
            return isMergeable(other, nextInt, value);
        });
        if (!list.isEmpty()) {
            // The first match gains one unit and its age is reset to 0, so stacking also extends
            // its lifetime.
            ExperienceOrb orb = list.get(0);
            setCount(orb, getCount(orb) + 1);
            setAge(orb, 0);
            return true;
        } else {
            return false;
        }
    }

    private boolean canMergeWith(ExperienceOrb other) {
        // Uses this orb's own tick count as the phase, so only orbs whose tick counts differ by a
        // multiple of MERGE_INTERVAL merge.
        return other != this && isMergeable(other, Entity2.getTickCount(this), getValue(this));
    }

    private static boolean isMergeable(ExperienceOrb other, int tick, int value) {
        // A difference that is an exact multiple gives remainder 0 even when negative, so the
        // order of the two tick counts does not matter.
        return !other.isRemoved() && (Entity2.getTickCount(other) - tick) % MERGE_INTERVAL == 0 && getValue(other) == value;
    }

    /**
     * Values are already equal, so only the counts are summed. The younger age is kept, and the
     * absorbed orb is removed.
     */
    private void mergeWith(ExperienceOrb other) {
        setCount(this, getCount(this) + getCount(other));
        setAge(this, Math.min(getAge(this), getAge(other)));
        other.discard();
    }

    private void applyGroundMovement() {
        Vec32 motion = getDeltaMovement();
        // Scales the horizontal motion and raises the vertical motion by GROUND_MIN_Y, capped at
        // GROUND_MAX_Y.
        setDeltaMovement(motion.x * Double.longBitsToDouble(GROUND_FRICTION ^ 0xA16EB41F7240365EL), Math.min(motion.y + Double.longBitsToDouble(GROUND_MIN_Y ^ 0xA16EB41F7240365EL), Double.longBitsToDouble(GROUND_MAX_Y ^ 0xA16EB41F7240365EL)), motion.z * Double.longBitsToDouble(GROUND_FRICTION ^ 0xA16EB41F7240365EL));
    }

    @Override
    protected void dropCustomDeathLoot() {
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        } else {
            markHurt();
            // The subtraction is done in float and then truncated; for example, health 5 hit for
            // 2.5 leaves 2. The method returns true even when this hit removes the orb.
            setHealth(this, (int) (getHealth(this) - amount));
            if (getHealth(this) <= 0) {
                discard();
            }

            return true;
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        tag.setShort("Health", (short) getHealth(this));
        tag.setShort("Age", (short) getAge(this));
        tag.setShort("Value", (short) getValue(this));
        tag.setInt("Count", getCount(this));
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        setHealth(this, tag.getShort("Health"));
        setAge(this, tag.getShort("Age"));
        setValue(this, tag.getShort("Value"));
        // A stored count below 1 loads as 1.
        setCount(this, Math.max(tag.getInt("Count"), 1));
    }

    @Override
    public void playerTouch(PlayerEntity player) {
        // Runs only on the server and only when the player's pickup delay is 0; setting it to 2
        // blocks further pickups until it returns to 0.
        if (!level.isClientSide && PlayerEntity.getPickupDelay(player) == 0) {
            PlayerEntity.setPickupDelay(player, 2);
            player.take(this, 1);
            // Each pickup grants the value of one unit; whatever mending does not consume goes to
            // addFoodLevel.
            int applied = applyMending(player, getValue(this));
            if (applied > 0) {
                player.addFoodLevel(applied);
            }

            // Removes one unit from the stack and discards the orb once none remain.
            setCount(this, getCount(this) - 1);
            if (getCount(this) == 0) {
                discard();
            }
        }
    }

    /**
     * Picks a random damaged item with mending and repairs up to twice the orb's value, a cap
     * taken from the orb and not from amount. Half of the repair, rounded down, is charged, and
     * the rest recurses. For example, with value 10 and damage 6, all 6 is repaired, 3 is charged,
     * and 7 is retried on another item; if no item qualifies, 7 is returned.
     */
    private int applyMending(PlayerEntity player, int amount) {
        Map.Entry<EquipmentSlot, ItemStack> entry = EnchantmentHelper.getRandomEnchantmentMatching(Enchantments.MENDING, player, ItemStack::isDamaged);
        if (entry != null) {
            ItemStack stack = entry.getValue();
            int min = Math.min(twice(getValue(this)), stack.getDamageValue());
            stack.setDamageValue(stack.getDamageValue() - min);
            int remaining = amount - halve(min);
            return remaining > 0 ? applyMending(player, remaining) : 0;
        } else {
            return amount;
        }
    }

    private int halve(int v) {
        return v / 2;
    }

    private int twice(int v) {
        return v * 2;
    }

    public int getValue() {
        return getValue(this);
    }

    /**
     * Uses the same thresholds as getSplitValue and maps them to indexes 0 to 10; for example,
     * value 50 gives 4.
     */
    public int getIconIndex() {
        if (getValue(this) >= 2477) {
            return 10;
        } else if (getValue(this) >= 1237) {
            return 9;
        } else if (getValue(this) >= 617) {
            return 8;
        } else if (getValue(this) >= 307) {
            return 7;
        } else if (getValue(this) >= 149) {
            return 6;
        } else if (getValue(this) >= 73) {
            return 5;
        } else if (getValue(this) >= 37) {
            return 4;
        } else if (getValue(this) >= 17) {
            return 3;
        } else if (getValue(this) >= 7) {
            return 2;
        } else {
            return getValue(this) >= 3 ? 1 : 0;
        }
    }

    /**
     * Returns the largest tier not above the amount; 1 and 2 give 1, and so does 0 or a negative
     * amount.
     */
    public static int getSplitValue(int amount) {
        if (amount >= 2477) {
            return 2477;
        } else if (amount >= 1237) {
            return 1237;
        } else if (amount >= 617) {
            return 617;
        } else if (amount >= 307) {
            return 307;
        } else if (amount >= 149) {
            return 149;
        } else if (amount >= 73) {
            return 73;
        } else if (amount >= 37) {
            return 37;
        } else if (amount >= 17) {
            return 17;
        } else if (amount >= 7) {
            return 7;
        } else {
            return amount >= 3 ? 3 : 1;
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public Packet<?> getAddEntityPacket() {
        return new PositionPacket2(this);
    }

    @Override
    public SoundSource getMobCategory() {
        return SoundSource.AMBIENT;
    }

    /**
     * The int cast keeps the low 32 bits, so decoding with the same key exactly reverses the
     * encoding done by the setter.
     */
    public static int getAge(ExperienceOrb orb) {
        return (int) (orb.age ^ XOR_KEY);
    }

    public static void setAge(ExperienceOrb orb, int age) {
        orb.age = (int) (age ^ XOR_KEY);
    }

    public static int getHealth(ExperienceOrb orb) {
        return (int) (orb.health ^ XOR_KEY);
    }

    public static void setHealth(ExperienceOrb orb, int health) {
        orb.health = (int) (health ^ XOR_KEY);
    }

    public static int getValue(ExperienceOrb orb) {
        return (int) (orb.value ^ XOR_KEY);
    }

    public static void setValue(ExperienceOrb orb, int value) {
        orb.value = (int) (value ^ XOR_KEY);
    }

    public static int getCount(ExperienceOrb orb) {
        return (int) (orb.count ^ XOR_KEY);
    }

    public static void setCount(ExperienceOrb orb, int count) {
        orb.count = (int) (count ^ XOR_KEY);
    }

}
