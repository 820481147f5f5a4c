/*
 * A zombie villager that keeps villager data, trade offers, gossips and xp so it can be cured back
 * into a villager. Using the cure item while the prerequisite effect is active starts a timed
 * conversion on the server. Each tick lowers the timer by a progress count that nearby boosting
 * blocks and beds can raise. At zero, finishConversion replaces this entity with a villager
 * carrying the stored data. Timer and xp are stored XOR-combined with a key drawn at class load.
 */
package app.core;

import com.mojang.serialization.Dynamic;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ZombieVillager extends DrownedZombie implements StackHolder2 {
    private static final EntityDataKey<Boolean> converting;
    private static final EntityDataKey<VillagerData> villagerData;
    private static final int BASE_CONVERSION_TIME = 3600;
    private static final int MAX_CONVERSION_TIME = 6000;
    private static final int MAX_CURING_BLOCKS = 14;
    private static final int CURING_RANGE = 4;
    /**
     * Remaining conversion ticks, read and written only through the static accessors near the end.
     */
    private int conversionTimer;
    @Nullable
    private UUID conversionPlayer;
    @Nullable
    private Tag gossips;
    @Nullable
    private NbtCompound offers;
    /**
     * Holds an encoded 0 so getXpValue returns 0 for a new entity. The static block has already
     * set xorKey before any instance exists.
     */
    private int xp = (int) (0 ^ ZombieVillager.xorKey);
    private static final long xorKey;

    static {
        // Each Key field is its seed XOR one shared mask. handleEntityEvent, countCuringBlocks and
        // getVoicePitch XOR the keys again with their own masks to get float bits. The synced data
        // ids are defined once per class, before defineSynchedData uses them.
        ZombieVillager.conversionPitchScaleSeed = 380607069286823162L;
        ZombieVillager.conversionPitchBaseSeed = 380607069264109139L;
        ZombieVillager.curingCheckChanceSeed = -4119390214760912890L;
        ZombieVillager.curingBoostChanceSeed = -4119390214738221418L;
        ZombieVillager.voicePitchScaleSeed = -4289102791190917275L;
        ZombieVillager.voicePitchScaleKey = ZombieVillager.voicePitchScaleSeed ^ 0x72aa6e794ad82d21L;
        ZombieVillager.curingBoostChanceKey = ZombieVillager.curingBoostChanceSeed ^ 0x72aa6e794ad82d21L;
        ZombieVillager.curingCheckChanceKey = ZombieVillager.curingCheckChanceSeed ^ 0x72aa6e794ad82d21L;
        ZombieVillager.conversionPitchBaseKey = ZombieVillager.conversionPitchBaseSeed ^ 0x72aa6e794ad82d21L;
        ZombieVillager.conversionPitchScaleKey = ZombieVillager.conversionPitchScaleSeed ^ 0x72aa6e794ad82d21L;
        xorKey = ThreadLocalRandom.current().nextLong();
        converting = SynchedEntityData.defineId(ZombieVillager.class, DataSerializers.BOOLEAN);
        villagerData = SynchedEntityData.defineId(ZombieVillager.class, DataSerializers.SLOT_DATA);
    }

    public ZombieVillager(final EntityType<? extends ZombieVillager> type, final Level level) {
        super(type, level);
        // Sets the timer to an encoded 0, matching the xp initializer.
        conversionTimer = (int) (0 ^ xorKey);
        // Picks a random profession; setStack drops any stored offers if the profession changes.
        this.setStack(this.getStack().withProfession(Registries.VILLAGER_PROFESSION.getRandom(this.random)));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Defaults to not converting, with default type and condition at level 1.
        this.entityData.define(ZombieVillager.converting, false);
        this.entityData.define(ZombieVillager.villagerData, new VillagerData(VillagerType.DEFAULT, Condition2.DEFAULT, 1));
    }

    @Override
    public void addAdditionalSaveData(final NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // If encoding fails, the error is logged and the VillagerData entry is left out.
        VillagerData.CODEC.encodeStart(NbtOps.INSTANCE, this.getStack()).resultOrPartial(ZombieVillager.LOGGER::error).ifPresent(encoded -> tag.put("VillagerData", encoded));
        if (this.offers != null) {
            tag.put("Offers", this.offers);
        }
        if (this.gossips != null) {
            tag.put("Gossips", this.gossips);
        }
        // -1 marks "not converting", and readAdditionalSaveData restarts conversion only for
        // values above -1.
        tag.setInt("ConversionTime", this.isConverting() ? getConversionTime(this) : -1);
        if (this.conversionPlayer != null) {
            tag.setUUID("ConversionPlayer", this.conversionPlayer);
        }
        tag.setInt("Xp", getXpValue(this));
    }

    @Override
    public void readAdditionalSaveData(final NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // Each entry is read only when its tag type matches, so a missing or mistyped entry keeps
        // the current value.
        if (tag.hasTagOfType("VillagerData", 10)) {
            VillagerData.CODEC.parse(new Dynamic<>(NbtOps.INSTANCE, tag.get("VillagerData"))).resultOrPartial(ZombieVillager.LOGGER::error).ifPresent(this::setStack);
        }
        if (tag.hasTagOfType("Offers", 10)) {
            this.offers = tag.getCompound("Offers");
        }
        if (tag.hasTagOfType("Gossips", 9)) {
            this.gossips = tag.getList("Gossips", 10);
        }
        if (tag.hasTagOfType("ConversionTime", 99) && tag.getInt("ConversionTime") > -1) {
            // Going through startConverting also sets the synced flag, adds the effect and
            // broadcasts the cure event, just as a fresh cure does.
            this.startConverting(tag.hasUUID("ConversionPlayer") ? tag.getUUID("ConversionPlayer") : null, tag.getInt("ConversionTime"));
        }
        if (tag.hasTagOfType("Xp", 3)) {
            setXpValue(this, tag.getInt("Xp"));
        }
    }

    @Override
    public void tick() {
        if (!this.level.isClientSide && this.isAlive() && this.isConverting()) {
            // Runs on the server only. Progress is at least 1, so a timer of 3600 ends within 3600
            // ticks.
            final int progress = this.countCuringBlocks();
            setConversionTime(this, getConversionTime(this) - progress);
            // A value at or below 0 triggers conversion, e.g. 2 left with progress 3.
            if (getConversionTime(this) <= 0) {
                this.finishConversion((ServerLevel) this.level);
            }
        }
        super.tick();
    }

    @Override
    public InteractionResult tryInteractEntity(final PlayerEntity player, final Hand hand) {
        final var stack = player.getItemInHand(hand);
        if (stack.is(Items.CURE_ITEM)) {
            // Without the prerequisite effect the item is kept and CONSUME is returned.
            if (this.hasEffect(MobEffects.CURE_PREREQUISITE)) {
                // Players with instant build keep the item.
                if (!ItemUtils.isInstabuild(player.getAbilities())) {
                    stack.shrink(1);
                }
                if (!this.level.isClientSide) {
                    // 3600 plus 0 to 2400 gives 3600 to 6000 ticks.
                    this.startConverting(player.getUuid(), this.random.nextInt(2401) + 3600);
                }
                this.gameEvent(GameEvent.MOB_INTERACT, this.getEyeBlockPosition());
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.CONSUME;
        }
        else {
            return super.tryInteractEntity(player, hand);
        }
    }

    @Override
    protected boolean isConversionEnabled() {
        return false;
    }

    @Override
    public boolean shouldDespawnAt(final double distance) {
        // Despawn is allowed only when not converting and xp is 0; the distance argument is not
        // consulted.
        return !this.isConverting() && getXpValue(this) == 0;
    }

    public boolean isConverting() {
        return this.getEntityData().get(ZombieVillager.converting);
    }

    private void startConverting(@Nullable final UUID playerId, final int time) {
        this.conversionPlayer = playerId;
        setConversionTime(this, time);
        this.getEntityData().set(ZombieVillager.converting, true);
        this.removeEffectIfPresent(MobEffects.CURE_PREREQUISITE);
        // The effect lasts as long as the starting timer value.
        this.addEffect(new MobEffectInstance(MobEffects.CONVERSION_EFFECT, time, Math.min(this.level.getDifficulty().getId() - 1, 0)));
        // Event 16 is handled in handleEntityEvent, which plays the cure sound.
        this.level.broadcastEntityEvent(this, (byte) 16);
    }

    @Override
    public void handleEntityEvent(final byte event) {
        if (event == 16) {
            if (!this.isSilent()) {
                // Volume ranges from 1 to 2; pitch is a random fraction times a decoded scale plus
                // a decoded base.
                this.level.playLocalSound(this.getX(), this.getEyeY(), this.getZ(), SoundEvents.ZOMBIE_VILLAGER_CURE, this.getSoundSource(), 1.0f + this.random.nextFloat(), this.random.nextFloat() * (Float.intBitsToFloat((int) (ZombieVillager.conversionPitchScaleKey ^ 0x77e25e659e3ceae8L))) + (Float.intBitsToFloat((int) (ZombieVillager.conversionPitchBaseKey ^ 0x77e25e659e3ceae8L))), false);
            }
        }
        else {
            super.handleEntityEvent(event);
        }
    }

    private void finishConversion(final ServerLevel level) {
        final var villager = this.convertToType(EntityType.VILLAGER, false);
        for (final EquipmentSlot slot : EquipmentSlot.values()) {
            final ItemStack stack = this.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                // Items passing hasUnbreaking are inserted into the villager's slot at index +
                // 300. Other items are dropped only when that slot's drop chance exceeds 1.0.
                if (EnchantmentHelper.hasUnbreaking(stack)) {
                    villager.getSlot(slot.getIndex() + 300).insert(stack);
                }
                else if (this.getDropChance(slot) > 1.0) {
                    this.spawnAtLocation(stack);
                }
            }
        }
        // Villager data, gossips, offers and xp are copied before finalizeSpawn runs.
        villager.setStack(this.getStack());
        if (this.gossips != null) {
            villager.setGossips(this.gossips);
        }
        if (this.offers != null) {
            villager.setOffers(new RecipeList(this.offers));
        }
        villager.setVillagerXp(getXpValue(this));
        villager.finalizeSpawn(level, level.getCurrentDifficultyAt(villager.blockPosition()), MobSpawnType.CONVERSION, null, null);
        // The advancement trigger and reputation event fire only when the stored player resolves
        // to a ServerPlayer in this level.
        if (this.conversionPlayer != null) {
            final PlayerEntity player = level.getEntityByUuid(this.conversionPlayer);
            if (player instanceof ServerPlayer) {
                Criteria.CURED_ZOMBIE_VILLAGER.trigger((ServerPlayer) player, this, villager);
                level.onReputationEvent(TriggerType.ZOMBIE_VILLAGER_CURED, player, villager);
            }
        }
        // The new villager gets the post-conversion effect for 200 ticks.
        villager.addEffect(new MobEffectInstance(MobEffects.POST_CONVERSION_EFFECT, 200, 0));
        if (!this.isSilent()) {
            level.levelEvent(null, 1027, this.blockPosition(), 0);
        }
    }

    private int countCuringBlocks() {
        // Starting at 1 means the timer drops by at least one per tick.
        int progress = 1;
        // The block scan runs only when a random roll beats a decoded chance; otherwise progress
        // stays 1.
        if (this.random.nextFloat() < Float.intBitsToFloat((int) (ZombieVillager.curingCheckChanceKey ^ 0xb47e9215a30f522dL))) {
            int found = 0;
            final BlockPos.MutablePos pos = new BlockPos.MutablePos();
            // Scans an 8x8x8 box, from -4 to +3 on each axis, around the truncated position and
            // stops after 14 qualifying blocks. Each qualifying block adds 1 when a second decoded
            // chance passes. Example: 3 beds with 2 passing rolls gives progress 3.
            for (int x = (int)this.getX() - 4; x < (int)this.getX() + 4 && found < 14; ++x) {
                for (int y = (int)this.getY() - 4; y < (int)this.getY() + 4 && found < 14; ++y) {
                    for (int z = (int)this.getZ() - 4; z < (int)this.getZ() + 4 && found < 14; ++z) {
                        final CachedBlockState state = this.level.getBlockState(pos.set(x, y, z));
                        if (state.is(Blocks.CURE_BOOSTING_BLOCK) || state.getBlock() instanceof BedBlock2) {
                            if (this.random.nextFloat() < Float.intBitsToFloat((int) (ZombieVillager.curingBoostChanceKey ^ 0xb47e9215a30f522dL))) {
                                ++progress;
                            }
                            ++found;
                        }
                    }
                }
            }
        }
        return progress;
    }

    @Override
    public float getVoicePitch() {
        // The difference of two random floats is scaled by a decoded factor and centered on 2.0
        // when isUsingItemFreely is true, 1.0 otherwise.
        return this.isUsingItemFreely() ? ((this.random.nextFloat() - this.random.nextFloat()) * (Float.intBitsToFloat((int) (ZombieVillager.voicePitchScaleKey ^ 0xb6d065c519792e89L))) + 2.0f) : ((this.random.nextFloat() - this.random.nextFloat()) * (Float.intBitsToFloat((int) (ZombieVillager.voicePitchScaleKey ^ 0xb6d065c519792e89L))) + 1.0f);
    }

    @Override
    public IdentifierHolder getIdleSound() {
        return SoundEvents.ZOMBIE_VILLAGER_AMBIENT;
    }

    @Override
    public IdentifierHolder getHurtSound(final DamageContext source) {
        return SoundEvents.ZOMBIE_VILLAGER_HURT;
    }

    @Override
    public IdentifierHolder getDeathSound() {
        return SoundEvents.ZOMBIE_VILLAGER_DEATH;
    }

    @Override
    public IdentifierHolder getStepSound() {
        return SoundEvents.ZOMBIE_VILLAGER_STEP;
    }

    @Override
    protected ItemStack createSpawnWeapon() {
        return ItemStack.EMPTY;
    }

    public void setOffers(final NbtCompound offers) {
        this.offers = offers;
    }

    public void setGossips(final Tag gossips) {
        this.gossips = gossips;
    }

    @Nullable
    @Override
    public ConfigMarker finalizeSpawn(final Visitable level, final LocalDifficulty difficulty, final MobSpawnType reason, @Nullable final ConfigMarker spawnData, @Nullable final NbtCompound tag) {
        // Sets the villager type from the biome at the spawn position before the parent finalizes
        // the spawn.
        this.setStack(this.getStack().withType(VillagerType.byBiome(level.getBiomeKey(this.blockPosition()).orElse(null))));
        return super.finalizeSpawn(level, difficulty, reason, spawnData, tag);
    }

    @Override
    public void setStack(final VillagerData data) {
        // A different profession, compared by reference, discards the stored offers; the same
        // profession keeps them.
        if (this.getStack().getProfession() != data.getProfession()) {
            this.offers = null;
        }
        this.entityData.set(ZombieVillager.villagerData, data);
    }

    @Override
    public VillagerData getStack() {
        return this.entityData.get(ZombieVillager.villagerData);
    }

    public int getXp() {
        return getXpValue(this);
    }

    public void setXp(final int value) {
        setXpValue(this, value);
    }

    // The timer and xp fields are kept XOR-encoded with a per-run key.
    public static int getConversionTime(final ZombieVillager villager) { return (int) (villager.conversionTimer ^ ZombieVillager.xorKey); }

    public static void setConversionTime(final ZombieVillager villager, final int value) { villager.conversionTimer = (int) (value ^ ZombieVillager.xorKey); }

    /**
     * Setting then getting returns the same int; after the int cast only the key's low 32 bits
     * affect the stored value.
     */
    public static int getXpValue(final ZombieVillager villager) { return (int) (villager.xp ^ ZombieVillager.xorKey); }

    public static void setXpValue(final ZombieVillager villager, final int value) { villager.xp = (int) (value ^ ZombieVillager.xorKey); }

    public static volatile long conversionPitchScaleKey;
    public static volatile long conversionPitchBaseKey;
    public static volatile long curingCheckChanceKey;
    public static volatile long curingBoostChanceKey;
    public static volatile long voicePitchScaleKey;
    public static volatile long voicePitchScaleSeed;
    public static volatile long curingBoostChanceSeed;
    public static volatile long curingCheckChanceSeed;
    public static volatile long conversionPitchBaseSeed;
    public static volatile long conversionPitchScaleSeed;
}
