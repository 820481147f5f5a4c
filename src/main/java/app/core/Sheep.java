/*
 * Models a wool-bearing breedable animal whose color and sheared flag share one synced byte. The
 * color and shear accessors read and write that byte through bit masks, and the result is saved to
 * NBT and used to choose loot tables and wool drops. Tuning floats and doubles are stored as
 * XOR-encoded long fields: the static block derives each field from its seed, and every use XORs
 * it again with a use-specific key and reinterprets the bits. An entity event starts an eating
 * tick counter, client ticks count it down, and the render helpers turn it into a scale and a head
 * angle. Breeding mixes the parents' colors through a crafting recipe lookup.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class Sheep extends BreedableAnimal implements StateListener {
    /**
     * Full length of one eating animation in ticks; the scale and head-angle helpers use the
     * literals 4, 36 and 40 as their phase bounds.
     */
    private static final int EAT_TICKS_MAX = 40;
    // Encoded float/double bits; each use decodes with its own XOR key.
    public static volatile long whiteTint;
    public static volatile long dyeTint;
    public static volatile long temptSpeed;
    public static volatile long walkSpeed;
    public static volatile long lookRange;
    public static volatile long baseSpeedAttr;
    public static volatile long baseHealthAttr;
    public static volatile long eatAngleDivisor;
    public static volatile long headAngleDivisor;
    public static volatile long headAngleBase;
    public static volatile long headAngleAmplitude;
    public static volatile long headAngleFrequency;
    public static volatile long idleHeadScale;
    public static volatile long dropSpread;
    public static volatile long dropRise;
    public static volatile long shearVolume;
    public static volatile long eyeHeightScale;
    public static volatile long eyeHeightScaleSeed;
    public static volatile long shearVolumeSeed;
    public static volatile long dropRiseSeed;
    public static volatile long dropSpreadSeed;
    public static volatile long idleHeadScaleSeed;
    public static volatile long headAngleFrequencySeed;
    public static volatile long headAngleAmplitudeSeed;
    public static volatile long headAngleBaseSeed;
    public static volatile long headAngleDivisorSeed;
    public static volatile long eatAngleDivisorSeed;
    public static volatile long baseHealthAttrSeed;
    public static volatile long baseSpeedAttrSeed;
    public static volatile long lookRangeSeed;
    public static volatile long walkSpeedSeed;
    public static volatile long temptSpeedSeed;
    public static volatile long dyeTintSeed;
    public static volatile long whiteTintSeed = -1646428167979140838L;

    static {
        dyeTintSeed = -1646428167981686787L;
        temptSpeedSeed = -690476204942838653L;
        walkSpeedSeed = -689202383802323687L;
        lookRangeSeed = -3918431238938577789L;
        baseSpeedAttrSeed = -3212501026111425732L;
        baseHealthAttrSeed = -6014671695685815492L;
        eatAngleDivisorSeed = -3042422748215201300L;
        headAngleDivisorSeed = 7003529591250462361L;
        headAngleBaseSeed = 7003529592674418661L;
        headAngleAmplitudeSeed = 7003529592653387491L;
        headAngleFrequencySeed = 7003529591303061251L;
        idleHeadScaleSeed = 7003529592701279404L;
        dropSpreadSeed = 8866044645709228684L;
        dropRiseSeed = 8866044645717617292L;
        shearVolumeSeed = -1146813741144168323L;
        eyeHeightScaleSeed = 4421912850331620480L;
        eyeHeightScale = eyeHeightScaleSeed ^ 0x3bf687c62d62bf43L;
        shearVolume = shearVolumeSeed ^ 0x3bf687c62d62bf43L;
        dropRise = dropRiseSeed ^ 0x3bf687c62d62bf43L;
        dropSpread = dropSpreadSeed ^ 0x3bf687c62d62bf43L;
        idleHeadScale = idleHeadScaleSeed ^ 0x3bf687c62d62bf43L;
        headAngleFrequency = headAngleFrequencySeed ^ 0x3bf687c62d62bf43L;
        headAngleAmplitude = headAngleAmplitudeSeed ^ 0x3bf687c62d62bf43L;
        headAngleBase = headAngleBaseSeed ^ 0x3bf687c62d62bf43L;
        headAngleDivisor = headAngleDivisorSeed ^ 0x3bf687c62d62bf43L;
        eatAngleDivisor = eatAngleDivisorSeed ^ 0x3bf687c62d62bf43L;
        baseHealthAttr = baseHealthAttrSeed ^ 0x3bf687c62d62bf43L;
        baseSpeedAttr = baseSpeedAttrSeed ^ 0x3bf687c62d62bf43L;
        lookRange = lookRangeSeed ^ 0x3bf687c62d62bf43L;
        walkSpeed = walkSpeedSeed ^ 0x3bf687c62d62bf43L;
        temptSpeed = temptSpeedSeed ^ 0x3bf687c62d62bf43L;
        dyeTint = dyeTintSeed ^ 0x3bf687c62d62bf43L;
        whiteTint = whiteTintSeed ^ 0x3bf687c62d62bf43L;
    }

    /**
     * One synced byte per sheep: bits 0 to 3 hold the color id and bit 4 (value 16) holds the
     * sheared flag, and both setters preserve the remaining bits.
     */
    private static final EntityDataKey<Byte> woolDataKey = SynchedEntityData.defineId(Sheep.class, DataSerializers.BYTE);
    /**
     * Wool item passed to spawnAtLocation when the sheep is sheared, keyed by its current color.
     */
    private static final Map<DyeColor, ItemLike> dyeToItem = Util.make(Maps.newEnumMap(DyeColor.class), map -> {
        map.put(DyeColor.WHITE, Blocks.whiteWool);
        map.put(DyeColor.ORANGE, Blocks.orangeWool);
        map.put(DyeColor.MAGENTA, Blocks.magentaWool);
        map.put(DyeColor.LIGHT_BLUE, Blocks.lightBlueWool);
        map.put(DyeColor.YELLOW, Blocks.yellowWool);
        map.put(DyeColor.LIME, Blocks.limeWool);
        map.put(DyeColor.PINK, Blocks.pinkWool);
        map.put(DyeColor.GRAY, Blocks.grayWool);
        map.put(DyeColor.LIGHT_GRAY, Blocks.lightGrayWool);
        map.put(DyeColor.CYAN, Blocks.cyanWool);
        map.put(DyeColor.PURPLE, Blocks.purpleWool);
        map.put(DyeColor.BLUE, Blocks.blueWool);
        map.put(DyeColor.BROWN, Blocks.brownWool);
        map.put(DyeColor.GREEN, Blocks.greenWool);
        map.put(DyeColor.RED, Blocks.redWool);
        map.put(DyeColor.BLACK, Blocks.blackWool);
    });
    /**
     * Built once at class load for every DyeColor constant, so getDyeRgb is only a map lookup; the
     * HashMap from Collectors.toMap is copied into an EnumMap.
     */
    private static final Map<DyeColor, float[]> dyeToRgb = Maps.<DyeColor, float[]>newEnumMap(Arrays.stream(DyeColor.values()).collect(Collectors.toMap((color) -> {
        return color;
    }, Sheep::computeDyeRgb)));

    /**
     * Holds zero in masked form; the raw field is meaningful only through getEatTicks and
     * setEatTicks.
     */
    private int eatTicks = (int) (0 ^ xorKey);
    /**
     * Set in registerGoals and also added there at priority 5; updateInLove reads its cooldown, so
     * registerGoals must have run first.
     */
    private BlockBreakingGoal eatGrassGoal;
    /**
     * Drawn fresh on each run, so masked counter values differ between runs; the counter is not
     * written by writeLoveData, so no saved data depends on this key.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    /**
     * White uses one decoded tint for all three channels, while every other color scales a shared
     * decoded tint by its diffuse RGB. The (int) cast keeps only the low 32 bits of the XOR, which
     * Float.intBitsToFloat reinterprets as the float.
     */
    private static float[] computeDyeRgb(DyeColor color) {
        float red;
        float green;
        float blue;
        if (color == DyeColor.WHITE) {
            red = Float.intBitsToFloat((int) (whiteTint ^ 0xd2d0318bf963a0beL));
            green = Float.intBitsToFloat((int) (whiteTint ^ 0xd2d0318bf963a0beL));
            blue = Float.intBitsToFloat((int) (whiteTint ^ 0xd2d0318bf963a0beL));
        } else {
            // Indices 0, 1 and 2 are used as red, green and blue, so the array needs at least
            // three entries.
            float[] diffuse = color.getTextureDiffuseColors();
            red = Float.intBitsToFloat((int) (dyeTint ^ 0xd2d0318bf963a0beL));
            green = Float.intBitsToFloat((int) (dyeTint ^ 0xd2d0318bf963a0beL));
            blue = Float.intBitsToFloat((int) (dyeTint ^ 0xd2d0318bf963a0beL));
            red *= diffuse[0];
            green *= diffuse[1];
            blue *= diffuse[2];
        }

        return new float[]{red, green, blue};
    }

    /**
     * Returns the shared precomputed array itself, so a caller that writes into it changes the
     * value for every later caller.
     */
    public static float[] getDyeRgb(DyeColor color) {
        return dyeToRgb.get(color);
    }

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.eatGrassGoal = new BlockBreakingGoal(this);
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        // Goals are added with priorities 0 through 8. Speeds are decoded as doubles from the
        // whole XOR result, and the look range below is decoded as a float from its low 32 bits;
        // all of them use the same key.
        this.goalSelector.addGoal(1, new NavigationGoal(this, Double.longBitsToDouble(temptSpeed ^ 0xf268684aebe70bc0L)));
        this.goalSelector.addGoal(2, new MoveToTargetGoal3(this, 1.0D));
        this.goalSelector.addGoal(3, new TemptGoal(this, Double.longBitsToDouble(walkSpeed ^ 0xf268684aebe70bc0L), Ingredient.of(Items.wheat), false));
        // Following a parent reuses the decoded walkSpeed value that the tempt goal also uses.
        this.goalSelector.addGoal(4, new FollowParentGoal(this, Double.longBitsToDouble(walkSpeed ^ 0xf268684aebe70bc0L)));
        this.goalSelector.addGoal(5, this.eatGrassGoal);
        this.goalSelector.addGoal(6, new LookAtGoal(this, (double) 1.0F));
        this.goalSelector.addGoal(7, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookRange ^ 0xf268684aebe70bc0L))));
        this.goalSelector.addGoal(8, new WanderGoal(this));
    }

    @Override
    protected void updateInLove() {
        // Server-side counterpart to the client countdown: copies the eat goal's cooldown into the
        // counter before the base update runs.
        this.setEatTicks(this, this.eatGrassGoal.getCooldown());
        super.updateInLove();
    }

    @Override
    public void tickLiving() {
        if (this.level.isClientSide) {
            // Client only: lowers the counter by one per tick and clamps it at zero, so a counter
            // set to 40 reaches 0 after 40 ticks and then stays there.
            this.setEatTicks(this, Math.max(0, this.getEatTicks(this) - 1));
        }

        super.tickLiving();
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Movement speed and max health are decoded as doubles with a key shared by both
        // attributes.
        return MobEntity.createMobAttributes().add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(baseSpeedAttr ^ 0xa8bc6090776e4c7fL)).add(Attributes.MAX_HEALTH, Double.longBitsToDouble(baseHealthAttr ^ 0xa8bc6090776e4c7fL));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Starts as color id 0 and not sheared; finalizeSpawn or readLoveData later overwrite the
        // color.
        this.entityData.define(woolDataKey, (byte) 0);
    }

    @Override
    public ResourceLocation getDefaultLootTable() {
        // A sheared sheep uses the entity type's default table; otherwise each color maps to its
        // own table, and white or any unlisted color falls to the white table.
        if (this.isSheared()) {
            return this.getType().getDefaultLootTable();
        } else {
            switch (this.getColor()) {
                case ORANGE:
                    return LootTables.SHEEP_ORANGE;
                case MAGENTA:
                    return LootTables.SHEEP_MAGENTA;
                case LIGHT_BLUE:
                    return LootTables.SHEEP_LIGHT_BLUE;
                case YELLOW:
                    return LootTables.SHEEP_YELLOW;
                case LIME:
                    return LootTables.SHEEP_LIME;
                case PINK:
                    return LootTables.SHEEP_PINK;
                case GRAY:
                    return LootTables.SHEEP_GRAY;
                case LIGHT_GRAY:
                    return LootTables.SHEEP_LIGHT_GRAY;
                case CYAN:
                    return LootTables.SHEEP_CYAN;
                case PURPLE:
                    return LootTables.SHEEP_PURPLE;
                case BLUE:
                    return LootTables.SHEEP_BLUE;
                case BROWN:
                    return LootTables.SHEEP_BROWN;
                case GREEN:
                    return LootTables.SHEEP_GREEN;
                case RED:
                    return LootTables.SHEEP_RED;
                case BLACK:
                    return LootTables.SHEEP_BLACK;
                default:
                    return LootTables.SHEEP_WHITE;
            }
        }
    }

    @Override
    public void handleEntityEvent(byte event) {
        // Event 10 starts the eating animation at its full length; any other id goes to the base
        // class.
        if (event == 10) {
            this.setEatTicks(this, EAT_TICKS_MAX);
        } else {
            super.handleEntityEvent(event);
        }

    }

    /**
     * Returns 0 when idle, 1 for counter values 4 through 36, and linear ramps at both edges
     * divided by a decoded divisor. For values 1 to 3 the numerator is ticks minus partialTicks;
     * for 37 to 40 it is 40 minus ticks plus partialTicks, so 38 with partialTicks 0.5 gives 2.5
     * over the divisor.
     */
    public float getEatAnimationScale(float partialTicks) {
        if (this.getEatTicks(this) <= 0) {
            return 0.0F;
        } else if (this.getEatTicks(this) >= 4 && this.getEatTicks(this) <= 36) {
            return 1.0F;
        } else {
            return this.getEatTicks(this) < 4 ? ((float) this.getEatTicks(this) - partialTicks) / Float.intBitsToFloat((int) (eatAngleDivisor ^ 0xee31a36729f20eafL)) : -((float) (this.getEatTicks(this) - 40) - partialTicks) / Float.intBitsToFloat((int) (eatAngleDivisor ^ 0xee31a36729f20eafL));
        }
    }

    /**
     * For counter values 5 to 36 the angle oscillates: progress = (ticks - 4 - partialTicks) /
     * divisor and angle = base + amplitude * sin(progress * frequency), so ticks 10 with
     * partialTicks 0 gives progress 6 over the divisor. Values 1 to 4 and 37 upward hold the base
     * angle, and at 0 or below the head follows the pitch times a decoded factor.
     */
    public float getHeadRotationAngle(float partialTicks) {
        if (this.getEatTicks(this) > 4 && this.getEatTicks(this) <= 36) {
            float progress = ((float) (this.getEatTicks(this) - 4) - partialTicks) / Float.intBitsToFloat((int) (headAngleDivisor ^ 0x5ac70ec8fb0919daL));
            return Float.intBitsToFloat((int) (headAngleBase ^ 0x5ac70ec8fb0919daL)) + Float.intBitsToFloat((int) (headAngleAmplitude ^ 0x5ac70ec8fb0919daL)) * MathHelper.sin(progress * Float.intBitsToFloat((int) (headAngleFrequency ^ 0x5ac70ec8fb0919daL)));
        } else {
            return this.getEatTicks(this) > 0 ? Float.intBitsToFloat((int) (headAngleBase ^ 0x5ac70ec8fb0919daL)) : this.getXRot() * Float.intBitsToFloat((int) (idleHeadScale ^ 0x5ac70ec8fb0919daL));
        }
    }

    @Override
    public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Shears are checked before any other item. Shearing happens only on the server while
        // isActive holds; every other shears case returns CONSUME without shearing.
        if (stack.is(Items.shears)) {
            if (!this.level.isClientSide && this.isActive()) {
                this.handle(SoundSource.PLAYERS);
                this.gameEvent(GameEvent.SHEAR, player);
                // Costs one durability point, and the callback broadcasts the break event for the
                // hand that was used.
                stack.hurtAndBreak(1, player, (owner) -> {
                    owner.broadcastBreakEvent(hand);
                });
                return InteractionResult.SUCCESS;
            } else {
                return InteractionResult.CONSUME;
            }
        } else {
            return super.interactWithFood(player, hand);
        }
    }

    @Override
    public void handle(SoundSource source) {
        this.level.playSound(null, this, SoundEvents.SHEEP_SHEAR, source, 1.0F, 1.0F);
        this.setSheared(true);
        int count = 1 + this.random.nextInt(3);

        for (int index = 0; index < count; ++index) {
            ItemEntity drop = this.spawnAtLocation(Sheep.dyeToItem.get(this.getColor()), 1);
            if (drop != null) {
                // Adds a random push to each drop. The horizontal parts are the difference of two
                // uniform floats, which lies in (-1, 1), times the decoded spread. The vertical
                // part is a float in [0, 1) times the decoded rise. Drops that failed to spawn are
                // skipped.
                drop.setDeltaMovement(drop.getDeltaMovement().add(((this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (dropSpread ^ 0x40fc036796eed902L))), this.random.nextFloat() * Float.intBitsToFloat((int) (dropRise ^ 0x40fc036796eed902L)), ((this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (dropSpread ^ 0x40fc036796eed902L)))));
            }
        }

    }

    @Override
    public boolean isActive() {
        // Can be sheared only while alive, not yet sheared and not isUsingItemFreely.
        return this.isAlive() && !this.isSheared() && !this.isUsingItemFreely();
    }

    @Override
    public void writeLoveData(NbtCompound tag) {
        super.writeLoveData(tag);
        // The color is stored by its id as a byte; these tag names must match the ones
        // readLoveData reads back.
        tag.setBoolean("Sheared", this.isSheared());
        tag.setByte("Color", (byte) this.getColor().getId());
    }

    @Override
    public void readLoveData(NbtCompound tag) {
        super.readLoveData(tag);
        this.setSheared(tag.getBoolean("Sheared"));
        this.setColor(DyeColor.byId(tag.getByte("Color")));
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.SHEEP_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.SHEEP_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.SHEEP_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // The step volume is decoded from the shearVolume field, and the pitch is fixed at 1.
        this.playSound(SoundEvents.SHEEP_STEP, Float.intBitsToFloat((int) (shearVolume ^ 0xcbe3353c6ceb8ea4L)), 1.0F);
    }

    public DyeColor getColor() {
        byte flags = this.entityData.get(woolDataKey);
        // The low four bits give ids 0 to 15; for example, flags 0x1E (sheared, id 14) yield id
        // 14.
        return DyeColor.byId(flags & 15);
    }

    public void setColor(DyeColor color) {
        byte flags = this.entityData.get(woolDataKey);
        // Keeps the high four bits, including the sheared flag, and replaces the low four, so an
        // id above 15 is cut down to its low four bits.
        this.entityData.set(woolDataKey, (byte) (flags & 240 | color.getId() & 15));
    }

    public boolean isSheared() {
        byte flags = this.entityData.get(woolDataKey);
        return (flags & 16) != 0;
    }

    public void setSheared(boolean sheared) {
        byte flags = this.entityData.get(woolDataKey);
        if (sheared) {
            this.entityData.set(woolDataKey, (byte) (flags | 16));
        } else {
            // -17 has every bit set except 16, so only the sheared flag is cleared and the color
            // is kept.
            this.entityData.set(woolDataKey, (byte) (flags & -17));
        }

    }

    public static DyeColor pickRandomColor(Random random) {
        // A roll of 0 to 4 gives black, 5 to 9 gray, 10 to 14 light gray and 15 to 17 brown. The
        // remaining 82 rolls give white, except that a second roll succeeding 1 time in 500 gives
        // pink.
        int roll = random.nextInt(100);
        if (roll < 5) {
            return DyeColor.BLACK;
        } else if (roll < 10) {
            return DyeColor.GRAY;
        } else if (roll < 15) {
            return DyeColor.LIGHT_GRAY;
        } else if (roll < 18) {
            return DyeColor.BROWN;
        } else {
            return random.nextInt(500) == 0 ? DyeColor.PINK : DyeColor.WHITE;
        }
    }

    @Override
    public Sheep getBreedOffspring(ServerLevel level, Animal partner) {
        // The cast expects the partner to be a sheep; the child gets the mixed color and no other
        // parent state here.
        Sheep mate = (Sheep) partner;
        Sheep child = EntityType.SHEEP.create(level);
        child.setColor(this.getOffspringColor(this, mate));
        return child;
    }

    @Override
    public void resetAfterRespawn() {
        // Clears the sheared flag, and calls ageUp(60) as well when isUsingItemFreely holds.
        this.setSheared(false);
        if (this.isUsingItemFreely()) {
            this.ageUp(60);
        }

    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable region, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
        // The color is chosen from the region's random before the base finalization runs.
        this.setColor(pickRandomColor(region.getRandom()));
        return super.finalizeSpawn(region, difficulty, spawnType, spawnData, tag);
    }

    /**
     * Puts an item for each parent's kind into a 2x1 crafting grid and asks the recipe manager for
     * a matching crafting recipe; if the crafted item is a KindedInteraction, its kind becomes the
     * child's color. With no recipe, or with any other result item, a coin flip picks one parent's
     * color.
     */
    private DyeColor getOffspringColor(Animal first, Animal second) {
        DyeColor firstColor = ((Sheep) first).getColor();
        DyeColor secondColor = ((Sheep) second).getColor();
        InventoryGrid container = createDyeMixContainer(firstColor, secondColor);
        return this.level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, container, this.level).map((recipe) -> {
            return recipe.assemble(container);
        }).map(ItemStack::getItem).filter(KindedInteraction.class::isInstance).map(KindedInteraction.class::cast).map(KindedInteraction::getKind).orElseGet(() -> {
            return this.level.random.nextBoolean() ? firstColor : secondColor;
        });
    }

    private static InventoryGrid createDyeMixContainer(DyeColor first, DyeColor second) {
        // The grid needs a menu: this placeholder has a null type and id -1, reports itself as
        // never valid, and exists only to back the grid used for matching.
        InventoryGrid container = new InventoryGrid(new AbstractContainerMenu(null, -1) {
            @Override
            public boolean stillValid(PlayerEntity player) {
                return false;
            }
        }, 2, 1);
        container.setItem(0, new ItemStack(KindedInteraction.forKind(first)));
        container.setItem(1, new ItemStack(KindedInteraction.forKind(second)));
        return container;
    }

    @Override
    protected float getStandingEyeHeight(Pose source, BoxSize size) {
        // Eye height is the box height times a decoded factor, so it follows whatever size the
        // pose supplies.
        return Float.intBitsToFloat((int) (eyeHeightScale ^ 0x6ab4d890dd1d8f0L)) * BoxSize.getHeight(size);
    }

    // Eat ticks are kept XOR-masked with a per-run key.
    public static int getEatTicks(Sheep sheep) {
        // XOR is its own inverse on the low 32 bits, so this returns exactly what setEatTicks
        // stored: setting 40 stores 40 ^ key, and reading XORs the key back out to get 40.
        return (int) (sheep.eatTicks ^ xorKey);
    }

    public static void setEatTicks(Sheep sheep, int ticks) {
        // Every write to the counter must go through here so the field stays masked; assigning
        // eatTicks directly would store an unmasked value that reads back wrong.
        sheep.eatTicks = (int) (ticks ^ xorKey);
    }
}
