/*
 * Mooshroom that keeps a red or brown type in synced entity data and may hold one stew effect with
 * a duration. Bowls milk it for plain or suspicious stew, and feeding a small flower to a brown
 * one stores that flower's effect. Shears replace it with a plain cow and five mushrooms, and a
 * lightning strike from a new source flips its type. Save and load carry the type and any stored
 * effect. The duration field is kept XORed with a per-run random MASK and is read and written only
 * through the static getter and setter.
 */
package app.core;

import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class MushroomCow extends Cow implements StateListener {

    /**
     * Offspring of two same-type parents switch type with odds of 1 in MAX_CHANCE, so 1 in 1024.
     */
    private static final int MAX_CHANCE = 1024;

    private static final EntityDataKey<String> TYPE_DATA = SynchedEntityData.defineId(MushroomCow.class, DataSerializers.STRING);

    @Nullable
    private MobEffect effect;
    /**
     * Zero is stored in masked form so the getter reads an unset duration as 0.
     */
    private int effectDurationRaw = (int)(0 ^ MASK);

    @Nullable
    private UUID lastPlayerId;

    /**
     * MASK is drawn anew every time the class is loaded, so the raw field differs from run to run;
     * the save data holds the unmasked duration.
     */
    private static final long MASK = ThreadLocalRandom.current().nextLong();
    public static volatile long eyeHeightKey;
    public static volatile long standingHeightKey;
    public static volatile long spreadKey;
    public static volatile long yOffsetKey;
    public static volatile long velocityKey;
    public static volatile long particleYKey;
    public static volatile long rawKey;
    public static volatile long widthKey;
    public static volatile long heightKey;
    public static volatile long signKey;
    public static volatile long baseSeedKey;
    /**
     * The key fields are static, public and volatile, and evaluateTarget and the particle code
     * read them. The static block below sets them, and it runs after this initializer because
     * static initializers run in textual order.
     */
    public static volatile long seedKey = 2608625976573865518L;

    public MushroomCow(EntityType<? extends MushroomCow> type, Level world) {
        super(type, world);
    }

    @Override
    public float evaluateTarget(BlockPos bp, WorldReader world) {
        // On mycelium the score is a fixed value built from eyeHeightKey; anywhere else it is the
        // light level at bp minus a value built from standingHeightKey.
        return world.getBlockState(bp.below()).isBlock(Blocks.mycelium) ? Float.intBitsToFloat((int) (eyeHeightKey ^ 0x24afa596ec0afba1L))
                : world.getBrightnessAt(bp) - Float.intBitsToFloat((int) (standingHeightKey ^ 0x24afa596ec0afba1L));
    }

    public static boolean canSpawn(EntityType<MushroomCow> type, WorldAccess world, MobSpawnType reason, BlockPos pos, Random random) {
        // Spawning needs a block below from the mooshroom spawn tag and enough brightness at pos.
        return world.getBlockState(pos.below()).is(BlockTags3.MOOSHROOMS_SPAWNABLE_ON) && isBrightEnoughToSpawn(world, pos);
    }
    
    @Override
    public void onPlayerHit(ServerLevel world, LightningCloud e) {
        UUID uUID = e.getUuid();
        // A strike with the same UUID as the last one is ignored, so one source flips the type
        // only once; a strike from a new source toggles between red and brown.
        if (!uUID.equals(this.lastPlayerId)) {
            this.setType(this.getMushroomType() == MushroomType.RED ? MushroomType.BROWN : MushroomType.RED);
            this.lastPlayerId = uUID;
            playSound(SoundEvents.MOOSHROOM_CONVERT, 2.0f, 1.0f);
        }
    }
    
    @Override
    protected void defineSyncedData() {
        super.defineSyncedData();
        // New mooshrooms start red until setType or loaded data says otherwise.
        this.entityData.define(TYPE_DATA, MushroomType.RED.type);
    }
    
    @Override
    public InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        // Bowl milking works only when isUsingItemFreely is false.
        if (itemStack.is(Items.BOWL) && !this.isUsingItemFreely()) {
            int h = 0;
            ItemStack bow;
            if (this.effect != null) {
                // h records whether a suspicious stew was made; it only picks the sound.
                h = 1;
                bow = new ItemStack(Items.SUSPICIOUS_STEW);
                EffectsFunction.addEffect(bow, this.effect, getEffectDuration(this));
                this.effect = null;
                // The effect and its duration are cleared together, so each stored effect yields
                // one suspicious stew; later bowls give mushroom stew.
                setEffectDuration(this, 0);
            } else {
                bow = new ItemStack(Items.MUSHROOM_STEW);
            }
            player.setItemInHand(hand, ItemTransferUtil.insertItem(itemStack, player, bow, false));
            IdentifierHolder soundEvent = (h != 0) ? SoundEvents.MOOSHROOM_MILK_SUSPICIOUSLY : SoundEvents.MOOSHROOM_MILK;
            playSound(soundEvent, 1.0f, 1.0f);
            return InteractionResult.fromSuccess(this.level.isClientSide);
        }
        // isActive requires the cow to be alive and isUsingItemFreely to be false.
        if (itemStack.is(Items.SHEARS) && this.isActive()) {
            handle(SoundSource.PLAYERS);
            this.gameEvent(GameEvent.SHEAR, player);
            if (!this.level.isClientSide) {
                // The shears lose one durability point only on the server; when they break, the
                // event is broadcast for the hand that held them.
                itemStack.hurtAndBreak(1, player, breaker -> breaker.broadcastBreakEvent(hand));
            }
            return InteractionResult.fromSuccess(this.level.isClientSide);
        }
        if (this.getMushroomType() == MushroomType.BROWN && itemStack.is(ItemTags.SMALL_FLOWERS)) {
            // A brown cow that already holds an effect only puffs two smoke particles. The flower
            // is not used and the stored effect stays.
            if (this.effect != null) {
                for (int h = 0; h < 2; ++h) {
                    this.level.addParticle(ParticleTypes.SMOKE, this.getX() + random.nextDouble() / Double.longBitsToDouble(spreadKey ^ 0xe9cd1924c1d8d8c7L),
                            this.getY(Double.longBitsToDouble(yOffsetKey ^ 0xe9cd1924c1d8d8c7L)), this.getZ() + random.nextDouble() / Double.longBitsToDouble(spreadKey ^ 0xe9cd1924c1d8d8c7L),
                            0.0, random.nextDouble() / Double.longBitsToDouble(velocityKey ^ 0xe9cd1924c1d8d8c7L), 0.0);
                }
            } else {
                 Optional<Pair<MobEffect, Integer>> optional = this.getStewEffect(itemStack);
                if (!optional.isPresent()) {
                    // A flower that yields no effect gives PASS, so nothing is used up.
                    return InteractionResult.PASS;
                }
                Pair<MobEffect, Integer> pair = optional.get();
                // The flower is used up unless the player can build instantly.
                if (!ItemUtils.isInstabuild(player.getAbilities())) {
                    itemStack.shrink(1);
                }
                for (int h = 0; h < 4; ++h) {
                    this.level.addParticle(ParticleTypes.EFFECT, this.getX() + random.nextDouble() / Double.longBitsToDouble(spreadKey ^ 0xe9cd1924c1d8d8c7L),
                            this.getY(Double.longBitsToDouble(yOffsetKey ^ 0xe9cd1924c1d8d8c7L)), this.getZ() + random.nextDouble() / Double.longBitsToDouble(spreadKey ^ 0xe9cd1924c1d8d8c7L),
                            0.0, random.nextDouble() / Double.longBitsToDouble(velocityKey ^ 0xe9cd1924c1d8d8c7L), 0.0);
                }
                this.effect = pair.getLeft();
                // Feeding replaces nothing, since this branch runs only when effect was null.
                setEffectDuration(this, pair.getRight().intValue());
                playSound(SoundEvents.MOOSHROOM_EAT, 2.0f, 1.0f);
            }
            return InteractionResult.fromSuccess(this.level.isClientSide);
        }
        return super.tryInteractEntity(player, hand);
    }
    
    @Override
    public void handle(SoundSource shearedSoundCategory) {
        this.level.playSound(null, this, SoundEvents.MOOSHROOM_SHEAR, shearedSoundCategory, 1.0f, 1.0f);
        // Off the server, or in a debug world, only the sound plays and the mooshroom stays.
        if (!this.level.isClientSide && !this.level.isDebug()) {
            ((ServerLevel)this.level).sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(Double.longBitsToDouble(particleYKey ^ 0x8e53858c386e4344L)), this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            // The mooshroom is discarded before the cow is added. The cow copies position, yaw,
            // pitch, health, custom name and its visibility, persistence and invulnerability.
            discard();
            Cow cowEntity = EntityType.COW.create(this.level);
            cowEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            cowEntity.setHealth(this.getHealth());
            LivingEntity.setRotationPitch(cowEntity, LivingEntity.getRotationPitch(this));
            if (hasCustomName()) {
                cowEntity.setCustomName(getCustomName());
                cowEntity.setCustomNameVisible(isCustomNameVisible());
            }
            if (isPersistent()) {
                cowEntity.makePersistent();
            }
            cowEntity.setInvulnerable(this.isInvulnerable());
            this.level.addFreshEntity(cowEntity);
            // Five items of the current type's mushroom block drop at one block above the feet.
            for (int h = 0; h < 5; ++h) {
                this.level.addFreshEntity(new ItemEntity(this.level, getX(), getY(1.0), getZ(), new ItemStack(this.getMushroomType().blockState.getBlock())));
            }
        }
    }
    
    @Override
    public boolean isActive() {
        return isAlive() && !isUsingItemFreely();
    }
    
    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.setString("Type", getMushroomType().type);
        if (this.effect != null) {
            // The effect id is cast to a byte, and EffectId and EffectDuration are written only
            // when an effect is held.
            nbt.setByte("EffectId", (byte)MobEffect.getId(this.effect));
            nbt.setInt("EffectDuration", getEffectDuration(this));
        }
    }
    
    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        // A missing or unknown Type string loads as red, through fromType.
        setType(MushroomType.fromType(nbt.getString("Type")));
        // Tag types 1 and 3 are the byte and int that addAdditionalSaveData writes. When a tag is
        // absent, the current effect or duration is left unchanged.
        if (nbt.hasTagOfType("EffectId", 1)) {
            this.effect = MobEffect.byId(nbt.getByte("EffectId"));
        }
        if (nbt.hasTagOfType("EffectDuration", 3)) {
            setEffectDuration(this, nbt.getInt("EffectDuration"));
        }
    }
    
    private Optional<Pair<MobEffect, Integer>> getStewEffect(ItemStack item) {
        Item item2 = item.getItem();
        // Only items that place a block that is a CostedEntry give an effect; the pair holds
        // getHolder and levelValue, and every other item gives empty.
        if (item2 instanceof PlaceableBlockItem) {
            Block2 block = ((PlaceableBlockItem)item2).getBlock2();
            if (block instanceof CostedEntry) {
                CostedEntry flowerBlock = (CostedEntry)block;
                return Optional.of(Pair.of(flowerBlock.getHolder(), flowerBlock.levelValue()));
            }
        }
        return Optional.empty();
    }
    
    private void setType(MushroomType type) {
        this.entityData.set(TYPE_DATA, type.type);
    }
    
    public MushroomType getMushroomType() {
        return MushroomType.fromType(this.entityData.get(TYPE_DATA));
    }
    
    @Override
    public MushroomCow getBreedOffspring(ServerLevel world, Animal entity) {
        MushroomCow mushroomCowEntity = EntityType.MOOSHROOM.create(world);
        // The partner must be a MushroomCow, or the cast throws.
        mushroomCowEntity.setType(pickOffspringType((MushroomCow)entity));
        return mushroomCowEntity;
    }
    
    private MushroomType pickOffspringType(MushroomCow parent2) {
        MushroomType type = getMushroomType();
        MushroomType type2 = parent2.getMushroomType();
        MushroomType type3;
        // The nextInt roll happens only when both parents share a type. Two red parents give brown
        // on a roll of 0 (1 in 1024) and red otherwise. Mixed parents give either parent's type
        // with even odds.
        if (type == type2 && this.random.nextInt(MAX_CHANCE) == 0) {
            type3 = ((type == MushroomType.BROWN) ? MushroomType.RED : MushroomType.BROWN);
        } else {
            type3 = (this.random.nextBoolean() ? type : type2);
        }
        return type3;
    }
    
    public static int getEffectDuration(MushroomCow cow) {
        // XOR with the same MASK undoes the setter. The int gets promoted to long and then cut
        // back to its low 32 bits, so setting 200 and then getting returns 200.
        return (int)(cow.effectDurationRaw ^ MASK);
    }
    
    public static void setEffectDuration(MushroomCow cow, int duration) {
        cow.effectDurationRaw = (int)(duration ^ MASK);
    }
    
    public enum MushroomType {
        RED("red", Blocks.redMushroom.defaultBlockState()),
        BROWN("brown", Blocks.brownMushroom.defaultBlockState());
    
        public final String type;
        public final CachedBlockState blockState;
    
        MushroomType(String type, CachedBlockState block) {
            this.type = type;
            this.blockState = block;
        }
    
        public CachedBlockState getBlockState() {
            return this.blockState;
        }
    
        /**
         * The first enum constant whose type string matches is returned; an unmatched or null
         * string falls back to RED.
         */
        public static MushroomType fromType(String string) {
            for (MushroomType type : MushroomType.values()) {
                if (type.type.equals(string)) {
                    return type;
                }
            }
            return RED;
        }
    }

    static {
        baseSeedKey = 2608625977213496878L;
        signKey = -6246194495369999032L;
        heightKey = -2976581165899018936L;
        widthKey = -6249572195090526904L;
        rawKey = -5679158308061178165L;
        // The six derived keys are each the XOR of an assigned key with one shared constant, so
        // they must come after those assignments.
        particleYKey = rawKey ^ 0x9c161780a0558fL;
        velocityKey = widthKey ^ 0x9c161780a0558fL;
        yOffsetKey = heightKey ^ 0x9c161780a0558fL;
        spreadKey = signKey ^ 0x9c161780a0558fL;
        standingHeightKey = baseSeedKey ^ 0x9c161780a0558fL;
        eyeHeightKey = seedKey ^ 0x9c161780a0558fL;
    }
    
}
