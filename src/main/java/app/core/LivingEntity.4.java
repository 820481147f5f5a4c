package app.core;
import com.mojang.serialization.Dynamic;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

public abstract class LivingEntity extends Entity2 {

    private static final EntityDataKey<Float> HEALTH;
    private static final EntityDataKey<Integer> POTION_COLOR;
    private static final EntityDataKey<Boolean> POTION_AMBIENT;
    private final Map<MobEffect, MobEffectInstance> activeEffects;
    public float bodyYaw;
    @Nullable
    protected PlayerEntity lastHurtByMob;
    private Optional<BlockPos> sleepingPos2;
    @Nullable
    private DamageContext lastDamageSource;
    protected Brain<?> brain;
    // keys that decode the numeric constants used below
    public static volatile long particleColorScaleA;
    public static volatile long particleOffsetScale;
    public static volatile long speedFactorBase;
    public static volatile long armorCoverFloor;
    public static volatile long sprintSpeedFactor;
    public static volatile long armorVisibilityFactor;
    public static volatile long hurtAnimationSpeed;
    public static volatile long invulnerableThreshold;
    public static volatile long helmetDamageFactor;
    public static volatile long knockbackMinDistSq;
    public static volatile long knockbackRandomScale;
    public static volatile long radiansToDegrees;
    public static volatile long knockbackForceScale;
    public static volatile long randomAngleScale;
    public static volatile long absorbedStatLimit;
    public static volatile long thornsKnockbackScale;
    public static volatile long lastDamageTimeout;
    public static volatile long shieldBreakVolume;
    public static volatile long shieldBreakPitchRange;
    public static volatile long knockbackDamping;
    public static volatile long knockbackMaxLift;
    public static volatile long reserveKey;
    public static volatile long auxiliaryKey;

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        this.setAbsorption(tag.getFloat("AbsorptionAmount"));
        // NBT type ids: 9 is a list, 10 a compound, 8 a string and 99 any numeric type. Attributes
        // load only on a server-side level that is present.
        if (tag.contains("Attributes", 9) && this.level != null && !this.level.isClientSide) {
            this.getAttributes().load(tag.getList("Attributes", 10));
        }

        if (tag.contains("ActiveEffects", 9)) {
            ListTag effectList = tag.getList("ActiveEffects", 10);

            for(int index = 0; index < effectList.size(); ++index) {
                CompoundTag effectTag = effectList.getCompound(index);
                MobEffectInstance effect = MobEffectInstance.load(effectTag);
                if (effect != null) {
                    // An effect that fails to load is skipped, and a later entry for the same
                    // effect replaces an earlier one. Effects are put straight into the map, so no
                    // add callback runs and no modifiers are applied here.
                    this.activeEffects.put(effect.getEffect(), effect);
                }
            }
        }

        if (tag.contains("Health", 99)) {
            this.setHealth(tag.getFloat("Health"));
        }

        setAge(this, tag.getShort("HurtTime"));
        setArrowCount(this, tag.getShort("DeathTime"));
        setStuckArrows(this, tag.getInt("HurtByTimestamp"));
        if (tag.contains("Team", 8)) {
            String teamName = tag.getString("Team");
            ScoreboardTeam team = this.level.getScoreboard().getPlayerTeam(teamName);
            boolean joined = team != null && this.level.getScoreboard().addPlayerToTeam(this.getScoreboardName(), team);
            // A missing team or a failed join only logs a warning; loading continues.
            if (!joined) {
                LOGGER.warn("Unable to add mob to team \"{}\" (that team probably doesn't exist)", teamName);
            }
        }

        if (tag.getBoolean("FallFlying")) {
            this.setSharedFlag(7, true);
        }

        // Sleeping is restored only when all three coordinates are present. The entity is moved
        // onto the bed only if it is not riding.
        if (tag.contains("SleepingX", 99) && tag.contains("SleepingY", 99) && tag.contains("SleepingZ", 99)) {
            BlockPos sleepPos = new BlockPos(tag.getInt("SleepingX"), tag.getInt("SleepingY"), tag.getInt("SleepingZ"));
            this.setSleepingPos(sleepPos);
            this.entityData.set(DATA_POSE, Pose.SLEEPING);
            if (!Entity2.hasVehicle(this)) {
                this.moveToBed(sleepPos);
            }
        }

