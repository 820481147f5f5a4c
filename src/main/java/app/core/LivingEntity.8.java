package app.core;
import com.mojang.datafixers.util.Pair;

import javax.annotation.Nullable;

public abstract class LivingEntity extends Entity2 {

    /**
     * In this class there is never a linked stack.
     */
    public ItemStack getLinkedStack(ItemStack zc) {
        return ItemStack.EMPTY;
    }

    public ItemStack useStack(Level2 level, ItemStack zc) {
        if (zc.isEdible()) {
            level.gameEvent(this, GameEvents.CONSUME, getBlockPos());
            // The two nextFloat calls each fall in [0, 1), so their difference lies in (-1, 1) and
            // the pitch is centred on 1.0. The spread's width comes from pitchKey, which is read
            // fresh on every call.
            level.playSound(null, getPosX(), getPosY(), getPosZ(), getDrinkSound(zc), Location.NEUTRAL, 1.0F, 1.0F + (level.random.nextFloat() - level.random.nextFloat()) * Float.intBitsToFloat((int) (pitchKey ^ 0x3341c56fc8b2e3a9L)));
            applyFoodEffects(zc, level, this);
            // Players whose abilities grant infinite items keep the stack whole. Every non-player
            // always loses one item.
            if (!(this instanceof PlayerEntity) || !AbilityChecks.hasInfiniteItems(((PlayerEntity) this).getAbilities())) {
                zc.shrink(1);
            }
            emitGameEvent(GameEvents.CONSUME);
        }
        // The same stack is returned, changed in place. A non-edible stack comes back untouched
        // and triggers no sound or events.
        return zc;
    }

    /** Rolls each effect of the consumed food and applies the ones that hit. */
    private void applyFoodEffects(ItemStack zc, Level2 level, LivingEntity entity) {
        Item4 item = zc.getItem();
        if (item.isFood()) {
            for (Pair pair : item.getFoodProperties().getEffects()) {
                // Effects are rolled only on the server. The second element is the chance: against
                // nextFloat in [0, 1), 0.3 hits about 30% of the time, 1.0 always hits and 0 never
                // does. Null effects are skipped. Casts throw if a pair holds other types.
                if (!level.clientSide && pair.getFirst() != null && level.random.nextFloat() < (Float) pair.getSecond()) {
                    // A new EffectInstance is added, so the food's own instance is never the one
                    // handed to the entity.
                    entity.addEffect(new EffectInstance((EffectInstance) pair.getFirst()));
                }
            }
        }
    }

    /** Maps a slot to the entity event id broadcast for it. */
    private static byte getSlotStatusId(EquipmentSlot2 slot) {
        // The ids run 47 to 52, with LEGS on 51 and FEET on 52, so the case order here does not
        // follow the ids. Unknown slots fall back to 47, the same as MAINHAND.
        switch (slot) {
            case MAINHAND :
                return 47;
            case OFFHAND :
                return 48;
            case HEAD :
                return 49;
            case CHEST :
                return 50;
            case FEET :
                return 52;
            case LEGS :
                return 51;
            default :
                return 47;
        }
    }

    public void broadcastEquipmentChange(EquipmentSlot2 slot) {
        level.broadcastEntityEvent(this, getSlotStatusId(slot));
    }

    public void swingHand2(InteractionHand hand) {
        // Both hands map onto the equipment event ids, so a swing broadcasts the 47 or 48 event.
        broadcastEquipmentChange(hand == InteractionHand.MAIN_HAND ? EquipmentSlot2.MAINHAND : EquipmentSlot2.OFFHAND);
    }

