/*
 * Implements a tipped arrow. It takes its potion, custom effects and colour from an arrow item
 * stack or a saved tag, keeps the colour in synced entity data for clients, and applies its
 * effects to anything it hurts. A per-entity flag, stored masked with a random class-wide key,
 * records whether the colour was set explicitly or derived from the effects; it decides whether
 * the colour is saved and copied to the pickup item. On the client the arrow trails particles in
 * its colour. On the server, once it has lain in the ground long enough, it broadcasts event 0 and
 * drops its effects.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class PotionCloudEntity2 extends AbstractArrow {
    /**
     * The number of ticks, as counted by getTicksInAir, after which a grounded arrow loses its
     * effects on the server.
     */
    private static final int DURATION = 600;
    private static final int NO_COLOR = -1;
    /**
     * The colour is synced entity data so clients can tint particles; -1 means no colour and
     * suppresses the particles.
     */
    private static final EntityDataKey<Integer> COLOR_DATA_KEY = SynchedEntityData.defineId(PotionCloudEntity2.class, DataSerializers.INTEGER);
    private static final byte EVENT_PARTICLE = 0;
    /**
     * Random for each class load. flags is stored XORed with this key, and hasFlag removes the XOR
     * before testing bit 0.
     */
    private static final long flagKey = ThreadLocalRandom.current().nextLong();
    private Potion potion = Potions.EMPTY;
    private final Set<MobEffectInstance> effects = Sets.newHashSet();
    /**
     * Starts equal to the key's low 32 bits, so the XOR in hasFlag gives 0: the colour counts as
     * derived until setColor runs.
     */
    private int flags = (int) (flagKey);

    public PotionCloudEntity2(EntityType<? extends PotionCloudEntity2> entityType, Level level) {
        super(entityType, level);
    }

    public PotionCloudEntity2(Level level, double x, double y, double z) {
        super(EntityType.ARROW, x, y, z, level);
    }

    public PotionCloudEntity2(Level level, LivingEntity shooter) {
        super(EntityType.ARROW, shooter, level);
    }

    /**
     * Takes the potion and effects of the given arrow item.
     */
    public void loadFromTag(ItemStack stack) {
        // A tipped arrow supplies its potion and custom effects, and a plain arrow resets
        // everything; any other item leaves the entity unchanged.
        if (stack.is(Items.tippedArrow)) {
            this.potion = PotionUtils.getPotion(stack);
            Collection<MobEffectInstance> collection = PotionUtils.getCustomEffects(stack);
            if (!collection.isEmpty()) {
                for(MobEffectInstance effectinstance : collection) {
                    this.effects.add(new MobEffectInstance(effectinstance));
                }
            }

            // A result of -1 means the stack has no custom colour, so the colour is derived from
            // the potion and effects. Otherwise setColor stores the colour and sets the flag.
            int i = getColorFromTag(stack);
            if (i == -1) {
                this.updateColorFromEffects();
            } else {
                this.setColor(i);
            }
        } else if (stack.is(Items.arrow)) {
            this.potion = Potions.EMPTY;
            this.effects.clear();
            // Writes -1 directly and leaves the custom-colour flag as it was.
            this.entityData.set(COLOR_DATA_KEY, -1);
        }
    }

    public static int getColorFromTag(ItemStack stack) {
        NbtCompound nbtCompound = stack.getTag();
        // Gives -1 when the stack has no tag, or its tag lacks a CustomPotionColor entry of the
        // accepted type.
        return nbtCompound != null && nbtCompound.hasTagOfType("CustomPotionColor", 99) ? nbtCompound.getInt("CustomPotionColor") : -1;
    }

    /**
     * Updates the entity's effect color.
     */
    private void updateColorFromEffects() {
        // Cleared first, so a derived colour is never saved as Color or copied to a pickup item as
        // CustomPotionColor.
        setFlag(this, false);
        if (this.potion == Potions.EMPTY && this.effects.isEmpty()) {
            this.entityData.set(COLOR_DATA_KEY, -1);
        } else {
            // The colour comes from the base potion's effects merged with the custom set.
            this.entityData.set(COLOR_DATA_KEY, PotionUtils.getColor(PotionUtils.mergeEffects(this.potion, this.effects)));
        }
    }

    /**
     * Adds an effect to the entity's potion effect.
     */
    public void addEffect(MobEffectInstance effect) {
        this.effects.add(effect);
        // Recomputes the synced colour from all the effects on every call, without touching the
        // custom-colour flag.
        this.getEntityData().set(COLOR_DATA_KEY, PotionUtils.getColor(PotionUtils.mergeEffects(this.potion, this.effects)));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Registers the default -1, so getColor has a value before any potion data is loaded.
        this.entityData.define(COLOR_DATA_KEY, -1);
    }

    /**
     * Called to update the entity's position/logic.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.level.isClientSide) {
            // On the client, a grounded arrow spawns one particle on every fifth tick of the
            // counter, and a flying arrow spawns two each tick.
            if (AbstractArrow.isInGround(this)) {
                if (AbstractArrow.getTicksInAir(this) % 5 == 0) {
                    this.spawnParticles(1);
                }
            } else {
                this.spawnParticles(2);
            }
        } else if (AbstractArrow.isInGround(this) && AbstractArrow.getTicksInAir(this) != 0 && !this.effects.isEmpty() && AbstractArrow.getTicksInAir(this) >= DURATION) {
            // Reached on the server only when the arrow is grounded, custom effects remain and the
            // counter is at 600 or more. Event 0 makes clients show a burst, then the arrow loses
            // its potion and effects. An arrow with only a base potion never passes the effects
            // check and keeps its potion.
            this.level.broadcastEntityEvent(this, (byte)0);
            this.potion = Potions.EMPTY;
            this.effects.clear();
            this.entityData.set(COLOR_DATA_KEY, -1);
        }

    }

    /**
     * Spawns effect particles in the arrow's color.
     */
    private void spawnParticles(int count) {
        int i = this.getColor();
        // Nothing is drawn when the colour is -1 or the count is not positive.
        if (i != -1 && count > 0) {
            // The channels are unpacked from the RGB int: 0xFF8000 gives 255, 128 and 0. Each is
            // then divided by the same divisor built from keyA4.
            double red = (double)(i >> 16 & 255) / Double.longBitsToDouble(0x77c775ecc5df3164L ^ keyA4);
            double green = (double)(i >> 8 & 255) / Double.longBitsToDouble(0x77c775ecc5df3164L ^ keyA4);
            double blue = (double)(i >> 0 & 255) / Double.longBitsToDouble(0x77c775ecc5df3164L ^ keyA4);

            for(int j = 0; j < count; ++j) {
                // Each particle appears at the arrow's height, with random horizontal offsets
                // whose scale is built from keyI.
                this.level.addParticle(ParticleTypes.ENTITY_EFFECT_PARTICLE, this.getRandomX(Double.longBitsToDouble(0x77c775ecc5df3164L ^ keyI)), this.getY(), this.getRandomZ(Double.longBitsToDouble(0x77c775ecc5df3164L ^ keyI)), red, green, blue);
            }

        }
    }

    /**
     * Gets the entity's effect color
     */
    public int getColor() {
        return this.entityData.get(COLOR_DATA_KEY);
    }

    /**
     * Sets the entity's effect color
     */
    private void setColor(int color) {
        // Setting the flag marks the colour as explicit, so addAdditionalSaveData writes it and
        // getPickupItem copies it onto the item.
        setFlag(this, true);
        this.entityData.set(COLOR_DATA_KEY, color);
    }

    /**
     * Writes the arrow's potion, color and effects to the tag.
     */
    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // Each part is written only when present, so a plain arrow adds none of these keys.
        if (this.potion != Potions.EMPTY) {
            tag.setString("Potion", Registries.POTION.getKey(this.potion).toString());
        }

        // Only an explicit colour is saved; a derived one is rebuilt on load by
        // updateColorFromEffects.
        if (hasFlag(this)) {
            tag.setInt("Color", this.getColor());
        }

        if (!this.effects.isEmpty()) {
            ListTag listnbt = new ListTag();

            for(MobEffectInstance effectinstance : this.effects) {
                listnbt.add(effectinstance.save(new NbtCompound()));
            }

            tag.put("CustomPotionEffects", listnbt);
        }

    }

    /**
     * Reads the arrow's potion, effects and color from the tag.
     */
    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasTagOfType("Potion", 8)) {
            this.potion = PotionUtils.getPotion(tag);
        }

        // Effects go through addEffect, which recomputes the colour each time; the colour branch
        // below then sets the final value and the flag.
        for(MobEffectInstance effectinstance : PotionUtils.getCustomEffects(tag)) {
            this.addEffect(effectinstance);
        }

        // A saved Color restores the explicit flag. Without one, the flag is cleared and the
        // colour is derived.
        if (tag.hasTagOfType("Color", 99)) {
            this.setColor(tag.getInt("Color"));
        } else {
            this.updateColorFromEffects();
        }

    }

    /**
     * Applies the arrow's effects to the hit entity.
     */
    @Override
    protected void doPostHurt(LivingEntity target) {
        super.doPostHurt(target);
        Entity2 entity = this.getOwner();

        for(MobEffectInstance effectinstance : this.potion.getSiblings()) {
            // Base potion effects last an eighth as long, and at least one tick: 3600 becomes 450,
            // and 5 becomes 0 and is raised to 1.
            target.addEffectWithSource(new MobEffectInstance(effectinstance.getEffect(), Math.max(effectinstance.getDuration() / 8, 1), effectinstance.getAmplifier(), effectinstance.isAmbient(), effectinstance.isVisible()), entity);
        }

        if (!this.effects.isEmpty()) {
            for(MobEffectInstance effect : this.effects) {
                // Custom effects are applied with their stored durations, with the owner as
                // source.
                target.addEffectWithSource(effect, entity);
            }
        }

    }

    @Override
    protected ItemStack getPickupItem() {
        // With no potion and no effects the arrow gives back a plain arrow; otherwise it gives a
        // tipped arrow carrying both.
        if (this.effects.isEmpty() && this.potion == Potions.EMPTY) {
            return new ItemStack(Items.arrow);
        } else {
            ItemStack itemstack = new ItemStack(Items.tippedArrow);
            PotionUtils.setPotion(itemstack, this.potion);
            PotionUtils.setCustomEffects(itemstack, this.effects);
            // The colour goes on the item only when it is explicit, so a derived colour is not
            // stored there.
            if (hasFlag(this)) {
                itemstack.getOrCreateTag().setInt("CustomPotionColor", this.getColor());
            }

            return itemstack;
        }
    }

    /**
     * Handles an entity event; event 0 spawns effect particles.
     */
    @Override
    public void handleEntityEvent(byte id) {
        // Event 0 is the burst that tick broadcasts on the server: 20 particles in the arrow's
        // colour, and none when the colour is -1.
        if (id == 0) {
            int i = this.getColor();
            if (i != -1) {
                double red = (double)(i >> 16 & 255) / Double.longBitsToDouble(0xa7ca8419eeb5fe19L ^ keyF2);
                double green = (double)(i >> 8 & 255) / Double.longBitsToDouble(0xa7ca8419eeb5fe19L ^ keyF2);
                double blue = (double)(i >> 0 & 255) / Double.longBitsToDouble(0xa7ca8419eeb5fe19L ^ keyF2);

                for(int j = 0; j < 20; ++j) {
                    this.level.addParticle(ParticleTypes.ENTITY_EFFECT_PARTICLE, this.getRandomX(Double.longBitsToDouble(0xa7ca8419eeb5fe19L ^ keyE)), this.getY(), this.getRandomZ(Double.longBitsToDouble(0xa7ca8419eeb5fe19L ^ keyE)), red, green, blue);
                }
            }
        } else {
            super.handleEntityEvent(id);
        }

    }
    public static volatile long keyA4;
    public static volatile long keyI;
    public static volatile long keyF2;
    public static volatile long keyE;

    public static boolean hasFlag(PotionCloudEntity2 entity) {
        // The int flags widens to long for the XOR, and only bit 0 of the unmasked result is read.
        // setFlag(true) stores (int)(1 ^ key); XOR with the key again leaves bit 0 set, whatever
        // the key is.
        return ((int) (entity.flags ^ flagKey) & 1) != 0;
    }

    public static void setFlag(PotionCloudEntity2 entity, boolean value) {
        entity.flags = (int) ((value ? 1 : 0) ^ flagKey);
    }
    public static volatile long keyH;
    public static volatile long keyG;
    public static volatile long keyB3;
    public static volatile long keyC2 = -3839503920805537694L;

    static {
        // Runs after keyC2's initializer above, so keyA4 reads its assigned value. The four
        // derived keys supply the particle divisor and spread in spawnParticles and
        // handleEntityEvent.
        keyB3 = -5388355164528011166L;
        keyG = 1926034807360345887L;
        keyH = 7292812635186157343L;
        keyE = keyH ^ 0xfd1fc26a0b75a906L;
        keyF2 = keyG ^ 0xfd1fc26a0b75a906L;
        keyI = keyB3 ^ 0xfd1fc26a0b75a906L;
        keyA4 = keyC2 ^ 0xfd1fc26a0b75a906L;
    }
}