        if (tag.contains("Brain", 10)) {
            this.brain = this.makeBrain(new Dynamic(ChunkNbtKeys.INSTANCE, tag.getCompound("Brain")));
        }

    }

    protected void tickActiveEffects() {
        Iterator iterator = this.activeEffects.keySet().iterator();

        try {
            while(iterator.hasNext()) {
                MobEffect effect = (MobEffect)iterator.next();
                MobEffectInstance instance = (MobEffectInstance)this.activeEffects.get(effect);
                // tick returns false once an effect has run out. Only the server removes it and
                // drops its modifiers; the client keeps it until the server syncs.
                if (!instance.tick(this, () -> {
                    this.onEffectUpdated(instance, true, (Entity2)null);
                })) {
                    if (!this.level.isClientSide) {
                        iterator.remove();
                        this.onEffectRemoved(instance);
                    }
                } else if (instance.getDuration() % 600 == 0) {
                    this.onEffectUpdated(instance, false, (Entity2)null);
                }
            }
        } catch (ConcurrentModificationException ignored) {
            // effects changed while ticking; the rest are ticked next time
        }
        // Visuals are recomputed at most once per tick and only after a change. The client only
        // clears the flag.
        if (isEffectsDirty(this)) {
            if (!this.level.isClientSide) {
                this.updatePotionVisuals();
                this.syncFallFlyingFlag();
            }

            setEffectsDirty(this, false);
        }


        int color = (Integer)this.entityData.get(POTION_COLOR);
        boolean ambient = (Boolean)this.entityData.get(POTION_AMBIENT);
        if (color > 0) {
            boolean showParticle;
            if (this.isInvisible()) {
                // Invisible entities show particles on 1 tick in 15, visible ones on half of
                // ticks. Ambient effects further keep only 1 in 5 of those.
                showParticle = this.random.nextInt(15) == 0;
            } else {
                showParticle = this.random.nextBoolean();
            }

            if (ambient) {
                showParticle &= this.random.nextInt(5) == 0;
            }

            if (showParticle && color > 0) {
                // The packed RGB colour is split into 0-255 channels, each divided by the same
                // derived scale. For example, 0x336699 gives 51, 102 and 153 before scaling.
                double red = (double)(color >> 16 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                double green = (double)(color >> 8 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                double blue = (double)(color >> 0 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                this.level.addParticle(ambient ? ParticleTypes.AMBIENT_ENTITY_EFFECT : ParticleTypes.ENTITY_EFFECT, this.getRandomX(Double.longBitsToDouble(particleOffsetScale ^ 0x3e41661b7ebb4054L)), this.getRandomY(), this.getRandomZ(Double.longBitsToDouble(particleOffsetScale ^ 0x3e41661b7ebb4054L)), red, green, blue);
            }
        }

    }

    protected void updatePotionVisuals() {
        if (this.activeEffects.isEmpty()) {
            this.resetPotionVisuals();
            this.setInvisible(false);
        } else {
            Collection effects = this.activeEffects.values();
            this.entityData.set(POTION_AMBIENT, allEffectsVisible(effects));
            this.entityData.set(POTION_COLOR, PotionUtils.getColor(effects));
            this.setInvisible(this.hasEffect(Effects.INVISIBILITY));
        }

    }

    private void syncFallFlyingFlag() {
        boolean glowing = this.hasInvisibleArmor();
        if (this.getSharedFlag(6) != glowing) {
            this.setSharedFlag(6, glowing);
        }

    }

    public double getVisibilityMultiplier(@Nullable Entity2 entityIn) {
        double multiplier = 1.0D;
        if (this.isDiscrete()) {
            multiplier *= Double.longBitsToDouble(speedFactorBase ^ 0x563bb1a158587728L);
        }

        if (this.isInvisible()) {
            float coverage = this.getArmorCoverPercentage();
            // Armour coverage is raised to a floor, so an invisible entity's factor never falls
            // below the floor's share.
            if (coverage < Float.intBitsToFloat((int) (armorCoverFloor ^ 0x563bb1a158587728L))) {
                coverage = Float.intBitsToFloat((int) (armorCoverFloor ^ 0x563bb1a158587728L));
            }

            multiplier *= Double.longBitsToDouble(sprintSpeedFactor ^ 0x563bb1a158587728L) * (double)coverage;
        }

        if (entityIn != null) {
            ItemStack headItem = this.getItemBySlot(EquipmentSlot.HEAD);
            EntityType<?> type = entityIn.getType();
            // Wearing the head of the observer's own type scales visibility by a further factor.
            if (type == EntityType.SKELETON && headItem.is(Items4.skeletonSkull) || type == EntityType.ZOMBIE && headItem.is(Items4.zombieHead) || type == EntityType.CREEPER && headItem.is(Items4.creeperHead)) {
                multiplier *= Double.longBitsToDouble(armorVisibilityFactor ^ 0x563bb1a158587728L);
            }
        }

        return multiplier;
    }

    public boolean canAttack(LivingEntity target) {
        // Players cannot be attacked on peaceful difficulty; any target must also pass
        // isValidTarget.
        return (!(target instanceof PlayerEntity) || this.level.getDifficulty() != Difficulty.PEACEFUL) && target.isValidTarget();
    }

    public boolean testTargetPredicate(LivingEntity source, TargetSelector filter) {
        return filter.test(this, source);
    }

    public boolean isValidTarget() {
        return !this.isInvulnerable() && this.canBeHurt();
    }

    public boolean canBeHurt() {
        return !this.isSpectator() && this.isAlive();
    }

    public static boolean allEffectsVisible(Collection<MobEffectInstance> effects) {
        for (MobEffectInstance effect : effects) {
            // Returns false as soon as any ambient effect is not visible; an empty collection
            // gives true.
            if (effect.isAmbient() && !effect.isVisible()) {
                return false;
            }
        }

        return true;
    }

    protected void resetPotionVisuals() {
        this.entityData.set(POTION_AMBIENT, false);
        this.entityData.set(POTION_COLOR, 0);
    }

    public boolean removeAllEffects() {
        if (this.level.isClientSide) {
            return false;
        } else {
            // The callback runs before each removal. Removing through the iterator avoids a
            // concurrent modification. The client changes nothing and returns false.
            Iterator iterator = this.activeEffects.values().iterator();

            boolean removed;
            for(removed = false; iterator.hasNext(); removed = true) {
                this.onEffectRemoved((MobEffectInstance)iterator.next());
                iterator.remove();
            }

            return removed;
        }
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    /**
     * Returns the backing map itself; edits through it skip the add and remove callbacks.
     */
    public Map<MobEffect, MobEffectInstance> getActiveEffectMap() {
        return this.activeEffects;
    }

    public boolean hasEffect(MobEffect potion) {
        return this.activeEffects.containsKey(potion);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect potion) {
        return (MobEffectInstance)this.activeEffects.get(potion);
    }

    /**
     * Adds with no source entity; see addEffectWithSource for the merge rules.
     */
    public final boolean addEffect(MobEffectInstance effectInstanceIn) {
        return this.addEffectWithSource(effectInstanceIn, (Entity2)null);
    }

    public boolean addEffectWithSource(MobEffectInstance effectInstance, @Nullable Entity2 source) {
        if (!this.canBeAffected(effectInstance)) {
            return false;
        } else {
            // For an effect already active, the existing instance decides through update whether
            // to merge; the passed instance is never stored then. No change returns false.
            MobEffectInstance existing = (MobEffectInstance)this.activeEffects.get(effectInstance.getEffect());
            if (existing == null) {
                this.activeEffects.put(effectInstance.getEffect(), effectInstance);
                this.onEffectAdded(effectInstance, source);
                return true;
            } else if (existing.update(effectInstance)) {
                this.onEffectUpdated(existing, true, source);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean canBeAffected(MobEffectInstance effectInstance) {
        // Variant.SECOND entities reject regeneration and poison.
        if (this.getVariant() == Variant.SECOND) {
            MobEffect effect = effectInstance.getEffect();
            if (effect == Effects.REGENERATION || effect == Effects.POISON) {
                return false;
            }
        }

        return true;
    }

    public boolean isPeaceful() {
        return this.getVariant() == Variant.SECOND;
    }

    @Nullable
    public MobEffectInstance removeEffect(@Nullable MobEffect effect) {
        // This skips onEffectRemoved, so attribute modifiers stay; removeEffectIfPresent runs the
        // callback.
        return (MobEffectInstance)this.activeEffects.remove(effect);
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity2 source) {
        if (this.canBeAffected(effect)) {
            // This replaces any current instance without the merge check in addEffectWithSource.
            MobEffectInstance previous = (MobEffectInstance)this.activeEffects.put(effect.getEffect(), effect);
            if (previous == null) {
                this.onEffectAdded(effect, source);
            } else {
                this.onEffectUpdated(effect, true, source);
            }

        }
    }

    public boolean removeEffectIfPresent(MobEffect effect) {
        MobEffectInstance removed = this.removeEffect(effect);
        if (removed != null) {
            this.onEffectRemoved(removed);
            return true;
        } else {
            return false;
        }
    }

    protected void onEffectAdded(MobEffectInstance effectInstance, @Nullable Entity2 source) {
        setEffectsDirty(this, true);
        if (!this.level.isClientSide) {
            effectInstance.getEffect().addAttributeModifiers(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    protected void onEffectUpdated(MobEffectInstance effectInstance, boolean reapplyModifiers, @Nullable Entity2 source) {
        setEffectsDirty(this, true);
        if (reapplyModifiers && !this.level.isClientSide) {
            MobEffect effect = effectInstance.getEffect();
            // Removing before adding keeps modifiers from stacking when an effect is refreshed.
            effect.removeAttributeModifiers(this, this.getAttributes(), effectInstance.getAmplifier());
            effect.addAttributeModifiers(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    protected void onEffectRemoved(MobEffectInstance effectInstance) {
        setEffectsDirty(this, true);
        if (!this.level.isClientSide) {
            effectInstance.getEffect().removeAttributeModifiers(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    public void heal(float healAmount) {
        float health = this.getHealth();
        // Only entities above zero health heal, so dead ones stay dead; setHealth clamps the
        // result.
        if (health > 0.0F) {
            this.setHealth(health + healAmount);
        }

    }

    public float getHealth() {
        return (Float)this.entityData.get(HEALTH);
    }

    public void setHealth(float health) {
        this.entityData.set(HEALTH, MathHelper.clamp(health, 0.0F, this.getMovementSpeed()));
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        // These checks run in order and leave no side effects; sleep is interrupted only once a
        // hit gets past all of them.
        if (this.isInvulnerableTo(source)) {
            return false;
        } else if (this.level.isClientSide) {
            return false;
        } else if (this.isDeadOrDying()) {
            return false;
        } else if (source.isFire() && this.hasEffect(Effects.FIRE_RESISTANCE)) {
            return false;
        } else {
            if (this.isSleeping2() && !this.level.isClientSide) {
                this.stopSleeping();
            }

            setUseTicks(this, 0);
            float originalAmount = amount;
            boolean blocked = false;
            float blockedAmount = 0.0F;
            // A shielded hit moves the whole amount into blockedAmount and zeroes amount. Only a
            // direct living attacker that is not a projectile is knocked back by punishAttacker.
            if (amount > 0.0F && this.isFacingDamage(source)) {
                this.onDamageAbsorbed(amount);
                blockedAmount = amount;
                amount = 0.0F;
                if (!source.isProjectile()) {
                    Entity2 directEntity = source.getDirectEntity();
                    if (directEntity instanceof LivingEntity) {
                        this.punishAttacker((LivingEntity)directEntity);
                    }
                }

                blocked = true;
            }

            setLimbSwingAmount(this, Float.intBitsToFloat((int) (hurtAnimationSpeed ^ 0x6be6c4b93f1ddd07L)));
            boolean fullHurt = true;
            // Inside the invulnerability window a hit only lands for its excess over the last hit.
            // With a last damage of 4, a hit of 6 deals 2 and records 6, while a hit of 4 or less
            // returns false. That early return skips knockback, sounds, criteria and the
            // damage-source record.
            if (Entity2.getInvulnerableTicks(this) > Float.intBitsToFloat((int) (invulnerableThreshold ^ 0x6be6c4b93f1ddd07L))) {
                if (amount <= getLastDamage(this)) {
                    return false;
                }

                this.actuallyHurt(source, amount - getLastDamage(this));
                setLastDamage(this, amount);
                // A partial hit leaves fullHurt false, which suppresses the hurt event, the
                // knockback, the hurt sound and the death sound below.
                fullHurt = false;
            } else {
                // A fresh hit records the full amount before applying it, restarts the window at
                // 20 ticks and sets the animation timers.
                setLastDamage(this, amount);
                Entity2.setInvulnerableTicks(this, 20);
                this.actuallyHurt(source, amount);
                setInvulnerableTime(this, 10);
                setAge(this, getInvulnerableTime(this));
            }

            // This runs after actuallyHurt, so the scaled amount only reaches the checks and
            // triggers below.
            if (source.isDamageHelmet() && !this.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
                this.onDamageApplied(source, amount);
                amount *= Float.intBitsToFloat((int) (helmetDamageFactor ^ 0x6be6c4b93f1ddd07L));
            }

            setWalkSpeed(this, 0.0F);
            Entity2 attacker = source.getEntity();
            if (attacker != null) {
                if (attacker instanceof LivingEntity && !source.isNoAnger()) {
                    this.setTarget((LivingEntity)attacker);
                }

                if (attacker instanceof PlayerEntity) {
                    // A positive value here marks a player hit. dropDeathLoot and dropExperience
                    // read it as "hit by player".
                    setAbsorptionAmount(this, 100);
                    this.lastHurtByMob = (PlayerEntity)attacker;
                } else if (attacker instanceof Wolf) {
                    Wolf wolf = (Wolf)attacker;
                    if (wolf.isTame()) {
                        setAbsorptionAmount(this, 100);
                        LivingEntity owner = wolf.getOwner();
                        if (owner != null && owner.getType() == EntityType.PLAYER) {
                            this.lastHurtByMob = (PlayerEntity)owner;
                        } else {
                            this.lastHurtByMob = null;
                        }
                    }
                }
            }

            if (fullHurt) {
                if (blocked) {
                    this.level.broadcastEntityEvent(this, (byte)29);
                } else if (source instanceof EntityDamageSource && ((EntityDamageSource)source).isThorns()) {
                    this.level.broadcastEntityEvent(this, (byte)33);
                } else {
                    byte event;
                    if (source == DamageContext.DROWN) {
                        event = 36;
                    } else if (source.isFire()) {
                        event = 37;
                    } else if (source == DamageContext.SWEET_BERRY_BUSH) {
                        event = 44;
                    } else if (source == DamageContext.FREEZE) {
                        event = 57;
                    } else {
                        event = 2;
                    }

                    this.level.broadcastEntityEvent(this, event);
                }

                // Drowning and fully blocked hits skip initDataValues; a blocked hit with some
                // amount left still runs it.
                if (source != DamageContext.DROWN && (!blocked || amount > 0.0F)) {
                    this.initDataValues();
                }

                if (attacker != null) {
                    double dx = attacker.getX() - this.getX();

                    double dz;
                    // When the attacker stands almost on top of this entity, the horizontal offset
                    // is too short to give a direction. The loop swaps in random dx and dz until
                    // their squared length reaches the threshold. It runs zero times when the real
                    // offset is already long enough.
                    for(dz = attacker.getZ() - this.getZ(); dx * dx + dz * dz < Double.longBitsToDouble(knockbackMinDistSq ^ 0x6be6c4b93f1ddd07L); dz = (Math.random() - Math.random()) * Double.longBitsToDouble(knockbackRandomScale ^ 0x6be6c4b93f1ddd07L)) {
                        dx = (Math.random() - Math.random()) * Double.longBitsToDouble(knockbackRandomScale ^ 0x6be6c4b93f1ddd07L);
                    }

                    // The atan2 angle is converted by the derived factor and stored relative to
                    // the current yaw.
                    setWalkSpeed(this, (float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(radiansToDegrees ^ 0x6be6c4b93f1ddd07L) - (double) this.getYRot()));
                    this.knockback(Double.longBitsToDouble(knockbackForceScale ^ 0x6be6c4b93f1ddd07L), dx, dz);
                } else {
                    // With no attacker the truncated random value is multiplied by 180, so the
                    // result is always a whole multiple of 180.
                    setWalkSpeed(this, (float)((int)(Math.random() * Double.longBitsToDouble(randomAngleScale ^ 0x6be6c4b93f1ddd07L)) * 180));
                }
            }

            if (this.isDeadOrDying()) {
                if (!this.tryUseTotemOfUndying(source)) {
                    IdentifierHolder deathSound = this.getDeathSound();
                    if (fullHurt && deathSound != null) {
                        this.playSound(deathSound, this.getSoundVolume(), this.getVoicePitch());
                    }

                    this.die(source);
                }
            } else if (fullHurt) {
                this.playHurtSound(source);
            }

            // This is false only when a shield took the whole hit. It is both the return value and
            // the gate for recording the damage source and its game time.
            boolean tookDamage = !blocked || amount > 0.0F;
            if (tookDamage) {
                this.lastDamageSource = source;
                setLastDamageStamp(this, this.level.getGameTime());
            }

            if (this instanceof ServerPlayer2) {
                Criteria.ENTITY_HURT_PLAYER.trigger((ServerPlayer2)this, source, originalAmount, amount, blocked);
                // Only a blocked amount greater than zero and below the limit is counted. It is
                // scaled by the same derived factor as the invulnerability threshold and then
                // rounded.
                if (blockedAmount > 0.0F && blockedAmount < Float.intBitsToFloat((int) (absorbedStatLimit ^ 0x6be6c4b93f1ddd07L))) {
                    ((ServerPlayer2)this).awardStat(StatType.DAMAGE_RESISTED, Math.round(blockedAmount * Float.intBitsToFloat((int) (invulnerableThreshold ^ 0x6be6c4b93f1ddd07L))));
                }
            }

            if (attacker instanceof ServerPlayer2) {
                Criteria.PLAYER_HURT_ENTITY.trigger((ServerPlayer2)attacker, this, source, originalAmount, amount, blocked);
            }

            return tookDamage;
        }
    }

    protected void punishAttacker(LivingEntity attacker) {
        attacker.knockbackTarget(this);
    }

    protected void knockbackTarget(LivingEntity entityIn) {
        entityIn.knockback(Double.longBitsToDouble(thornsKnockbackScale ^ 0xb8231422f36c8d49L), entityIn.getX() - this.getX(), entityIn.getZ() - this.getZ());
    }

    /**
     * Sources that bypass invulnerability cannot be cheated. Hands are tried in Hand.values()
     * order and only the first totem found is used.
     */
    private boolean tryUseTotemOfUndying(DamageContext source) {
        if (source.bypassesInvulnerability()) {
            return false;
        } else {
            ItemStack totem = null;
            Hand[] hands = Hand.values();
            int handCount = hands.length;

            for(int index = 0; index < handCount; ++index) {
                Hand hand = hands[index];
                ItemStack heldItem = this.getItemInHand(hand);
                if (heldItem.is(Items4.totemOfUndying)) {
                    // The stack is copied before shrinking, so the criterion trigger sees the item
                    // even when the held stack empties.
                    totem = heldItem.copy();
                    heldItem.shrink(1);
                    break;
                }
            }

            if (totem != null) {
                if (this instanceof ServerPlayer2) {
                    ServerPlayer2 player = (ServerPlayer2)this;
                    player.incrementStat(StatType.ITEM_USED.get(Items4.totemOfUndying));
                    Criteria.USED_TOTEM.trigger(player, totem);
                }

                this.setHealth(1.0F);
                // Effects are cleared before the totem effects are added; the reverse order would
                // wipe the new ones.
                this.removeAllEffects();
                this.addEffect(new MobEffectInstance(Effects.REGENERATION, 900, 1));
                this.addEffect(new MobEffectInstance(Effects.ABSORPTION, 100, 1));
                this.addEffect(new MobEffectInstance(Effects.FIRE_RESISTANCE, 800, 0));
                this.level.broadcastEntityEvent(this, (byte)35);
            }

            return totem != null;
        }
    }

    @Nullable
    public DamageContext getLastDamageSource() {
        // Reading the source forgets it once more than the timeout has passed since the stored
        // game time, so this getter can change state.
        if (this.level.getGameTime() - getLastDamageStamp(this) > (lastDamageTimeout ^ 0x872f7475200f2ef1L)) {
            this.lastDamageSource = null;
        }

        return this.lastDamageSource;
    }

    protected void playHurtSound(DamageContext damageSource) {
        IdentifierHolder hurtSound = this.getHurtSound(damageSource);
        if (hurtSound != null) {
            this.playSound(hurtSound, this.getSoundVolume(), this.getVoicePitch());
        }

    }

    public boolean isFacingDamage(DamageContext damageSource) {
        Entity2 directEntity = damageSource.getDirectEntity();
        boolean piercing = false;
        // Projectiles with any pierce level always go past the shield.
        if (directEntity instanceof ThrownItemEntity) {
            ThrownItemEntity projectile = (ThrownItemEntity)directEntity;
            if (projectile.getPierceLevel() > 0) {
                piercing = true;
            }
        }

        if (!damageSource.bypassesShield() && this.canShieldBlock() && !piercing) {
            Vec32 sourcePos = damageSource.getSourcePosition();
            if (sourcePos != null) {
                Vec32 view = this.getViewVector(1.0F);
                // Only the horizontal direction from source to entity counts. A negative dot
                // product with the view vector means the source is in front, so the shield blocks
                // it.
                Vec32 direction = sourcePos.vectorTo(this.position()).normalize();
                direction = new Vec32(direction.x, 0.0D, direction.z);
                if (direction.dot(view) < 0.0D) {
                    return true;
                }
            }
        }

        return false;
    }

    private void playHurtEffect(ItemStack blockedItem) {
        // An empty stack produces neither sound nor particles.
        if (!blockedItem.isEmpty()) {
            if (!this.isSilent()) {
                this.level.playSound(this.getX(), this.getY(), this.getZ(), SoundEvents.SHIELD_BREAK, this.getSoundSource(), Float.intBitsToFloat((int) (shieldBreakVolume ^ 0x547a284d3c19fbffL)), Float.intBitsToFloat((int) (shieldBreakVolume ^ 0x547a284d3c19fbffL)) + this.level.random.nextFloat() * Float.intBitsToFloat((int) (shieldBreakPitchRange ^ 0x547a284d3c19fbffL)), false);
            }

            this.spawnItemParticles(blockedItem, 5);
        }
    }

    public void die(DamageContext cause) {
        // The flag checked here is set before loot drops, so a second call for the same death does
        // nothing.
        if (!this.isRemoved() && !isUsingItem(this)) {
            Entity2 killer = cause.getEntity();
            LivingEntity credited = this.getKillCredit();
            if (getHurtDirection(this) >= 0 && credited != null) {
                credited.awardKillScore(this, getHurtDirection(this), cause);
            }

            if (this.isSleeping2()) {
                this.stopSleeping();
            }

            if (!this.level.isClientSide && this.hasCustomName()) {
                LOGGER.info("Named entity {} died: {}", this, this.getCombatTracker().getDeathMessage().getString());
            }

            setUsingItem(this, true);
            this.getCombatTracker().recheckStatus();
            // Killer notification and all drops happen only on a server level.
            if (this.level instanceof ServerLevel) {
                if (killer != null) {
                    killer.killedEntity((ServerLevel)this.level, this);
                }

                this.dropDeathLoot(cause);
                this.dropLootItem(credited);
            }

            this.level.broadcastEntityEvent(this, (byte)3);
            this.setPose(Pose.DYING);
        }
    }

    protected void dropLootItem(@Nullable LivingEntity source) {
        if (!this.level.isClientSide) {
            boolean placed = false;
            // A wither kill places a rose block only if mob griefing is on and the spot is air
            // where a rose can survive. Otherwise it drops the rose as an item.
            if (source instanceof WitherBoss) {
                if (this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                    BlockPos pos = this.blockPosition();
                    BlockState roseState = Blocks.witherRose.defaultBlockState();
                    if (this.level.getBlockState(pos).isAir() && roseState.canSurvive((WorldReader)this.level, pos)) {
                        this.level.setBlock(pos, roseState, 3);
                        placed = true;
                    }
                }

                if (!placed) {
                    ItemEntity roseItem = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), new ItemStack(Items4.witherRose));
                    this.level.addFreshEntity(roseItem);
                }
            }

        }
    }

    protected void dropDeathLoot(DamageContext damageSource) {
        Entity2 killer = damageSource.getEntity();
        int looting;
        if (killer instanceof PlayerEntity) {
            looting = EnchantmentHelper.getMobLooting((LivingEntity)killer);
        } else {
            looting = 0;
        }

        boolean hitByPlayer = getAbsorptionAmount(this) > 0;
        // Loot table and custom loot need both shouldDropLoot and the doMobLoot rule. Custom death
        // loot and experience are not gated by them.
        if (this.shouldDropLoot() && this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT)) {
            this.dropLootTableItems(damageSource, hitByPlayer);
            this.dropCustomLoot(damageSource, looting, hitByPlayer);
        }

        this.dropCustomDeathLoot();
        this.dropExperience();
    }

    protected void dropCustomDeathLoot() {
    }

    protected void dropExperience() {
        // Experience drops only on a server level, either always or after a player hit on an
        // entity that can collide, with doMobLoot on.
        if (this.level instanceof ServerLevel && (this.isAlwaysExperienceDropper() || getAbsorptionAmount(this) > 0 && this.canCollide() && this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT))) {
            ExperienceOrb.spawn((ServerLevel)this.level, this.position(), this.getExperienceReward(this.lastHurtByMob));
        }

    }

    protected void dropCustomLoot(DamageContext damageSource, int lootingModifier, boolean hitByPlayer) {
    }

    public ResourceLocation getLootTable() {
        return this.getType().getDefaultLootTable();
    }

    protected void dropLootTableItems(DamageContext damageSource, boolean hitByPlayer) {
        ResourceLocation tableId = this.getLootTable();
        LootTable table = this.level.getServer().getLootTables().get(tableId);
        LootContext.Builder builder = this.createLootContext(hitByPlayer, damageSource);
        table.getRandomItems(builder.create(LootContextParamSets.ENTITY), this::spawnAtLocation);
    }

    protected LootContext.Builder createLootContext(boolean hitByPlayer, DamageContext damageSource) {
        LootContext.Builder builder = (new LootContext.Builder((ServerLevel)this.level)).withRandom(this.random).withParameter(LootContextParams.THIS_ENTITY, this).withParameter(LootContextParams.ORIGIN, this.position()).withParameter(LootContextParams.DAMAGE_SOURCE, damageSource).withOptionalParameter(LootContextParams.KILLER_ENTITY, damageSource.getEntity()).withOptionalParameter(LootContextParams.DIRECT_KILLER_ENTITY, damageSource.getDirectEntity());
        // Player and luck parameters are added only when a player hit is marked and a player is
        // still recorded.
        if (hitByPlayer && this.lastHurtByMob != null) {
            builder = builder.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, this.lastHurtByMob).withLuck(this.lastHurtByMob.getLuck());
        }

        return builder;
    }

    public void knockback(double strength, double xRatio, double zRatio) {
        // Resistance scales strength down, so a strength of 0.4 at resistance 0.5 becomes 0.2.
        // Resistance of 1 or more cancels knockback.
        strength *= 1.0D - this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (!(strength <= 0.0D)) {
            Entity2.setHasImpulse(this, true);
            Vec32 motion = this.getDeltaMovement();
            Vec32 axis = new Vec32(xRatio, 0.0D, zRatio).normalize().scale(strength);

            // Existing motion is damped and pushed against the (xRatio, zRatio) direction.
            // Vertical lift is applied only on the ground and is capped.
            this.setDeltaMovement(
                    motion.x / Double.longBitsToDouble(knockbackDamping ^ 0x37abe3094e059e61L) - axis.x,
                    Entity2.isOnGround(this) ? Math.min(
                            Double.longBitsToDouble(knockbackMaxLift ^ 0x37abe3094e059e61L),
                            motion.y / Double.longBitsToDouble(knockbackDamping ^ 0x37abe3094e059e61L) + strength
                    ) : motion.y,
                    motion.z / Double.longBitsToDouble(knockbackDamping ^ 0x37abe3094e059e61L) - axis.z);

        }
    }

    @Nullable
    protected IdentifierHolder getHurtSound(DamageContext damageSrc) {
        return SoundEvents.GENERIC_HURT;
    }

    @Nullable
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    private IdentifierHolder getFallDamageSound(int damageValue) {
        // Fall damage above 4 uses the secondary (big fall) sound.
        return damageValue > 4 ? this.getFallSounds().secondary() : this.getFallSounds().primary();
    }

    public ItemPair getFallSounds() {
        return new ItemPair(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
    }

    protected IdentifierHolder getEatSound(ItemStack itemStackIn) {
        return itemStackIn.getEatingSound();
    }

    public IdentifierHolder getDrinkSound(ItemStack itemStackIn) {
        return itemStackIn.getDrinkingSound();
    }

    @Override
    public void setSleeping(boolean sleeping) {
        super.setSleeping(sleeping);
        if (sleeping) {
            this.sleepingPos2 = Optional.empty();
        }

    }

    public Optional<BlockPos> getSleepingPos() {
        return this.sleepingPos2;
    }

    public boolean trySleep() {
        if (this.isSpectator()) {
            return false;
        } else {
            BlockPos pos = this.blockPosition();
            BlockState state = this.getFeetBlockState();
            // Climbable blocks and open trapdoors above a ladder facing the same way count as
            // places to sleep.
            if (state.isIn(BlockTags3.CLIMBABLE)) {
                this.sleepingPos2 = Optional.of(pos);
                return true;
            } else if (state.getBlock() instanceof TrapDoorBlock && this.isBedUsable(pos, state)) {
                this.sleepingPos2 = Optional.of(pos);
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean isBedUsable(BlockPos pos, BlockState state) {
        // A closed trapdoor never qualifies.
        if ((Boolean) state.getValue(TrapDoorBlock.OPEN)) {
            BlockState below = this.level.getBlockState(pos.below());
            return below.is(Blocks.ladder) && below.getValue(DirectionalWaterloggedBlock.FACING) == state.getValue(TrapDoorBlock.FACING);
        } else {
            return false;
        }
    }

    @Override
    public boolean isAlive() {
        // A removed entity is never alive, whatever its health.
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageContext source) {
        boolean damaged = super.causeFallDamage(distance, damageMultiplier, source);
        int damage = this.calcHitIndex(distance, damageMultiplier);
        // Any positive damage plays the sound and returns true, even if hurt then rejects the hit.
        if (damage > 0) {
            this.playSound(this.getFallDamageSound(damage), 1.0F, 1.0F);
            this.addLandingParticles();
            this.hurt(source, (float)damage);
            return true;
        } else {
            return damaged;
        }
    }

    /**
     * Holds the small fall sound as primary and the big fall sound as secondary.
     */
    public static final class ItemPair {
        private final IdentifierHolder primary;
        private final IdentifierHolder secondary;


        public ItemPair(IdentifierHolder primary, IdentifierHolder secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public IdentifierHolder secondary() {
            return this.secondary;
        }

        public IdentifierHolder primary() {
            return this.primary;
        }
    }
}