    @Override public AxisAlignedBox getLookOrigin() {
        if (getItemBySlot(EquipmentSlot2.HEAD).is(Items4.WIDE_HELMET)) {
            Float.intBitsToFloat((int) (headKey ^ 0xfb11866ac81b140dL));
            // With the wide helmet, the look origin is the bounding box grown by the same amount
            // on all three axes, taken from posKey.
            return getBoundingBox()
                    .inflate(Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL),
                    Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL),
                    Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL));
        } else {
            return super.getLookOrigin();
        }
    }

    public static EquipmentSlot2 getEquipmentSlotFor(ItemStack zc) {
        Item4 item = zc.getItem();

        // The head checks run before the ArmorItem check, so a head-wearable or head block that is
        // also armor is always sent to HEAD. Anything matching nothing goes to MAINHAND, and only
        // OFFHAND_ITEM items go to OFFHAND.
        if (zc.is(Items4.HEAD_WEARABLE) || (item instanceof PlaceableBlockItem && ((PlaceableBlockItem) item).getBlock() instanceof HeadBlock)) {
            return EquipmentSlot2.HEAD;
        } else if (item instanceof ArmorItem) {
            return ((ArmorItem) item).getSlot();
        } else if (zc.is(Items4.CHEST_WEARABLE)) {
            return EquipmentSlot2.CHEST;
        } else {
            return zc.is(Items4.OFFHAND_ITEM) ? EquipmentSlot2.OFFHAND : EquipmentSlot2.MAINHAND;
        }
    }

    private static ItemSource2 getSlotProvider(LivingEntity rw, EquipmentSlot2 s1) {
        // Hands and head accept any stack. Chest, legs and feet accept only an empty stack or an
        // item whose equipment slot is exactly s1.
        return s1 != EquipmentSlot2.HEAD && s1 != EquipmentSlot2.MAINHAND && s1 != EquipmentSlot2.OFFHAND ? ItemSource2.fromWorldFiltered(rw, s1, (zc) -> {
            return zc.isEmpty() || MobEntity.getEquipmentSlotFor(zc) == s1;
        }) : ItemSource2.fromWorld(rw, s1);
    }

    /**
     * The layout is 98 for main hand, 99 for off hand, and 100 plus the slot index for each armor
     * slot. Any other index gives null, and getSlotEntry then defers to super.
     */
    private static @Nullable EquipmentSlot2 slotFromStatus(int index) {
        if (index == 100 + EquipmentSlot2.HEAD.getIndex()) {
            return EquipmentSlot2.HEAD;
        } else if (index == 100 + EquipmentSlot2.CHEST.getIndex()) {
            return EquipmentSlot2.CHEST;
        } else if (index == 100 + EquipmentSlot2.LEGS.getIndex()) {
            return EquipmentSlot2.LEGS;
        } else if (index == 100 + EquipmentSlot2.FEET.getIndex()) {
            return EquipmentSlot2.FEET;
        } else if (index == 98) {
            return EquipmentSlot2.MAINHAND;
        } else {
            return index == 99 ? EquipmentSlot2.OFFHAND : null;
        }
    }

    @Override public ItemSource2 getSlotEntry(int index) {
        EquipmentSlot2 s1 = slotFromStatus(index);

        return s1 != null ? getSlotProvider(this, s1) : super.getSlotEntry(index);
    }

    @Override public boolean canDropEquipment() {
        // Exempt entities never drop equipment. Otherwise any protective wearable in any armor
        // slot blocks dropping, and super is consulted only when none is worn.
        if (isExempt()) return false;
        return !getItemBySlot(EquipmentSlot2.HEAD).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot2.CHEST).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot2.LEGS).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot2.FEET).is(ItemTags.PROTECTIVE_WEARABLES) && super.canDropEquipment();
    }

    @Override public boolean hasInvisibleArmor() {
        // && binds tighter than ||, so this is (server side and HIGHLIGHT) or super. On the client
        // the effect is ignored and only super decides.
        return !level.isClientSide() && hasEffect(MobEffects.HIGHLIGHT) || super.hasInvisibleArmor();
    }

    public void applySpawnPacket(SpawnEntityPacket2 packet) {
        double d = packet.getX();
        double e = packet.getY();
        double f = packet.getZ();
        // Yaw and pitch are wire values scaled by 360 over a divisor taken from angleKey. The same
        // divisor is applied to the head yaw below.
        float g = packet.getYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L));
        float h = packet.getPitch() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L));

        syncPosition(d, e, f);
        setRotationPitch(this, packet.getHeadYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L)));
        setPrevBodyYaw(this, packet.getHeadYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L)));
        // The previous values are copied from the values just set, so previous and current match
        // at spawn.
        setPrevRotationPitch(this, getRotationPitch(this));
        setPrevHeadYaw(this, getPrevBodyYaw(this));
        setId(packet.getEntityId());
        this.setUuid(packet.getUuid());
        this.moveTo(d, e, f, g, h);
        // Each velocity axis is divided by the same factor taken from velocityKey.
        setMotion(packet.getVelocityX() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)), packet.getVelocityY() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)), packet.getVelocityZ() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)));
    }

    public int swimming;

    private int sneaking;

    public int deathTime2;

    public int hurtTime2;

    public int lastHurtTime;

    public int age;

    public int invulnerableTime;

    public float walkSpeed;

    public int arrowCount;

    public float bodyYaw;

    public float headYaw;

    protected int hurtTime;

    public float absorptionAmount;

    public float limbSwingAmount;

    public float swingProgress;

    public final int entityId;

    public final float randomScale;

    public final float height;

    public float rotationPitch;

    public float prevRotationPitch;

    public float prevBodyYaw;

    public float prevHeadYaw;

    public float attackCooldown;

    protected int absorptionAmount2;

    protected int usingItem;

    protected int useTicks;

    protected float fallDistance;

    protected float jumpTicks;

    protected float jumpBoost;

    protected float movementSpeedTick;

    protected float flyingSpeed;

    protected int hurtDirection;

    protected float lastDamage;

    protected int dead;

    public float scale;

    public float prevSwing;

    public float swingTick;

    protected int tickCount;

    protected double x;

    protected double y;

    protected double z;

    protected double lastX;

    protected double lastY;

    protected double lastZ;

    protected int combatTime;

    private int lastHurtTimestamp;

    private int stuckArrows;

    private int deathTime;

    private float lastDamage2;

    private int lastHurtBy;

    private float speedMod;

    protected int revengeTime;

    protected int lastDeath;

    private long uuidBits;

    protected int experience;

    private float eyeHeight;

    /**
     * This is the only masked field given an explicit start value: 0.0F stored masked, so
     * getScaleFactor starts at 0.0. Every other masked field starts at raw 0 and decodes to the
     * salt itself. For example, if the salt's low 32 bits are 5, a fresh getAge returns 5 and a
     * fresh isSwimming returns true.
     */
    private float scaleFactor = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ LivingEntity.randomSalt));

    // Accessors for fields stored XOR-masked with the class salt.
    public static boolean isSwimming(LivingEntity rw) { return ((int) (rw.swimming ^ randomSalt) & 1) != 0; }

    public static void setSwimming(LivingEntity rw, boolean flag) {
        rw.swimming = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static boolean isSneaking(LivingEntity rw) { return ((int) (rw.sneaking ^ randomSalt) & 1) != 0; }

    public static void setSneaking(LivingEntity rw, boolean flag) {
        rw.sneaking = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    /**
     * This pair uses deathTime2, and the hurt-time pair uses hurtTime2, not the same-named fields
     * without the 2.
     */
    public static int getDeathTime(LivingEntity rw) { return (int) (rw.deathTime2 ^ randomSalt); }

    public static void setDeathTime(LivingEntity rw, int value) { rw.deathTime2 = (int) (value ^ randomSalt); }

    public static int getHurtTime(LivingEntity rw) { return (int) (rw.hurtTime2 ^ randomSalt); }

    public static void setHurtTime(LivingEntity rw, int value) { rw.hurtTime2 = (int) (value ^ randomSalt); }

    public static int getLastHurtTime(LivingEntity rw) { return (int) (rw.lastHurtTime ^ randomSalt); }

    public static void setLastHurtTime(LivingEntity rw, int value) { rw.lastHurtTime = (int) (value ^ randomSalt); }

    public static int getAge(LivingEntity rw) { return (int) (rw.age ^ randomSalt); }

    public static void setAge(LivingEntity rw, int value) { rw.age = (int) (value ^ randomSalt); }

    public static int getInvulnerableTime(LivingEntity rw) { return (int) (rw.invulnerableTime ^ randomSalt); }

    public static void setInvulnerableTime(LivingEntity rw, int value) { rw.invulnerableTime = (int) (value ^ randomSalt); }

    public static float getWalkSpeed(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.walkSpeed) ^ randomSalt)); }

    public static void setWalkSpeed(LivingEntity rw, float value) { rw.walkSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getArrowCount(LivingEntity rw) { return (int) (rw.arrowCount ^ randomSalt); }

    public static void setArrowCount(LivingEntity rw, int value) { rw.arrowCount = (int) (value ^ randomSalt); }

    public static float getBodyYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.bodyYaw) ^ randomSalt)); }

    public static void setBodyYaw(LivingEntity rw, float value) { rw.bodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getHeadYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.headYaw) ^ randomSalt)); }

    public static void setHeadYaw(LivingEntity rw, float value) { rw.headYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    /**
     * This pair stores its value in hurtTime, not in a field named for the reward.
     */
    public static int getXpReward(LivingEntity rw) { return (int) (rw.hurtTime ^ randomSalt); }

    public static void setXpReward(LivingEntity rw, int value) { rw.hurtTime = (int) (value ^ randomSalt); }

    /**
     * This pair stores its value in absorptionAmount. The int absorption accessors use
     * absorptionAmount2.
     */
    public static float getLimbSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.absorptionAmount) ^ randomSalt)); }

    public static void setLimbSwing(LivingEntity rw, float value) { rw.absorptionAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getLimbSwingAmount(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.limbSwingAmount) ^ randomSalt)); }

    public static void setLimbSwingAmount(LivingEntity rw, float value) { rw.limbSwingAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getSwingProgress(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.swingProgress) ^ randomSalt)); }

    public static void setSwingProgress(LivingEntity rw, float value) { rw.swingProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getEntityId(LivingEntity rw) { return (int) (rw.entityId ^ randomSalt); }

    /**
     * This getter decodes randomScale. entityId, randomScale and height are final and have no
     * setter here, so they are expected to be stored already masked.
     */
    public static float getWidth(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.randomScale) ^ randomSalt)); }

    public static float getHeight(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.height) ^ randomSalt)); }

    public static float getRotationPitch(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.rotationPitch) ^ randomSalt)); }

    public static void setRotationPitch(LivingEntity rw, float value) { rw.rotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevRotationPitch(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevRotationPitch) ^ randomSalt)); }

    public static void setPrevRotationPitch(LivingEntity rw, float value) { rw.prevRotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevBodyYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevBodyYaw) ^ randomSalt)); }

    public static void setPrevBodyYaw(LivingEntity rw, float value) { rw.prevBodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevHeadYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevHeadYaw) ^ randomSalt)); }

    public static void setPrevHeadYaw(LivingEntity rw, float value) { rw.prevHeadYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getAttackCooldown(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.attackCooldown) ^ randomSalt)); }

    public static void setAttackCooldown(LivingEntity rw, float value) { rw.attackCooldown = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getAbsorptionAmount(LivingEntity rw) { return (int) (rw.absorptionAmount2 ^ randomSalt); }

    public static void setAbsorptionAmount(LivingEntity rw, int value) { rw.absorptionAmount2 = (int) (value ^ randomSalt); }

    public static boolean isUsingItem(LivingEntity rw) { return ((int) (rw.usingItem ^ randomSalt) & 1) != 0; }

    public static void setUsingItem(LivingEntity rw, boolean flag) {
        rw.usingItem = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static int getUseTicks(LivingEntity rw) { return (int) (rw.useTicks ^ randomSalt); }

    public static void setUseTicks(LivingEntity rw, int value) { rw.useTicks = (int) (value ^ randomSalt); }

    public static float getFallDistance(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.fallDistance) ^ randomSalt)); }

    public static void setFallDistance(LivingEntity rw, float value) { rw.fallDistance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getJumpTicks(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.jumpTicks) ^ randomSalt)); }

    public static void setJumpTicks(LivingEntity rw, float value) { rw.jumpTicks = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getJumpBoost(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.jumpBoost) ^ randomSalt)); }

    public static void setJumpBoost(LivingEntity rw, float value) { rw.jumpBoost = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getMovementSpeedTick(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.movementSpeedTick) ^ randomSalt)); }

    public static void setMovementSpeedTick(LivingEntity rw, float value) { rw.movementSpeedTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getFlyingSpeed(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.flyingSpeed) ^ randomSalt)); }

    public static void setFlyingSpeed(LivingEntity rw, float value) { rw.flyingSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getHurtDirection(LivingEntity rw) { return (int) (rw.hurtDirection ^ randomSalt); }

    public static void setHurtDirection(LivingEntity rw, int value) { rw.hurtDirection = (int) (value ^ randomSalt); }

    public static float getLastDamage(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.lastDamage) ^ randomSalt)); }

    public static void setLastDamage(LivingEntity rw, float value) { rw.lastDamage = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static boolean isDead(LivingEntity rw) { return ((int) (rw.dead ^ randomSalt) & 1) != 0; }

    public static void setDead(LivingEntity rw, boolean flag) {
        rw.dead = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static float getScale(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.scale) ^ randomSalt)); }

    public static void setScale(LivingEntity rw, float value) { rw.scale = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevSwing) ^ randomSalt)); }

    public static void setPrevSwing(LivingEntity rw, float value) { rw.prevSwing = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getSwingTick(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.swingTick) ^ randomSalt)); }

    public static void setSwingTick(LivingEntity rw, float value) { rw.swingTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getTickCount(LivingEntity rw) { return (int) (rw.tickCount ^ randomSalt); }

    public static void setTickCount(LivingEntity rw, int value) { rw.tickCount = (int) (value ^ randomSalt); }

    public static double getX(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.x) ^ randomSalt); }

    public static void setX(LivingEntity rw, double value) { rw.x = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getY(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.y) ^ randomSalt); }

    public static void setY(LivingEntity rw, double value) { rw.y = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getZ(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.z) ^ randomSalt); }

    public static void setZ(LivingEntity rw, double value) { rw.z = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastX(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastX) ^ randomSalt); }

    public static void setLastX(LivingEntity rw, double value) { rw.lastX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastY(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastY) ^ randomSalt); }

    public static void setLastY(LivingEntity rw, double value) { rw.lastY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastZ(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastZ) ^ randomSalt); }

    public static void setLastZ(LivingEntity rw, double value) { rw.lastZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static int getCombatTime(LivingEntity rw) { return (int) (rw.combatTime ^ randomSalt); }

    public static void setCombatTime(LivingEntity rw, int value) { rw.combatTime = (int) (value ^ randomSalt); }

    /**
     * This pair stores its flag in lastHurtTimestamp.
     */
    public static boolean isOnGround(LivingEntity rw) { return ((int) (rw.lastHurtTimestamp ^ randomSalt) & 1) != 0; }

    public static void setOnGround(LivingEntity rw, boolean flag) {
        rw.lastHurtTimestamp = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static int getStuckArrows(LivingEntity rw) { return (int) (rw.stuckArrows ^ randomSalt); }

    public static void setStuckArrows(LivingEntity rw, int value) { rw.stuckArrows = (int) (value ^ randomSalt); }

    /**
     * This pair stores its value in deathTime. getDeathTime uses deathTime2.
     */
    public static int getSleepTime(LivingEntity rw) { return (int) (rw.deathTime ^ randomSalt); }

    public static void setSleepTime(LivingEntity rw, int value) { rw.deathTime = (int) (value ^ randomSalt); }

    /**
     * This pair stores its value in lastDamage2, not lastDamage.
     */
    public static float getPrevLimbSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.lastDamage2) ^ randomSalt)); }

    public static void setPrevLimbSwing(LivingEntity rw, float value) { rw.lastDamage2 = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getLastHurtBy(LivingEntity rw) { return (int) (rw.lastHurtBy ^ randomSalt); }

    public static void setLastHurtBy(LivingEntity rw, int value) { rw.lastHurtBy = (int) (value ^ randomSalt); }

    public static float getSpeedMod(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.speedMod) ^ randomSalt)); }

    public static void setSpeedMod(LivingEntity rw, float value) { rw.speedMod = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getRevengeTime(LivingEntity rw) { return (int) (rw.revengeTime ^ randomSalt); }

    public static void setRevengeTime(LivingEntity rw, int value) { rw.revengeTime = (int) (value ^ randomSalt); }

    public static int getLastDeath(LivingEntity rw) { return (int) (rw.lastDeath ^ randomSalt); }

    public static void setLastDeath(LivingEntity rw, int value) { rw.lastDeath = (int) (value ^ randomSalt); }

    public static long getUuidBits(LivingEntity rw) { return rw.uuidBits ^ randomSalt; }

    public static void setUuidBits(LivingEntity rw, long value) { rw.uuidBits = value ^ randomSalt; }

    public static int getExperience(LivingEntity rw) { return (int) (rw.experience ^ randomSalt); }

    public static void setExperience(LivingEntity rw, int value) { rw.experience = (int) (value ^ randomSalt); }

    public static float getEyeHeight(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.eyeHeight) ^ randomSalt)); }

    public static void setEyeHeight(LivingEntity rw, float value) { rw.eyeHeight = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getScaleFactor(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.scaleFactor) ^ randomSalt)); }

    public static void setScaleFactor(LivingEntity rw, float value) { rw.scaleFactor = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public record ItemPair(SoundEvent primary, SoundEvent secondary) {
    }

    /**
     * Every masked field below is decoded with this salt's current value, so it must not change
     * while any instance holds stored values. A value written under one salt and read under
     * another comes back as garbage.
     */
    private static long randomSalt;

    /**
     * These keys are volatile and reread on each use, so a new value takes effect at the next call
     * of the method that uses it.
     */
    public static volatile long pitchKey;
    public static volatile long headKey;
    public static volatile long posKey;
    public static volatile long angleKey;
    public static volatile long velocityKey;
}
