/*
 * Base class for an animal that trades with one player at a time. It holds the current customer,
 * an offer list, an 8-slot inventory and a synced integer variant. getItems builds the offers
 * lazily, and subclasses fill them in initOffers, usually through addOffers. A completed trade
 * goes through setCustomName, which counts the use, resets idle ticks, hands the offer to
 * applyTrade and fires the trade criterion. Offers and inventory are saved and loaded with the
 * entity. The pathfinding penalties, eye heights, particle spread and render offset are rebuilt at
 * each use from the static key fields.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class AbstractTrader extends Animal implements ModelSource, TradingEntity, MenuHolder {
    /**
     * Synced integer returned by getVariant; defineSynchedData registers it with 0 as the starting
     * value.
     */
    private static final EntityDataKey<Integer> VARIANT_DATA = SynchedEntityData.defineId(AbstractTrader.class, DataSerializers.INTEGER);
    public static final int INVENTORY_OFFSET = 300;
    private static final int INVENTORY_SIZE = 8;
    @Nullable
    private PlayerEntity customer;
    @Nullable
    protected RecipeList offers;
    /**
     * Eight slots; getSlot maps external slot numbers 300 to 307 onto these.
     */
    private final SlotContainer inventory = new SlotContainer(8);
    public static volatile long fireDangerKey;
    public static volatile long fireDamageKey;
    public static volatile long babyEyeHeightKey;
    public static volatile long eyeHeightKey;
    public static volatile long particleSpreadKey;
    public static volatile long angleScaleKey;
    public static volatile long offsetZKey;
    public static volatile long offsetZSeed;
    public static volatile long angleScaleSeed;
    public static volatile long particleSpreadSeed;
    public static volatile long eyeHeightSeed;
    public static volatile long babyEyeHeightSeed;
    public static volatile long fireDamageSeed;
    public static volatile long fireDangerSeed = -6944351070911571646L;

    public AbstractTrader(EntityType<? extends AbstractTrader> entityType, Level level) {
        super(entityType, level);
        // Both fire penalties are rebuilt from the key fields, which the static block sets before
        // any constructor can run.
        this.setPathfindingPenalty(PathType.DANGER_FIRE, Float.intBitsToFloat((int) (fireDangerKey ^ 0xb36e3e39f85cccd1L)));
        this.setPathfindingPenalty(PathType.DAMAGE_FIRE, Float.intBitsToFloat((int) (fireDamageKey ^ 0xb36e3e39f85cccd1L)));
    }

    @Override
    public ConfigMarker finalizeSpawn(Visitable serverAccess, LocalDifficulty difficulty, MobSpawnType spawnReason, @Nullable ConfigMarker spawnData, @Nullable NbtCompound entityTag) {
        // A missing spawn group is replaced with a non-baby ageable group before the parent logic
        // runs.
        if (spawnData == null) {
            spawnData = new Animal.AgeableGroupData(false);
        }

        return super.finalizeSpawn(serverAccess, difficulty, spawnReason, spawnData, entityTag);
    }

    public int getVariant() {
        return this.entityData.get(VARIANT_DATA);
    }

    public void setVariant(int variant) {
        this.entityData.set(VARIANT_DATA, variant);
    }

    @Override
    public void setWindowId(int id) {
    }

    public int getContainerId() {
        return 0;
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, BoxSize entitySize) {
        // The height is chosen by isUsingItemFreely(), and each branch rebuilds a float from its
        // own key field.
        return this.isUsingItemFreely() ? Float.intBitsToFloat((int) (babyEyeHeightKey ^ 0xd340a0e02d154b84L)) : Float.intBitsToFloat((int) (eyeHeightKey ^ 0xd340a0e02d154b84L));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(VARIANT_DATA, 0);
    }

    @Override
    public void setOwner(@Nullable PlayerEntity customer) {
        this.customer = customer;
    }

    @Override
    @Nullable
    public PlayerEntity getOwner() {
        return this.customer;
    }

    public boolean hasCustomer() {
        return this.customer != null;
    }

    @Override
    public RecipeList getItems() {
        // Offers are built once, on first access, unless readAdditionalSaveData already loaded a
        // list. Each later call returns the same list.
        if (this.offers == null) {
            this.offers = new RecipeList();
            this.initOffers();
        }

        return this.offers;
    }

    @Override
    public void setItems(@Nullable RecipeList offers) {
    }

    @Override
    public void setProgress(int level) {
    }

    @Override
    public void setCustomName(MerchantOffer offer) {
        // The use is counted before applyTrade runs, so subclass logic sees the updated count.
        offer.incrementUses();
        // Resetting idle ticks to -getIdleSoundInterval() also holds back the setCarried sound
        // until the count has risen more than 20 above that value again.
        MobEntity.setIdleTicks(this, -this.getIdleSoundInterval());
        this.applyTrade(offer);
        // The criterion fires only for a server-side player. A null customer fails the instanceof
        // check.
        if (this.customer instanceof ServerPlayer) {
            Criteria.MERCHANT_TRADE.onTrade((ServerPlayer) this.customer, this, offer.getSellItem());
        }

    }

    protected abstract void applyTrade(MerchantOffer offer);

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public void setCarried(ItemStack itemStack) {
        // Server side only. The sound plays again only once idle ticks have risen more than 20
        // above the reset value of -getIdleSoundInterval().
        if (!this.level.clientSide && MobEntity.getIdleTicks(this) > -this.getIdleSoundInterval() + 20) {
            MobEntity.setIdleTicks(this, -this.getIdleSoundInterval());
            // A non-empty stack plays TRADER_AMBIENT and an empty stack plays TRADER_NO, as chosen
            // by getSoundFor.
            this.playSound(this.getSoundFor(!itemStack.isEmpty()), this.getVoiceVolume(), this.getVoicePitch());
        }

    }

    @Override
    public IdentifierHolder getMenu() {
        return SoundEvents.TRADER_AMBIENT;
    }

    protected IdentifierHolder getSoundFor(boolean alreadyRunning) {
        return alreadyRunning ? SoundEvents.TRADER_AMBIENT : SoundEvents.TRADER_NO;
    }

    public void playTradeSound() {
        this.playSound(SoundEvents.TRADER_TRADE, this.getVoiceVolume(), this.getVoicePitch());
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // getItems may call initOffers here, so saving an entity that has never been asked for its
        // offers generates them first. An empty list writes no Offers entry.
        RecipeList merchantOfferList = this.getItems();
        if (!merchantOfferList.isEmpty()) {
            tag.put("Offers", merchantOfferList.toTag());
        }

        tag.put("Inventory", this.inventory.saveItems());
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // Offers are replaced only when the entry is present with the checked tag type. Otherwise
        // the current list stays, and if that is null getItems generates it later.
        if (tag.hasTagOfType("Offers", 10)) {
            this.offers = new RecipeList(tag.getCompound("Offers"));
        }

        this.inventory.loadItems(tag.getList("Inventory", 10));
    }

    @Override
    @Nullable
    public Entity2 changeDimension(ServerLevel destination) {
        // The customer is dropped before the entity leaves, so it never carries a trading partner
        // into another level.
        this.clearCustomer();
        return super.changeDimension(destination);
    }

    protected void clearCustomer() {
        this.setOwner((PlayerEntity) null);
    }

    @Override
    public void die(DamageContext source) {
        super.die(source);
        // Cleared after the parent's death handling has run.
        this.clearCustomer();
    }

    protected void spawnParticles(ArgumentTypes particle) {
        // Five particles, each placed randomly across the entity's width and one block above a
        // random height. Each speed axis is an independent Gaussian scaled by a factor rebuilt
        // from particleSpreadKey.
        for (int i = 0; i < 5; ++i) {
            double xSpeed = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0x6e85e7c53b60f40aL);
            double ySpeed = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0x6e85e7c53b60f40aL);
            double zSpeed = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0x6e85e7c53b60f40aL);
            this.level.addParticle(particle, this.getRandomX(1.0), this.getRandomY() + 1.0, this.getRandomZ(1.0), xSpeed, ySpeed, zSpeed);
        }

    }

    @Override
    public boolean canBreed(PlayerEntity player) {
        return false;
    }

    @Override
    public SlotContainer getInventory() {
        return this.inventory;
    }

    @Override
    public ItemSource2 getSlot(int slot) {
        // The external slot number is shifted down by 300. For example, 305 becomes inventory
        // index 5. Slot 308 gives index 8, which is not below the size of 8, so it and any slot
        // under 300 go to super.getSlot.
        int i = slot - 300;
        return i >= 0 && i < this.inventory.getSize() ? ItemSource2.fromSlot(this.inventory, i) : super.getSlot(slot);
    }

    protected abstract void initOffers();

    protected void addOffers(RecipeList merchantOffers, TradeOffers.ItemListing[] pool, int amount) {
        Set<Integer> set = Sets.newHashSet();
        // When the pool is larger than amount, random indices are drawn until amount distinct ones
        // are collected, and duplicate draws are absorbed by the set. The loop ends because amount
        // is below pool.length. For example, pool 5 and amount 2 take two distinct entries. Pool 3
        // and amount 5 take all three. An amount of 0 or less adds nothing.
        if (pool.length > amount) {
            while (set.size() < amount) {
                set.add(this.random.nextInt(pool.length));
            }
        } else {
            for (int i = 0; i < pool.length; ++i) {
                set.add(i);
            }
        }

        Iterator<Integer> integerIterator = set.iterator();

        // Offers are added in the set's iteration order, not in draw order. A listing that returns
        // null is skipped, so fewer than amount offers can be added.
        while (integerIterator.hasNext()) {
            Integer integer = integerIterator.next();
            TradeOffers.ItemListing listing = pool[integer];
            MerchantOffer merchantOffer = listing.create(this, this.random);
            if (merchantOffer != null) {
                merchantOffers.add(merchantOffer);
            }
        }

    }

    @Override
    public Vec32 getRenderOffset(float partialTicks) {
        // The angle is interpolated between the previous and current values from
        // getPrevRotationPitch/getRotationPitch by partialTicks, then scaled by a factor rebuilt
        // from angleScaleKey.
        float f = MathHelper.lerp(partialTicks, LivingEntity.getPrevRotationPitch(this), LivingEntity.getRotationPitch(this)) * Float.intBitsToFloat((int) (angleScaleKey ^ 0x4f2aab75ac602437L));
        // The offset sits at eye height minus one, with a z distance rebuilt from offsetZKey. It
        // is rotated about Y by the negated angle and added to the interpolated position.
        Vec32 vector3d = new Vec32(0.0, BoxSize.getHeight(this.getEyeSizeForPose(this.getPose())) - 1.0, Double.longBitsToDouble(offsetZKey ^ 0x4f2aab75ac602437L));
        return this.getPosition(partialTicks).addVec(vector3d.rotateY(-f));
    }

    @Override
    public boolean isSynced() {
        return this.level.clientSide;
    }

    static {
        fireDamageSeed = 6944351070901918018L;
        babyEyeHeightSeed = -32040147642973634L;
        eyeHeightSeed = -32040147634585026L;
        particleSpreadSeed = 9069992791750505954L;
        angleScaleSeed = 7197913504899419025L;
        offsetZSeed = 6642169173467408446L;
        // Every key is its seed XORed with one shared mask. fireDangerSeed is set by its field
        // initializer, which runs before this block in textual order, so all seven seeds are in
        // place here.
        AbstractTrader.offsetZKey = AbstractTrader.offsetZSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.angleScaleKey = AbstractTrader.angleScaleSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.particleSpreadKey = AbstractTrader.particleSpreadSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.eyeHeightKey = AbstractTrader.eyeHeightSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.babyEyeHeightKey = AbstractTrader.babyEyeHeightSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.fireDamageKey = AbstractTrader.fireDamageSeed ^ 0x2cce8b47df6a9593L;
        AbstractTrader.fireDangerKey = AbstractTrader.fireDangerSeed ^ 0x2cce8b47df6a9593L;
    }
}
