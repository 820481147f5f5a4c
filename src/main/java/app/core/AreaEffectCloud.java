/*
 * A circular potion-effect area entity that waits, then lingers for a set duration, applying its
 * effects to living entities inside its radius. On the client, tick only spawns particles coloured
 * from the synced COLOR value. On the server, tick counts down the lifetime, grows or shrinks the
 * radius, and every fifth tick applies a merged effect list, remembering each hit entity in
 * affectedEntities until its reapplication delay passes. Duration, wait time, reapplication delay,
 * on-use changes and the custom-colour flag are stored XORed with xorKey, so they must go through
 * the static getters and setters. Radius, colour, waiting state and particle are synchronised
 * entity data.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AreaEffectCloud extends Entity2 {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int REAPPLY_INTERVAL = 5;
    private static final EntityDataKey<Float> RADIUS = SynchedEntityData.defineId(AreaEffectCloud.class, DataSerializers.FLOAT);
    private static final EntityDataKey<Integer> COLOR = SynchedEntityData.defineId(AreaEffectCloud.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Boolean> WAITING = SynchedEntityData.defineId(AreaEffectCloud.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<ArgumentTypes> PARTICLE = SynchedEntityData.defineId(AreaEffectCloud.class, DataSerializers.PARTICLE);
    private static final float MAX_RADIUS = 32.0F;
    private Potion potion = Potions.EMPTY;
    /**
     * Custom effects applied unscaled on top of the potion's own effects, and merged with the
     * potion when computing the colour.
     */
    private final List<MobEffectInstance> effects = Lists.newArrayList();
    /**
     * Maps each entity already hit to the tick count at which it may be hit again; entries are
     * pruned on every application pass.
     */
    private final Map<Entity2, Integer> affectedEntities = Maps.newHashMap();
    private int duration;
    private int waitTime;
    private int reapplicationDelay;
    /**
     * Only bit 0 is read, as the custom-colour flag; setCustomColor overwrites the whole value.
     */
    private int colorFlags;
    private int durationOnUse;
    private float radiusOnUse;
    private float radiusPerTick;
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerUuid;
    // Per-run mask applied to the stored numeric fields.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    public static volatile long KEY_INIT_RADIUS;
    public static volatile long KEY_DEFAULT_RADIUS;
    public static volatile long KEY_MAX_RADIUS;
    public static volatile long KEY_WAITING_SPEED;
    public static volatile long KEY_SPEED;
    public static volatile long KEY_SPEED_SCALE;
    public static volatile long KEY_SPREAD_BASE;
    public static volatile long KEY_SPREAD_SCALE;
    public static volatile long KEY_Y_VELOCITY;
    public static volatile long KEY_COLOR_DEFAULT;
    public static volatile long KEY_COLOR_DIVISOR;
    public static volatile long KEY_MIN_RADIUS;
    public static volatile long KEY_HEIGHT;

    public static volatile long KEY_BASE = 6203225750009043160L;
    public static volatile long KEY_MIN_RADIUS_SEED = -3677946227459580253L;
    public static volatile long KEY_COLOR_DIVISOR_SEED = -3677946225648755037L;
    public static volatile long KEY_COLOR_DEFAULT_SEED = -3677946226697346724L;
    public static volatile long KEY_Y_VELOCITY_SEED = -904883200645882205L;
    public static volatile long KEY_SPREAD_SCALE_SEED = -921412358407213680L;
    public static volatile long KEY_SPREAD_BASE_SEED = -930750454008602973L;
    public static volatile long KEY_SPEED_SCALE_SEED = -3677946225627131528L;
    public static volatile long KEY_SPEED_SEED = -3677946225635520136L;
    public static volatile long KEY_WAITING_SPEED_SEED = -3677946227480833426L;
    public static volatile long KEY_MAX_RADIUS_SEED = 7620060142817046644L;
    public static volatile long KEY_DEFAULT_RADIUS_SEED = -219002077389205800L;
    public static volatile long KEY_INIT_RADIUS_SEED = -2717977769977503696L;

    // Derive the masked constants from their seeds.
    static {
        KEY_HEIGHT = KEY_BASE ^ 0x2101cc4ed60119d9L;
        KEY_MIN_RADIUS = KEY_MIN_RADIUS_SEED ^ 0x2101cc4ed60119d9L;
        KEY_COLOR_DIVISOR = KEY_COLOR_DIVISOR_SEED ^ 0x2101cc4ed60119d9L;
        KEY_COLOR_DEFAULT = KEY_COLOR_DEFAULT_SEED ^ 0x2101cc4ed60119d9L;
        KEY_Y_VELOCITY = KEY_Y_VELOCITY_SEED ^ 0x2101cc4ed60119d9L;
        KEY_SPREAD_SCALE = KEY_SPREAD_SCALE_SEED ^ 0x2101cc4ed60119d9L;
        KEY_SPREAD_BASE = KEY_SPREAD_BASE_SEED ^ 0x2101cc4ed60119d9L;
        KEY_SPEED_SCALE = KEY_SPEED_SCALE_SEED ^ 0x2101cc4ed60119d9L;
        KEY_SPEED = KEY_SPEED_SEED ^ 0x2101cc4ed60119d9L;
        KEY_WAITING_SPEED = KEY_WAITING_SPEED_SEED ^ 0x2101cc4ed60119d9L;
        KEY_MAX_RADIUS = KEY_MAX_RADIUS_SEED ^ 0x2101cc4ed60119d9L;
        KEY_DEFAULT_RADIUS = KEY_DEFAULT_RADIUS_SEED ^ 0x2101cc4ed60119d9L;
        KEY_INIT_RADIUS = KEY_INIT_RADIUS_SEED ^ 0x2101cc4ed60119d9L;
    }

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        // Every masked field first gets a masked zero, because a raw 0 would read back through its
        // getter as the low bits of xorKey rather than 0; radiusOnUse, radiusPerTick and
        // durationOnUse have no setter call here and rely on this.
        this.radiusOnUse = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey));
        this.radiusPerTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey));
        this.waitTime = (int) (0 ^ xorKey);
        this.colorFlags = (int) (0 ^ xorKey);
        this.durationOnUse = (int) (0 ^ xorKey);
        this.reapplicationDelay = (int) (0 ^ xorKey);
        this.duration = (int) (0 ^ xorKey);
        // With these defaults the server discards the cloud once its tick count reaches 20 + 600 =
        // 620.
        this.setDuration(this, 600);
        this.setWaitTime(this, 20);
        this.setReapplicationDelay(this, 20);
        setInvisible(true);
        // Goes through setRadius, so the value is clamped and only stored on the server; the
        // client keeps the default defined in defineSynchedData until synced.
        this.setRadius(Float.intBitsToFloat((int) (KEY_INIT_RADIUS ^ 0xfb4601d0f75439e9L)));
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        this.setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData() {
        this.getEntityData().define(COLOR, Integer.valueOf(0));
        this.getEntityData().define(RADIUS, Float.valueOf(Float.intBitsToFloat((int) (KEY_DEFAULT_RADIUS ^ 0xddf43e8bb525d701L))));
        this.getEntityData().define(WAITING, Boolean.valueOf(false));
        this.getEntityData().define(PARTICLE, ParticleTypes.ENTITY_EFFECT);
    }

    public void setRadius(float f) {
        // Client-side calls are ignored; the client only learns the radius through synced data,
        // and that change triggers refreshDimensions via onDataChanged.
        if (!this.level.isClientSide) {
            this.getEntityData().set(RADIUS, MathHelper.clamp(f, 0.0F, Float.intBitsToFloat((int) (KEY_MAX_RADIUS ^ 0x48be281d2fb9e9adL))));
        }

    }

    @Override
    public void refreshDimensions() {
        // The position is saved and restored so the cloud keeps its coordinates across the resize
        // whatever the parent call does to them.
        double savedX = this.getX();
        double savedY = this.getY();
        double savedZ = this.getZ();
        super.refreshDimensions();
        this.setPos(savedX, savedY, savedZ);
    }

    public float getRadius() {
        return this.getEntityData().get(RADIUS);
    }

    public void setPotion(Potion p) {
        this.potion = p;
        // A colour set through setColor is kept; otherwise the colour follows the potion and
        // effects.
        if (!hasCustomColor(this)) {
            this.updateColor();
        }

    }

    private void updateColor() {
        // With no potion and no custom effects the colour is 0; otherwise it is the colour of the
        // merged effect list.
        if (this.potion == Potions.EMPTY && this.effects.isEmpty()) {
            this.getEntityData().set(COLOR, 0);
        } else {
            this.getEntityData().set(COLOR, PotionUtils.getColor(PotionUtils.mergeEffects(this.potion, this.effects)));
        }

    }

    public void addEffect(MobEffectInstance effect) {
        this.effects.add(effect);
        if (!hasCustomColor(this)) {
            this.updateColor();
        }

    }

    public int getColor() {
        return this.getEntityData().get(COLOR);
    }

    public void setColor(int color) {
        // Marks the colour as custom, so later setPotion and addEffect calls no longer recompute
        // it.
        setCustomColor(this, true);
        this.getEntityData().set(COLOR, color);
    }

    public ArgumentTypes getParticle() {
        return this.getEntityData().get(PARTICLE);
    }

    public void setParticle(ArgumentTypes particle) {
        this.getEntityData().set(PARTICLE, particle);
    }

    protected void setWaiting(boolean b) {
        this.getEntityData().set(WAITING, b);
    }

    public boolean isWaiting() {
        return this.getEntityData().get(WAITING);
    }

    public int getDuration() {
        return getDuration(this);
    }

    public void setDuration(int i) {
        setDuration(this, i);
    }

    @Override
    public void tick() {
        super.tick();
        boolean waiting = this.isWaiting();
        float radius = this.getRadius();
        // The client branch is purely visual and never changes state; the server branch owns
        // lifetime, radius and effect application.
        if (this.level.isClientSide) {
            // While waiting, about half the ticks spawn nothing, thinning the particles.
            if (waiting && this.random.nextBoolean()) {
                return;
            }

            ArgumentTypes particledata = this.getParticle();
            int i;
            float spreadRadius;
            if (waiting) {
                i = 2;
                spreadRadius = Float.intBitsToFloat((int) (KEY_WAITING_SPEED ^ 0xedf4832a6049877aL));
            } else {
                // The particle count grows with radius squared, i.e. with the disc area, so
                // density stays roughly constant as the cloud resizes.
                i = MathHelper.floor(Float.intBitsToFloat((int) (KEY_SPEED ^ 0xedf4832a6049877aL)) * radius * radius);
                spreadRadius = radius;
            }

            for(int k = 0; k < i; ++k) {
                float angle = this.random.nextFloat() * Float.intBitsToFloat((int) (KEY_SPEED_SCALE ^ 0xedf4832a6049877aL));
                // Taking the square root of a uniform random number spreads points evenly over the
                // disc area instead of crowding them at the centre.
                float distance = MathHelper.sqrt(this.random.nextFloat()) * spreadRadius;
                double particleX = this.getX() + (double)(MathHelper.cos(angle) * distance);
                double particleY = this.getY();
                double particleZ = this.getZ() + (double)(MathHelper.sin(angle) * distance);
                double xSpeed;
                double ySpeed;
                double zSpeed;
                if (particledata.getType() == ParticleTypes.ENTITY_EFFECT) {
                    // For the effect particle the three speed arguments carry the red, green and
                    // blue channels of a colour, each scaled by a decoded divisor; while waiting,
                    // about half the particles use a fixed colour instead of the cloud's.
                    int i1 = waiting && this.random.nextBoolean() ? (int) (KEY_COLOR_DEFAULT ^ 0xedf4832a6049877aL) : this.getColor();
                    xSpeed = (double)((float)(i1 >> 16 & 255) / Float.intBitsToFloat((int) (KEY_COLOR_DIVISOR ^ 0xedf4832a6049877aL)));
                    ySpeed = (double)((float)(i1 >> 8 & 255) / Float.intBitsToFloat((int) (KEY_COLOR_DIVISOR ^ 0xedf4832a6049877aL)));
                    zSpeed = (double)((float)(i1 & 255) / Float.intBitsToFloat((int) (KEY_COLOR_DIVISOR ^ 0xedf4832a6049877aL)));
                } else if (waiting) {
                    xSpeed = 0.0D;
                    ySpeed = 0.0D;
                    zSpeed = 0.0D;
                } else {
                    // Other particle types get a random horizontal drift and a fixed vertical
                    // speed, and stand still while waiting.
                    xSpeed = (Double.longBitsToDouble(KEY_SPREAD_BASE ^ 0xedf4832a6049877aL) - this.random.nextDouble()) * Double.longBitsToDouble(KEY_SPREAD_SCALE ^ 0xedf4832a6049877aL);
                    ySpeed = Double.longBitsToDouble(KEY_Y_VELOCITY ^ 0xedf4832a6049877aL);
                    zSpeed = (Double.longBitsToDouble(KEY_SPREAD_BASE ^ 0xedf4832a6049877aL) - this.random.nextDouble()) * Double.longBitsToDouble(KEY_SPREAD_SCALE ^ 0xedf4832a6049877aL);
                }

                this.level.addParticle(particledata, particleX, particleY, particleZ, xSpeed, ySpeed, zSpeed);
            }
        } else {
            // Lifetime counts from creation, so the wait time is added: the cloud ends after
            // waitTime + duration ticks.
            if (Entity2.getTickCount(this) >= this.getWaitTime(this) + this.getDuration(this)) {
                this.discard();
                return;
            }

            boolean shouldWait = Entity2.getTickCount(this) < this.getWaitTime(this);
            // The synced flag is written only when it changes, avoiding a data update every tick.
            if (waiting != shouldWait) {
                this.setWaiting(shouldWait);
            }

            if (shouldWait) {
                return;
            }

            // A negative radiusPerTick shrinks the cloud; dropping below the decoded minimum
            // radius discards it instead of clamping.
            if (this.getRadiusPerTick(this) != 0.0F) {
                radius += this.getRadiusPerTick(this);
                if (radius < Float.intBitsToFloat((int) (KEY_MIN_RADIUS ^ 0xedf4832a6049877aL))) {
                    this.discard();
                    return;
                }

                this.setRadius(radius);
            }

            if (Entity2.getTickCount(this) % 5 == 0) {
                // Drops entries whose reapplication tick has been reached, so those entities can
                // be hit again in this same pass.
                this.affectedEntities.entrySet().removeIf((e) -> {
                    return Entity2.getTickCount(this) >= e.getValue();
                });
                List<MobEffectInstance> list = Lists.newArrayList();
                Iterator potionEffectIterator = this.potion.getSiblings().iterator();

                while(potionEffectIterator.hasNext()) {
                    MobEffectInstance mobeffectinstance = (MobEffectInstance)potionEffectIterator.next();
                    // Potion effects are applied at a quarter of their duration, e.g. 3600 ticks
                    // becomes 900; custom effects added below keep their full duration.
                    list.add(new MobEffectInstance(mobeffectinstance.getEffect(), mobeffectinstance.getDuration() / 4, mobeffectinstance.getAmplifier(), mobeffectinstance.isAmbient(), mobeffectinstance.isVisible()));
                }

                list.addAll(this.effects);
                if (list.isEmpty()) {
                    // With nothing to apply, the memory of hit entities is dropped entirely.
                    this.affectedEntities.clear();
                } else {
                    // The bounding box is square, so the distance check below trims candidates to
                    // the circular radius.
                    List<LivingEntity> entities = this.level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox());
                    if (!entities.isEmpty()) {
                        Iterator entityIterator = entities.iterator();

                        while(true) {
                            LivingEntity livingentity;
                            double dx;
                            double dz;
                            do {
                                do {
                                    do {
                                        // Exhausting the entity list ends the whole tick, which is
                                        // also the end of this method.
                                        if (!entityIterator.hasNext()) {
                                            return;
                                        }

                                        livingentity = (LivingEntity)entityIterator.next();
                                    } while(this.affectedEntities.containsKey(livingentity));
                                } while(!livingentity.canBeMounted());

                                dx = livingentity.getX() - this.getX();
                                dz = livingentity.getZ() - this.getZ();
                            } while(dx * dx + dz * dz > (double)(radius * radius));

                            // The entity is recorded before effects are applied; hit at tick 40
                            // with a delay of 20, it becomes eligible again on the pass at tick
                            // 60.
                            this.affectedEntities.put(livingentity, Entity2.getTickCount(this) + this.getReapplicationDelay(this));
                            Iterator effectIterator = list.iterator();

                            while(effectIterator.hasNext()) {
                                MobEffectInstance effect = (MobEffectInstance)effectIterator.next();
                                if (effect.getEffect().isInstantaneous()) {
                                    // Instantaneous effects act once through applyScaledEffect
                                    // with the owner as source and a decoded scale factor; lasting
                                    // effects are added as a fresh copy for each entity.
                                    effect.getEffect().applyScaledEffect(this, this.getOwner(), livingentity, effect.getAmplifier(), Double.longBitsToDouble(KEY_SPREAD_BASE ^ 0xedf4832a6049877aL));
                                } else {
                                    livingentity.addEffectWithSource(new MobEffectInstance(effect), this);
                                }
                            }

                            if (this.getRadiusOnUse(this) != 0.0F) {
                                // radius changes per affected entity, so later entities in the same
                                // pass are tested against the new radius. Falling below the
                                // minimum discards the cloud mid-pass.
                                radius += this.getRadiusOnUse(this);
                                if (radius < Float.intBitsToFloat((int) (KEY_MIN_RADIUS ^ 0xedf4832a6049877aL))) {
                                    this.discard();
                                    return;
                                }

                                this.setRadius(radius);
                            }

                            if (this.getDurationOnUse(this) != 0) {
                                // A negative durationOnUse shortens the cloud per entity hit;
                                // reaching zero or below discards it mid-pass.
                                this.setDuration(this, this.getDuration(this) + this.getDurationOnUse(this));
                                if (this.getDuration(this) <= 0) {
                                    this.discard();
                                    return;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    public float getRadiusOnUse() {
        return this.getRadiusOnUse(this);
    }

    public void setRadiusOnUse(float f) {
        setRadiusOnUse(this, f);
    }

    public float getRadiusPerTick() {
        return this.getRadiusPerTick(this);
    }

    public void setRadiusPerTick(float f) {
        setRadiusPerTick(this, f);
    }

    public int getDurationOnUse() {
        return getDurationOnUse(this);
    }

    public void setDurationOnUse(int i) {
        setDurationOnUse(this, i);
    }

    public int getWaitTime() {
        return getWaitTime(this);
    }

    public void setWaitTime(int i) {
        setWaitTime(this, i);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        // The UUID is kept alongside the reference so the owner can be saved and found again after
        // loading.
        this.ownerUuid = owner == null ? null : owner.getUuid();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Lazily resolves the owner from the saved UUID on server levels only; if the lookup finds
        // no living entity the result stays null and is retried on the next call.
        if (this.owner == null && this.ownerUuid != null && this.level instanceof ServerLevel) {
            Entity2 entity = ((ServerLevel)this.level).getEntity(this.ownerUuid);
            if (entity instanceof LivingEntity) {
                this.owner = (LivingEntity)entity;
            }
        }

        return this.owner;
    }

    @Override
    protected void readAdditionalSaveData(NbtCompound tag) {
        // Restoring Age restores progress through the wait and duration, since tick uses it for
        // both.
        Entity2.setTickCount(this, tag.getInt("Age"));
        this.setDuration(this, tag.getInt("Duration"));
        this.setWaitTime(this, tag.getInt("WaitTime"));
        this.setReapplicationDelay(this, tag.getInt("ReapplicationDelay"));
        this.setDurationOnUse(this, tag.getInt("DurationOnUse"));
        this.setRadiusOnUse(this, tag.getFloat("RadiusOnUse"));
        this.setRadiusPerTick(this, tag.getFloat("RadiusPerTick"));
        // The radius goes through setRadius, so it is clamped and only applied on the server.
        this.setRadius(tag.getFloat("Radius"));
        if (tag.hasUUID("Owner")) {
            this.ownerUuid = tag.getUUID("Owner");
        }

        if (tag.hasTagOfType("Particle", 8)) {
            try {
                this.setParticle(ParticleArgument.parse(new StringReader(tag.getString("Particle"))));
            } catch (CommandSyntaxException exception) {
                // A particle string that fails to parse is logged and the current particle is
                // kept.
                LOGGER.warn("Couldn't load custom particle {}", tag.getString("Particle"), exception);
            }
        }

        if (tag.hasTagOfType("Color", 99)) {
            // Color is read before Potion and Effects, so a saved custom colour sets the flag
            // first and is not overwritten by the recomputation in setPotion and addEffect.
            this.setColor(tag.getInt("Color"));
        }

        if (tag.hasTagOfType("Potion", 8)) {
            this.setPotion(PotionUtils.getPotion(tag));
        }

        if (tag.hasTagOfType("Effects", 9)) {
            ListTag listtag = tag.getList("Effects", 10);
            // Existing custom effects are replaced rather than appended to; entries that fail to
            // load are skipped.
            this.effects.clear();

            for(int i = 0; i < listtag.size(); ++i) {
                MobEffectInstance mobeffectinstance = MobEffectInstance.load(listtag.getCompound(i));
                if (mobeffectinstance != null) {
                    this.addEffect(mobeffectinstance);
                }
            }
        }

    }

    @Override
    protected void addAdditionalSaveData(NbtCompound tag) {
        tag.setInt("Age", Entity2.getTickCount(this));
        tag.setInt("Duration", this.getDuration(this));
        tag.setInt("WaitTime", this.getWaitTime(this));
        tag.setInt("ReapplicationDelay", this.getReapplicationDelay(this));
        tag.setInt("DurationOnUse", this.getDurationOnUse(this));
        tag.setFloat("RadiusOnUse", this.getRadiusOnUse(this));
        tag.setFloat("RadiusPerTick", this.getRadiusPerTick(this));
        tag.setFloat("Radius", this.getRadius());
        tag.setString("Particle", this.getParticle().writeToString());
        if (this.ownerUuid != null) {
            tag.setUUID("Owner", this.ownerUuid);
        }

        // Colour is only saved when custom; otherwise it is recomputed from the potion and effects
        // on load.
        if (hasCustomColor(this)) {
            tag.setInt("Color", this.getColor());
        }

        if (this.potion != Potions.EMPTY) {
            // The potion is saved by its registry key and only when one is set.
            tag.setString("Potion", Registries.POTION.getKey(this.potion).toString());
        }

        if (!this.effects.isEmpty()) {
            ListTag listtag = new ListTag();
            Iterator effectIterator = this.effects.iterator();

            while(effectIterator.hasNext()) {
                MobEffectInstance mobeffectinstance = (MobEffectInstance)effectIterator.next();
                listtag.add(mobeffectinstance.save(new NbtCompound()));
            }

            tag.put("Effects", listtag);
        }

    }

    @Override
    public void onDataChanged(EntityDataKey<?> parameter) {
        // A radius change resizes the bounding box on either side, keeping entity lookup in tick
        // in step with the synced radius.
        if (RADIUS.equals(parameter)) {
            this.refreshDimensions();
        }

        super.onDataChanged(parameter);
    }

    public Potion getPotion() {
        return this.potion;
    }

    @Override
    public PushReaction getPushReaction() {
        return PushReaction.IGNORE;
    }

    @Override
    public Packet<?> getAddEntityPacket() {
        return new SpawnEntityPacket(this);
    }

    @Override
    public BoxSize getEyeSizeForPose(Pose pose) {
        // Width is the diameter, twice the radius; the height is a fixed decoded value.
        return BoxSize.of(this.getRadius() * 2.0F, Float.intBitsToFloat((int) (KEY_HEIGHT ^ 0x771784baf3d94101L)));
    }

    public static int getDuration(AreaEffectCloud areaEffectCloud) {
        // Each masked getter and setter XORs the value with xorKey; the int is widened to long for
        // the XOR and cast back, so only the low 32 bits of the key take effect, and float fields
        // XOR their raw bit pattern.
        return (int) (areaEffectCloud.duration ^ xorKey);
    }

    public static void setDuration(AreaEffectCloud areaEffectCloud, int i) {
        areaEffectCloud.duration = (int) (i ^ xorKey);
    }

    public static int getWaitTime(AreaEffectCloud areaEffectCloud) {
        return (int) (areaEffectCloud.waitTime ^ xorKey);
    }

    public static void setWaitTime(AreaEffectCloud areaEffectCloud, int i) {
        areaEffectCloud.waitTime = (int) (i ^ xorKey);
    }

    public static int getReapplicationDelay(AreaEffectCloud areaEffectCloud) {
        return (int) (areaEffectCloud.reapplicationDelay ^ xorKey);
    }

    public static void setReapplicationDelay(AreaEffectCloud areaEffectCloud, int i) {
        areaEffectCloud.reapplicationDelay = (int) (i ^ xorKey);
    }

    public static boolean hasCustomColor(AreaEffectCloud areaEffectCloud) {
        // Only bit 0 of the unmasked flags is tested.
        return ((int) (areaEffectCloud.colorFlags ^ xorKey) & 1) != 0;
    }

    public static void setCustomColor(AreaEffectCloud areaEffectCloud, boolean b) {
        areaEffectCloud.colorFlags = (int) ((long) (b ? 1 : 0) ^ xorKey);
    }

    public static int getDurationOnUse(AreaEffectCloud areaEffectCloud) {
        return (int) (areaEffectCloud.durationOnUse ^ xorKey);
    }

    public static void setDurationOnUse(AreaEffectCloud areaEffectCloud, int i) {
        areaEffectCloud.durationOnUse = (int) (i ^ xorKey);
    }

    public static float getRadiusOnUse(AreaEffectCloud areaEffectCloud) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(areaEffectCloud.radiusOnUse) ^ xorKey));
    }

    public static void setRadiusOnUse(AreaEffectCloud areaEffectCloud, float f) {
        areaEffectCloud.radiusOnUse = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ xorKey));
    }

    public static float getRadiusPerTick(AreaEffectCloud areaEffectCloud) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(areaEffectCloud.radiusPerTick) ^ xorKey));
    }

    public static void setRadiusPerTick(AreaEffectCloud areaEffectCloud, float f) {
        areaEffectCloud.radiusPerTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ xorKey));
    }
}
