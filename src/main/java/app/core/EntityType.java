/*
 * Defines entity types, each holding a factory, a category, four flags, a block set, a box size, a
 * tracking range and an update interval; the constants build one per id through Builder and
 * register it as the class initializes. Spawning runs spawn, spawnEntity and spawnCreature: create
 * via the factory, place and turn, finish mob setup, then merge item data with applyTag. Loading
 * runs through loadEntityStatic and loadEntityRecursive, then mounts stored passengers
 * recursively. Flags and ints are kept XORed with a per-run key, and sizes decode from static long
 * fields that must initialize before the constants.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Instances are compared by identity throughout, in canSummon and filter, so each id must map to
 * exactly one instance; the public constants below are those instances. As a TypeFilter it narrows
 * a base Entity2 to T when the entity's type is this instance.
 */
public class EntityType<T extends Entity2> implements TypeFilter<Entity2, T> {
    private static final Logger LOGGER = LogManager.getLogger();
    public static final String ENTITY_TAG = "EntityTag";
    private static final float RESERVED_FLOAT = 1.3964844F;

    // Encoded float/double/int bit patterns; each is XORed with a fixed key where it is used.
    public static volatile long witherHeightBits = -4368085464934210437L;
    /**
     * Several constants read the same field, and a field's name does not limit where it is used,
     * so a new value here changes every type that reads it, not only the one in the name.
     */
    public static volatile long turtleWidthBits = -4368085464197546527L;
    public static volatile long snowGolemHeightBits = -4368085464203159736L;
    public static volatile long skeletonHeightBits = -4368085464204043223L;
    public static volatile long shulkerBulletSizeBits = -4368085464216984453L;
    public static volatile long ravagerHeightBits = -4368085464928720714L;
    public static volatile long pandaHeightBits = -4368085464200207237L;
    public static volatile long magmaCubeSizeBits = -4368085464927818969L;
    public static volatile long llamaHeightBits = -4368085464204969902L;
    public static volatile long leashKnotWidthBits = -4368085464219081605L;
    public static volatile long ironGolemHeightBits = -4368085464930817866L;
    public static volatile long horseHeightBits = -4368085464203106122L;
    public static volatile long guardianSizeBits = -4368085464210129439L;
    public static volatile long goatHeightBits = -4368085464200330723L;
    public static volatile long giantHeightBits = -4368085464915336069L;
    public static volatile long giantWidthBits = -4368085464934333923L;
    public static volatile long ghastSizeBits = -4368085464919530373L;
    public static volatile long fallingBlockSizeBits = -4368085464212159181L;
    public static volatile long eyeOfEnderSizeBits = -4368085464214887301L;
    public static volatile long evokerFangsHeightBits = -4368085464211494730L;
    public static volatile long endermanHeightBits = -4368085464929452575L;
    public static volatile long enderDragonHeightBits = -4368085464911141765L;
    public static volatile long enderDragonWidthBits = -4368085464902753157L;
    public static volatile long elderGuardianSizeBits = -4368085464203982225L;
    public static volatile long drownedHeightBits = -4368085464203837983L;
    public static volatile long donkeyHeightBits = -4368085464202304389L;
    public static volatile long donkeyWidthBits = -4368085464199043973L;
    public static volatile long creeperHeightBits = -4368085464201740831L;
    public static volatile long cowHeightBits = -4368085464198965432L;
    public static volatile long codHeightBits = -4368085464214323743L;
    public static volatile long chickenWidthBits = -4368085464219883338L;
    public static volatile long boatHeightBits = -4368085464205450117L;
    public static volatile long boatWidthBits = -4368085464199158661L;
    public static volatile long blazeHeightBits = -4368085464204525027L;
    public static volatile long beeHeightBits = -4368085464205935135L;
    public static volatile long beeWidthBits = -4368085464207354040L;
    public static volatile long batHeightBits = -4368085464212913635L;
    public static volatile long axolotlHeightBits = -4368085464218096058L;
    public static volatile long axolotlWidthBits = -4368085464210692997L;
    public static volatile long armorStandHeightBits = -4368085464204154698L;
    public static volatile long areaEffectCloudIntervalBits = -4368085465277703292L;
    public static volatile long areaEffectCloudHeightBits = -4368085464206498693L;
    public static volatile long areaEffectCloudWidthBits = -4368085464923724677L;
    /**
     * The four seeds feed the derived fields below. They are declared first because static fields
     * initialize in textual order, and a derived field computed before its seed would see 0.
     */
    public static volatile long centerOffsetSeed = 7629591570485065123L;
    public static volatile long yawRangeSeed = 6197446890115020195L;
    public static volatile long probeOffsetSeed = 735133607758148911L;
    public static volatile long invertedProbeSeed = 8485828566462772527L;
    /**
     * Each derived field is its seed XORed with the same key as the size fields. Where it is used
     * it is XORed again with a second key, 0x9560b075c67f11d8L in spawnCreature or
     * 0x76a2c976fa8c9154L in getYOffset, and then reinterpreted as a double or float bit pattern.
     */
    public static volatile long invertedProbeBits = invertedProbeSeed ^ 0xc3617169ea6ca47bL;
    public static volatile long probeOffsetBits = probeOffsetSeed ^ 0xc3617169ea6ca47bL;
    public static volatile long yawRangeBits = yawRangeSeed ^ 0xc3617169ea6ca47bL;
    public static volatile long centerOffsetBits = centerOffsetSeed ^ 0xc3617169ea6ca47bL;
    public static volatile long witherSkeletonHeightBits = -4368085464927355423L;
    // Per-run key that the flag and int fields are stored XORed with.
    private static final long fieldKey = ThreadLocalRandom.current().nextLong();

    /**
     * Builds the type with its id before handing it to the registry; each constant keeps whatever
     * Registries.register returns.
     */
    private static <T extends Entity2> EntityType<T> register(String id, Builder<T> builder) {
        return Registries.register(Registries.ENTITY_TYPE, id, builder.build(id));
    }

    /**
     * Returns the id the registry holds for the type; getDescriptionId and getDefaultLootTable
     * derive their text from this same key.
     */
    public static ResourceLocation getKey(EntityType<?> type) {
        return Registries.ENTITY_TYPE.getKey(type);
    }

    /**
     * Parses the name with tryParse and looks it up through getOptional, so the caller gets an
     * Optional rather than a constant.
     */
    public static Optional<EntityType<?>> byName(String name) {
        return Registries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(name));
    }

    /**
     * Creates T for this type; create passes this instance and the level to it, and the result may
     * be null.
     */
    private final Factory<T> factory;
    /**
     * Spawn category; the builder also derives its default for spawning far from players from it,
     * true for CREATURE and MISC.
     */
    private final MobCategory category;
    /**
     * Blocks given to the builder's immuneTo; canSpawnInDimension checks a block against this set
     * before anything else.
     */
    private final ImmutableSet<Block2> immuneTo;
    /**
     * The four flag fields hold 0 or 1 XORed with fieldKey and cut to 32 bits; only the static
     * decoders near the end turn them back into booleans by testing bit 0. fieldKey is declared
     * above the constants, so it already holds its random value when the constructor runs during
     * registration; declared after them, it would still be 0 then, and the stored values would
     * stop decoding once it was assigned.
     */
    private final int fireImmuneFlag;
    private final int spawnFarFlag;
    private final int summonableFlag;
    private final int serializableFlag;
    /**
     * maxTrackingRange and updateInterval are stored the same way and decoded by the static
     * methods of the same names.
     */
    private final int maxTrackingRange;
    private final int updateInterval;
    /**
     * descriptionId, description and lootTableId are filled on first use and then reused; the
     * constructor sets none of them.
     */
    @Nullable
    private String descriptionId;
    @Nullable
    private Component description;
    @Nullable
    private ResourceLocation lootTableId;
    /**
     * Width and height, read back through BoxSize.getWidth and BoxSize.getHeight.
     */
    private final BoxSize dimensions;
    /**
     * Each constant runs Builder.of with a constructor reference and a category, chains settings,
     * then register builds it and stores it under the id; registration follows declaration order.
     * A size argument takes a long field, XORs it with the 64-bit key, keeps the low 32 bits
     * through the int cast and reinterprets them as a float. The values are copied into the
     * BoxSize here, so later changes to a long field leave already built types unchanged.
     */
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud", Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).fireImmune().size(Float.intBitsToFloat((int) (areaEffectCloudWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    /**
     * Width reads areaEffectCloudHeightBits and height armorStandHeightBits.
     * areaEffectCloudHeightBits feeds many constants below, so changing it resizes all of them.
     */
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (armorStandHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    /**
     * Types with no updateInterval call keep the builder default of 3; this one sets 20
     * explicitly.
     */
    public static final EntityType<PotionCloudEntity2> ARROW = register("arrow", Builder.<PotionCloudEntity2>of(PotionCloudEntity2::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(20));
    public static final EntityType<Axolotl> AXOLOTL = register("axolotl", Builder.of(Axolotl::new, MobCategory.AXOLOTLS).size(Float.intBitsToFloat((int) (axolotlWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (axolotlHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Bat> BAT = register("bat", Builder.of(Bat::new, MobCategory.AMBIENT).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(5));
    public static final EntityType<Bee> BEE = register("bee", Builder.of(Bee::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Blaze> BLAZE = register("blaze", Builder.of(Blaze::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (blazeHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Boat> BOAT = register("boat", Builder.<Boat>of(Boat::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (boatWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (boatHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Cat> CAT = register("cat", Builder.of(Cat::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<AttackEffectMob> CAVE_SPIDER = register("cave_spider", Builder.of(AttackEffectMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.of(Chicken::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<PassiveEntity> COD = register("cod", Builder.of(PassiveEntity::new, MobCategory.WATER_AMBIENT).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (codHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4));
    public static final EntityType<Cow> COW = register("cow", Builder.of(Cow::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Creeper2> CREEPER = register("creeper", Builder.of(Creeper2::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (creeperHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * There is no clientTrackingRange call, so DOLPHIN keeps the builder defaults of range 5 and
     * interval 3.
     */
    public static final EntityType<TreasureSeekerMob> DOLPHIN = register("dolphin", Builder.of(TreasureSeekerMob::new, MobCategory.WATER_CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL))));
    public static final EntityType<VariantMonster2> DONKEY = register("donkey", Builder.of(VariantMonster2::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (donkeyHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    /**
     * These sizes are literal values and are not read from the long fields; the same holds for
     * END_CRYSTAL, FIREBALL, SHULKER and the zero-sized LIGHTNING_BOLT and MARKER.
     */
    public static final EntityType<ThrownSplashEntity> DRAGON_FIREBALL = register("dragon_fireball", Builder.<ThrownSplashEntity>of(ThrownSplashEntity::new, MobCategory.MISC).size(1.0F, 1.0F).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<HostileMonster2> DROWNED = register("drowned", Builder.of(HostileMonster2::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = register("elder_guardian", Builder.of(ElderGuardian::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (elderGuardianSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (elderGuardianSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    /**
     * updateInterval here also reads an encoded field, areaEffectCloudIntervalBits, like the
     * frame, painting, leash knot and lightning constants; its low 32 bits are used as an int
     * directly, with no float reinterpretation.
     */
    public static final EntityType<SpawnedEntity> END_CRYSTAL = register("end_crystal", Builder.<SpawnedEntity>of(SpawnedEntity::new, MobCategory.MISC).size(2.0F, 2.0F).clientTrackingRange(16).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    public static final EntityType<DragonBoss> ENDER_DRAGON = register("ender_dragon", Builder.of(DragonBoss::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (enderDragonWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (enderDragonHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<BlockCarryingTeleporter> ENDERMAN = register("enderman", Builder.of(BlockCarryingTeleporter::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (endermanHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<LifetimeMob> ENDERMITE = register("endermite", Builder.of(LifetimeMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (codHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Conjurer> EVOKER = register("evoker", Builder.of(Conjurer::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<BlazeEntity> EVOKER_FANGS = register("evoker_fangs", Builder.<BlazeEntity>of(BlazeEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(6).updateInterval(2));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(6).updateInterval(20));
    public static final EntityType<ItemHolderEntity> EYE_OF_ENDER = register("eye_of_ender", Builder.<ItemHolderEntity>of(ItemHolderEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(4));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval(20));
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", Builder.<FireworkRocketEntity>of(FireworkRocketEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    /**
     * immuneTo receives a one-element array, which the builder copies into an ImmutableSet, so
     * this type's set holds only that block.
     */
    public static final EntityType<LivingEntity3> FOX = register("fox", Builder.of(LivingEntity3::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8).immuneTo(new Block2[]{Blocks.sweetBerryBush}));
    public static final EntityType<Creeper> GHAST = register("ghast", Builder.of(Creeper::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (ghastSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (ghastSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<PassiveEntity2> GIANT = register("giant", Builder.of(PassiveEntity2::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (giantWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (giantHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<GlowItemFrame> GLOW_ITEM_FRAME = register("glow_item_frame", Builder.<GlowItemFrame>of(GlowItemFrame::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    public static final EntityType<ShadowMonster> GLOW_SQUID = register("glow_squid", Builder.of(ShadowMonster::new, MobCategory.UNDERGROUND_WATER_CREATURE).size(Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Goat> GOAT = register("goat", Builder.of(Goat::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (goatHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<RangedMob> GUARDIAN = register("guardian", Builder.of(RangedMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (guardianSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (guardianSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Hoglin> HOGLIN = register("hoglin", Builder.of(Hoglin::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<ArmoredHorse> HORSE = register("horse", Builder.of(ArmoredHorse::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (horseHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<SpawnEligibleMob> HUSK = register("husk", Builder.of(SpawnEligibleMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<IllusionerEntity> ILLUSIONER = register("illusioner", Builder.of(IllusionerEntity::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<IronGolemEntity> IRON_GOLEM = register("iron_golem", Builder.of(IronGolemEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (ironGolemHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(6).updateInterval(20));
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", Builder.<ItemFrame>of(ItemFrame::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    public static final EntityType<ExplosiveEntity> FIREBALL = register("fireball", Builder.<ExplosiveEntity>of(ExplosiveEntity::new, MobCategory.MISC).size(1.0F, 1.0F).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<BasicEntity> LEASH_KNOT = register("leash_knot", Builder.<BasicEntity>of(BasicEntity::new, MobCategory.MISC).noSummon().size(Float.intBitsToFloat((int) (leashKnotWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    /**
     * Zero width and height make getDimensionsAt return a flat box at a single point.
     */
    public static final EntityType<LightningCloud> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningCloud::new, MobCategory.MISC).noSummon().size(0.0F, 0.0F).clientTrackingRange(16).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    public static final EntityType<Llama> LLAMA = register("llama", Builder.of(Llama::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (llamaHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<SpawnedMob> LLAMA_SPIT = register("llama_spit", Builder.<SpawnedMob>of(SpawnedMob::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<PassiveFlyingMob> MAGMA_CUBE = register("magma_cube", Builder.of(PassiveFlyingMob::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (magmaCubeSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (magmaCubeSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * A tracking range of 0 is passed through as given, because the builder applies no lower
     * bound.
     */
    public static final EntityType<DataMarkerEntity> MARKER = register("marker", Builder.of(DataMarkerEntity::new, MobCategory.MISC).size(0.0F, 0.0F).clientTrackingRange(0));
    public static final EntityType<RideableMount> MINECART = register("minecart", Builder.<RideableMount>of(RideableMount::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Chest> CHEST_MINECART = register("chest_minecart", Builder.<Chest>of(Chest::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<MinecartCommandBlock> COMMAND_BLOCK_MINECART = register("command_block_minecart", Builder.<MinecartCommandBlock>of(MinecartCommandBlock::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<MinecartFurnace> FURNACE_MINECART = register("furnace_minecart", Builder.<MinecartFurnace>of(MinecartFurnace::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<HopperMinecart> HOPPER_MINECART = register("hopper_minecart", Builder.<HopperMinecart>of(HopperMinecart::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<SpawnerMinecart> SPAWNER_MINECART = register("spawner_minecart", Builder.<SpawnerMinecart>of(SpawnerMinecart::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<PrimedTnt> TNT_MINECART = register("tnt_minecart", Builder.<PrimedTnt>of(PrimedTnt::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<AmbientMobEntity> MULE = register("mule", Builder.of(AmbientMobEntity::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (horseHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<MushroomCow> MOOSHROOM = register("mooshroom", Builder.of(MushroomCow::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<TrustingCreature> OCELOT = register("ocelot", Builder.of(TrustingCreature::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Painting2> PAINTING = register("painting", Builder.<Painting2>of(Painting2::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval((int) (areaEffectCloudIntervalBits ^ 0xc3617169ea6ca47bL)));
    public static final EntityType<Panda> PANDA = register("panda", Builder.of(Panda::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (goatHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (pandaHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<VariantMonster> PARROT = register("parrot", Builder.of(VariantMonster::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Phantom> PHANTOM = register("phantom", Builder.of(Phantom::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<RamMob> PIG = register("pig", Builder.of(RamMob::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Piglin> PIGLIN = register("piglin", Builder.of(Piglin::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<PiglinBruteEntity> PIGLIN_BRUTE = register("piglin_brute", Builder.of(PiglinBruteEntity::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * MONSTER does not get the spawn-far default, so this constant sets it explicitly, as SHULKER
     * does.
     */
    public static final EntityType<CrossbowRaider> PILLAGER = register("pillager", Builder.of(CrossbowRaider::new, MobCategory.MONSTER).canSpawnFarFromPlayer().size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * immuneTo comes before size here and after it in STRAY. Each builder call sets its own field,
     * so chain order does not matter; only a repeated call of the same setter replaces the earlier
     * value.
     */
    public static final EntityType<HostileMob> POLAR_BEAR = register("polar_bear", Builder.of(HostileMob::new, MobCategory.CREATURE).immuneTo(new Block2[]{Blocks.powderSnow}).size(Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<PrimedFuse> TNT = register("tnt", Builder.<PrimedFuse>of(PrimedFuse::new, MobCategory.MISC).fireImmune().size(Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (fallingBlockSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10).updateInterval(10));
    public static final EntityType<Pufferfish> PUFFERFISH = register("pufferfish", Builder.of(Pufferfish::new, MobCategory.WATER_AMBIENT).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4));
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Builder.of(Rabbit::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<RoaringBeast> RAVAGER = register("ravager", Builder.of(RoaringBeast::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (ravagerHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<CustomMob> SALMON = register("salmon", Builder.of(CustomMob::new, MobCategory.WATER_AMBIENT).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4));
    public static final EntityType<Sheep> SHEEP = register("sheep", Builder.of(Sheep::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (goatHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Shulker> SHULKER = register("shulker", Builder.of(Shulker::new, MobCategory.MONSTER).fireImmune().canSpawnFarFromPlayer().size(1.0F, 1.0F).clientTrackingRange(10));
    public static final EntityType<ChargingMob> SHULKER_BULLET = register("shulker_bullet", Builder.<ChargingMob>of(ChargingMob::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<AggressiveMob> SILVERFISH = register("silverfish", Builder.of(AggressiveMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (codHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<StrayEntity> SKELETON = register("skeleton", Builder.of(StrayEntity::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (skeletonHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<SkeletonTrapHorse> SKELETON_HORSE = register("skeleton_horse", Builder.of(SkeletonTrapHorse::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (horseHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Slime> SLIME = register("slime", Builder.of(Slime::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (magmaCubeSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (magmaCubeSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<ProjectileEntity> SMALL_FIREBALL = register("small_fireball", Builder.<ProjectileEntity>of(ProjectileEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", Builder.of(SnowGolem::new, MobCategory.MISC).immuneTo(new Block2[]{Blocks.powderSnow}).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (snowGolemHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<ThrownItemEntity> SNOWBALL = register("snowball", Builder.<ThrownItemEntity>of(ThrownItemEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<PotionCloudEntity3> SPECTRAL_ARROW = register("spectral_arrow", Builder.<PotionCloudEntity3>of(PotionCloudEntity3::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(20));
    public static final EntityType<Zombie> SPIDER = register("spider", Builder.of(Zombie::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Squid> SQUID = register("squid", Builder.of(Squid::new, MobCategory.WATER_CREATURE).size(Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<HostileMobEntity> STRAY = register("stray", Builder.of(HostileMobEntity::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (skeletonHeightBits ^ 0xc3617169ea6ca47bL))).immuneTo(new Block2[]{Blocks.powderSnow}).clientTrackingRange(8));
    public static final EntityType<RidingMonster> STRIDER = register("strider", Builder.of(RidingMonster::new, MobCategory.CREATURE).fireImmune().size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (creeperHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<ThrownProjectile> EGG = register("egg", Builder.<ThrownProjectile>of(ThrownProjectile::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<ThrownEnderPearl> ENDER_PEARL = register("ender_pearl", Builder.<ThrownEnderPearl>of(ThrownEnderPearl::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<ThrownExperienceBottle> EXPERIENCE_BOTTLE = register("experience_bottle", Builder.<ThrownExperienceBottle>of(ThrownExperienceBottle::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<PotionCloudEntity> POTION = register("potion", Builder.<PotionCloudEntity>of(PotionCloudEntity::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", Builder.<ThrownTrident>of(ThrownTrident::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(20));
    public static final EntityType<TimedDespawnMob> TRADER_LLAMA = register("trader_llama", Builder.of(TimedDespawnMob::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (llamaHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<TropicalFish> TROPICAL_FISH = register("tropical_fish", Builder.of(TropicalFish::new, MobCategory.WATER_AMBIENT).size(Float.intBitsToFloat((int) (areaEffectCloudHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4));
    public static final EntityType<Turtle> TURTLE = register("turtle", Builder.of(Turtle::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (turtleWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<SummonedFlyer> VEX = register("vex", Builder.of(SummonedFlyer::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (chickenWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (evokerFangsHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.of(Villager::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<RaiderMob> VINDICATOR = register("vindicator", Builder.of(RaiderMob::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", Builder.of(WanderingTrader::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<WitchEntity> WITCH = register("witch", Builder.of(WitchEntity::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * Both fireImmune and immuneTo are chained. immuneTo replaces the whole set, so several blocks
     * must be listed in one call.
     */
    public static final EntityType<WitherBoss> WITHER = register("wither", Builder.of(WitherBoss::new, MobCategory.MONSTER).fireImmune().immuneTo(new Block2[]{Blocks.witherRose}).size(Float.intBitsToFloat((int) (batHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (witherHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<LavaMonster> WITHER_SKELETON = register("wither_skeleton", Builder.of(LavaMonster::new, MobCategory.MONSTER).fireImmune().immuneTo(new Block2[]{Blocks.witherRose}).size(Float.intBitsToFloat((int) (beeWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (witherSkeletonHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<ExplosiveEntity2> WITHER_SKULL = register("wither_skull", Builder.<ExplosiveEntity2>of(ExplosiveEntity2::new, MobCategory.MISC).size(Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (shulkerBulletSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.of(Wolf::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (guardianSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<Zoglin> ZOGLIN = register("zoglin", Builder.of(Zoglin::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (cowHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<DrownedZombie> ZOMBIE = register("zombie", Builder.<DrownedZombie>of(DrownedZombie::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<Creature> ZOMBIE_HORSE = register("zombie_horse", Builder.of(Creature::new, MobCategory.CREATURE).size(Float.intBitsToFloat((int) (donkeyWidthBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (horseHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(10));
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = register("zombie_villager", Builder.of(ZombieVillager::new, MobCategory.MONSTER).size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    public static final EntityType<ZombieEntity> ZOMBIFIED_PIGLIN = register("zombified_piglin", Builder.of(ZombieEntity::new, MobCategory.MONSTER).fireImmune().size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (drownedHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(8));
    /**
     * Built with ofMisc, whose factory always returns null, so create for PLAYER yields null,
     * spawnCreature returns null without placing anything, and createById for this id also returns
     * null.
     */
    public static final EntityType<PlayerEntity> PLAYER = register("player", Builder.<PlayerEntity>ofMisc(MobCategory.MISC).noSummon().noSave().size(Float.intBitsToFloat((int) (beeHeightBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (blazeHeightBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(32).updateInterval(2));
    public static final EntityType<FishingHookState> FISHING_BOBBER = register("fishing_bobber", Builder.<FishingHookState>of(FishingHookState::new, MobCategory.MISC).noSummon().noSave().size(Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL)), Float.intBitsToFloat((int) (eyeOfEnderSizeBits ^ 0xc3617169ea6ca47bL))).clientTrackingRange(4).updateInterval(5));

    /**
     * Each boolean becomes 0 or 1 and is XORed with fieldKey as a long. The int cast keeps the low
     * 32 bits, which is all decoding needs because XOR works bit by bit. Example: if fieldKey's
     * low 32 bits are K, true is stored as 1^K, and fireImmune later computes (1^K)^K = 1. The two
     * ints are handled the same way, so a range of 10 reads back as 10.
     */
    public EntityType(Factory<T> factory, MobCategory category, boolean fireImmune, boolean spawnFarFromPlayer, boolean summonable, boolean serializable, ImmutableSet<Block2> immuneTo, BoxSize dimensions, int maxTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serializableFlag = (int)((long)(serializable ? 1 : 0) ^ fieldKey);
        this.fireImmuneFlag = (int)((long)(fireImmune ? 1 : 0) ^ fieldKey);
        this.spawnFarFlag = (int)((long)(spawnFarFromPlayer ? 1 : 0) ^ fieldKey);
        this.summonableFlag = (int)((long)(summonable ? 1 : 0) ^ fieldKey);
        this.immuneTo = immuneTo;
        this.dimensions = dimensions;
        this.maxTrackingRange = (int)(maxTrackingRange ^ fieldKey);
        this.updateInterval = (int)(updateInterval ^ fieldKey);
    }

    /**
     * Pulls the item's data, plus the item's name only when the stack has a custom hover name; a
     * null stack passes null for both. Everything else goes to spawnEntity unchanged.
     */
    @Nullable
    public Entity2 spawn(ServerLevel world, @Nullable ItemStack stack, @Nullable PlayerEntity player, BlockPos pos, MobSpawnType spawnReason, boolean alignPosition, boolean invertY) {
        return this.spawnEntity(world, stack == null ? null : stack.getNbt(), stack != null && stack.hasCustomHoverName() ? stack.getHoverName() : null, player, pos, spawnReason, alignPosition, invertY);
    }

    /**
     * Adds the entity to the world only after spawnCreature has finished placing and tagging it; a
     * null result is returned without touching the world.
     */
    @Nullable
    public T spawnEntity(ServerLevel world, @Nullable NbtCompound nbt, @Nullable Component name, @Nullable PlayerEntity player, BlockPos pos, MobSpawnType spawnReason, boolean alignPosition, boolean invertY) {
        T entity = this.spawnCreature(world, nbt, name, player, pos, spawnReason, alignPosition, invertY);
        if (entity != null) {
            world.addFreshEntity(entity);
        }

        return entity;
    }

    /**
     * Creates, places and prepares an entity but does not add it to the world; returns null when
     * the factory returns null.
     */
    @Nullable
    public T spawnCreature(ServerLevel world, @Nullable NbtCompound itemNbt, @Nullable Component customName, @Nullable PlayerEntity player, BlockPos pos, MobSpawnType spawnReason, boolean alignPosition, boolean invertY) {
        T lv = this.create(world);
        if (lv == null) {
            return null;
        }
        // Stays 0 unless alignPosition is set, in which case the entity is placed at pos's own Y.
        double verticalOffset = 0.0;
        if (alignPosition) {
            // The entity is first put at the block's X and Z plus a fixed decoded offset and one
            // block up. getBoundingBox reads the current position, and getYOffset needs the box
            // where the entity will stand.
            lv.setPosition(pos.getX() + Double.longBitsToDouble(centerOffsetBits ^ 0x9560b075c67f11d8L), pos.getY() + 1, pos.getZ() + Double.longBitsToDouble(centerOffsetBits ^ 0x9560b075c67f11d8L));
            verticalOffset = getYOffset(world, pos, invertY, lv.getBoundingBox());
        }

        // Final placement uses the same X/Z offset and a Y raised by verticalOffset. Yaw is a
        // random float in [0,1) times a decoded range, passed through wrapDegrees, and pitch is 0.
        // moveTo replaces the temporary setPosition above.
        lv.moveTo(pos.getX() + Double.longBitsToDouble(centerOffsetBits ^ 0x9560b075c67f11d8L), pos.getY() + verticalOffset, pos.getZ() + Double.longBitsToDouble(centerOffsetBits ^ 0x9560b075c67f11d8L), MathHelper.wrapDegrees(world.random.nextFloat() * Float.intBitsToFloat((int) (yawRangeBits ^ 0x9560b075c67f11d8L))), 0.0F);
        // Only mobs get head and body yaw set to the chosen yaw, so all three match. They then run
        // finalizeSpawn with the local difficulty at their block and the item data, with null
        // passed for the fourth argument, and play an ambient sound.
        if (lv instanceof MobEntity) {
            MobEntity mobEntity = (MobEntity)lv;
            LivingEntity.setHeadYaw(mobEntity, mobEntity.getYRot());
            LivingEntity.setBodyYaw(mobEntity, mobEntity.getYRot());
            mobEntity.finalizeSpawn(world, world.getLocalDifficulty(mobEntity.getBlockPos()), spawnReason, null, itemNbt);
            mobEntity.playAmbientSound();
        }

        // A custom name is applied only to LivingEntity instances; other entities ignore it even
        // when the stack is named.
        if (customName != null && lv instanceof LivingEntity) {
            lv.setCustomName(customName);
        }

        // Runs last, so item tag values are merged over the state that positioning and
        // finalizeSpawn produced.
        applyTag(world, player, lv, itemNbt);
        return lv;
    }

    /**
     * This returns a vertical offset, measured from pos's Y, at which to place
     * the entity. It is 1 plus the distance the box may move along Y through block collisions
     * found in the probe box. With invertY the probe box is stretched, and a different probe
     * distance is used.
     */
    protected static double getYOffset(WorldReader world, BlockPos pos, boolean invertY, AxisAlignedBox boundingBox) {
        // The probe starts as the box built from pos. It is separate from the entity's own box,
        // and the entity's box is the one swept below.
        AxisAlignedBox axisAlignedBox = new AxisAlignedBox(pos);
        if (invertY) {
            // With invertY the probe is stretched along Y by the decoded probe distance, which
            // enlarges the region whose block collisions are gathered.
            axisAlignedBox = axisAlignedBox.stretch(0.0, Double.longBitsToDouble(probeOffsetBits ^ 0x76a2c976fa8c9154L), 0.0);
        }

        // Only block collisions are collected, and no entity is passed, so other entities do not
        // affect the offset.
        Iterable iterable = world.getBlockCollisions(null, axisAlignedBox);
        // The sweep distance is the inverted probe value when invertY is set and the probe value
        // otherwise. d is the movement along Y that computeCollisionOffset allows for the entity's
        // box against the collected shapes.
        double d = VoxelShapes.computeCollisionOffset(Direction.Axis.Y, boundingBox, iterable, invertY ? Double.longBitsToDouble(invertedProbeBits ^ 0x76a2c976fa8c9154L) : Double.longBitsToDouble(probeOffsetBits ^ 0x76a2c976fa8c9154L));
        return 1.0 + d;
    }

    /**
     * Merges the item's EntityTag compound into an entity's saved data and reloads it. Nothing
     * happens unless nbt holds EntityTag as tag type 10, the type that getCompound then reads.
     */
    public static void applyTag(Level world, @Nullable PlayerEntity player, @Nullable Entity2 entity, @Nullable NbtCompound nbt) {
        if (nbt != null && nbt.hasTagOfType("EntityTag", 10)) {
            Server minecraftServer = world.getServer();
            // A server and an entity are required. Beyond that, any one of these suffices: the
            // call is on the client side, the entity does not report entityDataRequiresOperator,
            // or a non-null player is an operator on the server's player list. A null player can
            // pass only through the first two.
            if (minecraftServer != null && entity != null && (world.isClient || !entity.entityDataRequiresOperator() || player != null && minecraftServer.getPlayerList().isOp(player.getGameProfile()))) {
                // The entity's current data is written first, so the merge changes only the keys
                // present in EntityTag and keeps the rest.
                NbtCompound nbtCompound = entity.writeNbt(new NbtCompound());
                // The UUID is read before the merge and set back on the entity before readNbt
                // runs.
                UUID uUID = entity.getUuid();
                nbtCompound.merge(nbt.getCompound("EntityTag"));
                entity.setUuid(uUID);
                // readNbt loads the merged compound, so the tag's keys take effect over the
                // existing state.
                entity.readNbt(nbtCompound);
            }
        }
    }

    /**
     * Each instance accessor forwards to its static decoder near the end of the class, which
     * reverses the XOR with fieldKey.
     */
    public boolean isFireImmune() {
        return fireImmune(this);
    }

    public boolean canSpawnFarFromPlayer() {
        return canSpawnFarFromPlayer(this);
    }

    public boolean isSummonable() {
        return isSummonableStatic(this);
    }

    public boolean canSerialize() {
        return canSerialize(this);
    }

    public MobCategory getCategory() {
        return this.category;
    }

    /**
     * Built from the registry key on first call and cached in descriptionId; toString,
     * getDescription and getName all read it from here.
     */
    public String getDescriptionId() {
        if (this.descriptionId == null) {
            this.descriptionId = Util.makeDescriptionId("entity", Registries.ENTITY_TYPE.getKey(this));
        }

        return this.descriptionId;
    }

    /**
     * Wraps the description id in a TranslatableText once and returns that same instance on every
     * later call.
     */
    public Component getDescription() {
        if (this.description == null) {
            this.description = new TranslatableText(this.getDescriptionId());
        }

        return this.description;
    }

    @Override
    public String toString() {
        return this.getDescriptionId();
    }

    /**
     * Returns the text after the last '.', character code 46, of the description id, or the whole
     * id when it has no dot. Example: an id a.b.c gives c.
     */
    public String getName() {
        int i = this.getDescriptionId().lastIndexOf(46);
        return i == -1 ? this.getDescriptionId() : this.getDescriptionId().substring(i + 1);
    }

    /**
     * Keeps the key's namespace and prefixes its path with entities/. Example: ns:cow becomes
     * ns:entities/cow.
     */
    public ResourceLocation getDefaultLootTable() {
        if (this.lootTableId == null) {
            ResourceLocation lv = Registries.ENTITY_TYPE.getKey(this);
            this.lootTableId = new ResourceLocation(lv.getNamespace(), "entities/" + lv.getPath());
        }

        return this.lootTableId;
    }

    public float getWidth() {
        return BoxSize.getWidth(this.dimensions);
    }

    public float getHeight() {
        return BoxSize.getHeight(this.dimensions);
    }

    /**
     * Delegates to the factory with this type. The result may be null, and always is for types
     * built with ofMisc, such as PLAYER.
     */
    @Nullable
    public T create(Level world) {
        return this.factory.create(this, world);
    }

    /**
     * Looks the type up by its raw registry index; createEntity turns a null lookup into a null
     * result instead of a failure.
     */
    @Nullable
    public static Entity2 createById(int rawId, Level world) {
        return createEntity(world, Registries.ENTITY_TYPE.getById(rawId));
    }

    /**
     * Reads the type from the id string, creates the entity and loads the whole compound into it.
     * When either the type or the entity is missing, a warning with the id is logged instead.
     * Exceptions from these steps are not caught here but one level up, in loadEntityStatic.
     */
    public static Optional<Entity2> loadEntityRecursive(NbtCompound compound, Level world) {
        return Util.ifPresentOrElse(typeFromTag(compound).map((type) -> type.create(world)), (entity) -> entity.readNbt(compound),
                () -> LOGGER.warn("Skipping Entity with id {}", compound.getString("id")));
    }

    @Nullable
    private static Entity2 createEntity(Level world, @Nullable EntityType<?> type) {
        return type == null ? null : type.create(world);
    }

    /**
     * Centers the box on x and z with half the width on each side and uses y as its bottom.
     * Example: width 0.6 at (10, 64, 10) gives x and z from 9.7 to 10.3, and y from 64 up to 64
     * plus the height.
     */
    public AxisAlignedBox getDimensionsAt(double x, double y, double z) {
        float f = this.getWidth() / 2.0F;
        return new AxisAlignedBox(x - f, y, z - f, x + f, y + this.getHeight(), z + f);
    }

    /**
     * Checks in this order: a block in immuneTo returns false. Next, when the summonable flag
     * decodes false, a fire source returns true. Otherwise the result is true only for the four
     * listed blocks and false for any other state.
     */
    public boolean canSpawnInDimension(CachedBlockState state) {
        if (this.immuneTo.contains(state.getBlock())) {
            return false;
        } else if (!isSummonableStatic(this) && WalkNodeEvaluator.isFireSource(state)) {
            return true;
        } else {
            return state.is(Blocks.witherRose) || state.is(Blocks.sweetBerryBush) || state.is(Blocks.cactus) || state.is(Blocks.powderSnow);
        }
    }

    public BoxSize getDimensions() {
        return this.dimensions;
    }

    /**
     * Reads the id string and builds a ResourceLocation from it; exceptions from that step are
     * caught in loadEntityStatic.
     */
    public static Optional<EntityType<?>> typeFromTag(NbtCompound nbt) {
        return Registries.ENTITY_TYPE.getOptional(new ResourceLocation(nbt.getString("id")));
    }

    /**
     * entityUpdater is applied to every loaded entity, the root first and then each passenger
     * through the recursive call, so it sees the whole riding tree. Passengers are read only when
     * Passengers is a list tag of type 9, and each element is taken as a compound of type 10.
     */
    @Nullable
    public static Entity2 loadEntityStaticWith(NbtCompound nbt, Level world, Function<Entity2, Entity2> entityUpdater) {
        // If the root entity fails to load, the result is null and its passengers are never read.
        return loadEntityStatic(nbt, world).map(entityUpdater).map((entity) -> {
            if (nbt.hasTagOfType("Passengers", 9)) {
                ListTag listTag = nbt.getList("Passengers", 10);

                for(int i = 0; i < listTag.size(); ++i) {
                    // A passenger that fails to load is skipped while the rest still mount; nested
                    // passengers recurse to whatever depth the data holds.
                    Entity2 lv = loadEntityStaticWith(listTag.getCompound(i), world, entityUpdater);
                    if (lv != null) {
                        // startRiding receives true as its second argument for every mount made
                        // here.
                        lv.startRiding(entity, true);
                    }
                }
            }

            return entity;
        }).orElse(null);
    }

    /**
     * Wraps the list in a lazy, sequential stream, so nothing loads until the stream is consumed.
     */
    public static Stream<Entity2> streamFromTags(List<? extends Tag> list, Level world) {
        Spliterator<? extends Tag> spliterator = list.spliterator();
        return StreamSupport.stream(new Spliterator<Entity2>() {
            @Override
            public boolean tryAdvance(Consumer<? super Entity2> consumer) {
                // One tag is consumed per call. Every entity loaded from it, passengers included,
                // reaches the consumer through the updater, so one call can emit several entities
                // or none. The call returns true whenever a tag was available.
                return spliterator.tryAdvance((nbt) -> {
                    loadEntityStaticWith((NbtCompound)nbt, world, (entity) -> {
                        consumer.accept(entity);
                        return entity;
                    });
                });
            }

            @Override
            public Spliterator<Entity2> trySplit() {
                // Returning null means the stream is never split; StreamSupport.stream is also
                // given false for parallel.
                return null;
            }

            @Override
            public long estimateSize() {
                // This is the tag count. It understates the output when tags carry passengers and
                // overstates it when loads fail.
                return list.size();
            }

            @Override
            public int characteristics() {
                // 1297 is the sum of Spliterator's IMMUTABLE, NONNULL, ORDERED and DISTINCT bits
                // (1024 + 256 + 16 + 1). SIZED is absent, so estimateSize is not treated as exact.
                return 1297;
            }
        }, false);
    }

    /**
     * Turns any RuntimeException raised while loading into a logged warning and an empty result,
     * so one bad tag does not stop a whole passenger tree or stream.
     */
    private static Optional<Entity2> loadEntityStatic(NbtCompound nbt, Level world) {
        try {
            return loadEntityRecursive(nbt, world);
        } catch (RuntimeException exception) {
            LOGGER.warn("Exception loading entity: ", exception);
            return Optional.empty();
        }
    }

    public int getMaxTrackingRange() {
        return maxTrackingRange(this);
    }

    public int getUpdateInterval() {
        return updateInterval(this);
    }

    /**
     * Returns false for the ten constants listed, compared by identity, and true for every other
     * type. The stored summonable flag is not consulted.
     */
    public boolean canSummon() {
        return this != PLAYER && this != LLAMA_SPIT && this != WITHER && this != BAT && this != ITEM_FRAME && this != GLOW_ITEM_FRAME && this != LEASH_KNOT && this != PAINTING && this != END_CRYSTAL && this != EVOKER_FANGS;
    }

    public boolean isIn(Tag3<EntityType<?>> tag) {
        return tag.contains(this);
    }

    @Override
    @Nullable
    public T filter(Entity2 entity) {
        // Matches only when the entity's type is this exact instance, then casts the entity to T;
        // any other entity gives null.
        return entity.getType() == this ? (T) entity : null;
    }

    @Override
    public Class<? extends Entity2> getType() {
        return Entity2.class;
    }

    /**
     * The static decoders take a raw EntityType and reverse the constructor's encoding: XOR with
     * fieldKey, keep 32 bits, and for flags test bit 0. Values stored with any other key would
     * decode to arbitrary results.
     */
    public static boolean fireImmune(EntityType type) {
        return ((int)(type.fireImmuneFlag ^ fieldKey) & 1) != 0;
    }

    public static boolean canSpawnFarFromPlayer(EntityType type) {
        return ((int)(type.spawnFarFlag ^ fieldKey) & 1) != 0;
    }

    public static boolean isSummonableStatic(EntityType type) {
        return ((int)(type.summonableFlag ^ fieldKey) & 1) != 0;
    }

    public static boolean canSerialize(EntityType type) {
        return ((int)(type.serializableFlag ^ fieldKey) & 1) != 0;
    }

    /**
     * The decoded int is returned whole, with no masking, so the int the builder held comes back
     * unchanged.
     */
    public static int maxTrackingRange(EntityType type) {
        return (int)(type.maxTrackingRange ^ fieldKey);
    }

    public static int updateInterval(EntityType type) {
        return (int)(type.updateInterval ^ fieldKey);
    }

    /**
     * Collects a type's settings in fields stored XORed with its own per-run xorKey, separate from
     * the outer fieldKey. build decodes them and passes them to the EntityType constructor, which
     * encodes them again with fieldKey.
     */
    public static class Builder<T extends Entity2> {
        private final Factory<T> factory;
        private final MobCategory category;
        private ImmutableSet<Block2> immuneTo;
        private int saveDisabledBits;
        private int fireImmuneBits;
        private int summoningDisabledBits;
        private int spawnFarBits;
        private int trackingRangeBits;
        private int updateIntervalBits;
        private BoxSize dimensions;
        /**
         * Default width and height are encoded twice: each seed is XORed with one key here and
         * with 0x9a5d7afc0fe49949L when the constructor reads it, and the low 32 bits then become
         * a float. The seeds come first so the derived fields see them during initialization.
         */
        public static volatile long defaultWidthSeed = -5278227390764517044L;
        public static volatile long defaultHeightSeed = -5278227390772705616L;
        public static volatile long defaultWidthBits = defaultWidthSeed ^ 0x2ce282db7143799fL;
        public static volatile long defaultHeightBits = defaultHeightSeed ^ 0x2ce282db7143799fL;
        // Per-run key that the flag and int fields are stored XORed with.
        private static final long xorKey = ThreadLocalRandom.current().nextLong();

        /**
         * Sets a default for every setting before the factory and category are stored: no immune
         * blocks, interval 3, range 5, and the size from the default fields.
         */
        private Builder(Factory<T> factory, MobCategory category) {
            this.immuneTo = ImmutableSet.of();
            this.updateIntervalBits = (int)(3 ^ xorKey);
            this.trackingRangeBits = (int)(5 ^ xorKey);
            setSaveDisabled(this, true);
            setFireImmune(this, true);
            setSummoningDisabled(this, false);
            setCanSpawnFarFromPlayer(this, false);
            setTrackingRange(this, 5);
            this.dimensions = BoxSize.of(Float.intBitsToFloat((int) (defaultWidthBits ^ 0x9a5d7afc0fe49949L)), Float.intBitsToFloat((int) (defaultHeightBits ^ 0x9a5d7afc0fe49949L)));
            this.factory = factory;
            this.category = category;
            // Replaces the false set above. Spawning far from players defaults to true only for
            // CREATURE and MISC, and canSpawnFarFromPlayer() can still turn it on for other
            // categories.
            setCanSpawnFarFromPlayer(this, category == MobCategory.CREATURE || category == MobCategory.MISC);
        }

        /**
         * Entry point for every constant; the category fixed here cannot be changed by later
         * calls.
         */
        public static <T extends Entity2> Builder<T> of(Factory<T> factory, MobCategory spawnGroup) {
            return new Builder<>(factory, spawnGroup);
        }

        /**
         * The factory always returns null, so a type built this way cannot be instantiated through
         * create.
         */
        public static <T extends Entity2> Builder<T> ofMisc(MobCategory spawnGroup) {
            return new Builder<>((type, world) -> {
                return null;
            }, spawnGroup);
        }

        /**
         * Replaces the default or any earlier size; only the last call counts.
         */
        public Builder<T> size(float width, float height) {
            this.dimensions = BoxSize.of(width, height);
            return this;
        }

        public Builder<T> noSave() {
            setFireImmune(this, false);
            return this;
        }

        public Builder<T> noSummon() {
            setSaveDisabled(this, false);
            return this;
        }

        public Builder<T> fireImmune() {
            setSummoningDisabled(this, true);
            return this;
        }

        /**
         * Copies the varargs into an ImmutableSet, which collapses duplicates; a second call
         * replaces the set instead of adding to it.
         */
        public Builder<T> immuneTo(Block2... blocks) {
            this.immuneTo = ImmutableSet.copyOf(blocks);
            return this;
        }

        public Builder<T> canSpawnFarFromPlayer() {
            setCanSpawnFarFromPlayer(this, true);
            return this;
        }

        /**
         * The range is stored XORed with xorKey. No bounds are checked, so 0 or negative values
         * pass through to the type.
         */
        public Builder<T> clientTrackingRange(int range) {
            setTrackingRange(this, range);
            return this;
        }

        /**
         * Overrides the default interval of 3 and is stored the same way as the range.
         */
        public Builder<T> updateInterval(int interval) {
            setUpdateInterval(this, interval);
            return this;
        }

        /**
         * When the save-disabled bit decodes true, it first calls Util.fetchChoiceType for the
         * entity tree with the id and discards the result. It then decodes every setting and
         * constructs the type.
         */
        public EntityType<T> build(String id) {
            if (isSaveDisabled(this)) {
                Util.fetchChoiceType(TypeReferences.ENTITY_TREE, id);
            }

            return new EntityType<>(this.factory, this.category, isSaveDisabled(this), isFireImmune(this), isSummoningDisabled(this), canSpawnFarFromPlayer(this), this.immuneTo, this.dimensions, trackingRange(this), updateIntervalOf(this));
        }

        /**
         * Each getter and setter pair encodes a 0/1 value or an int with xorKey and decodes it the
         * same way. Example: setting true stores (int)(1 ^ xorKey); reading XORs that value with
         * xorKey, keeps 32 bits and tests bit 0, which gives true.
         */
        public static boolean isSaveDisabled(Builder builder) {
            return ((int)(builder.saveDisabledBits ^ xorKey) & 1) != 0;
        }

        public static void setSaveDisabled(Builder builder, boolean value) {
            builder.saveDisabledBits = (int)((long)(value ? 1 : 0) ^ xorKey);
        }

        public static boolean isFireImmune(Builder builder) {
            return ((int)(builder.fireImmuneBits ^ xorKey) & 1) != 0;
        }

        public static void setFireImmune(Builder builder, boolean value) {
            builder.fireImmuneBits = (int)((long)(value ? 1 : 0) ^ xorKey);
        }

        public static boolean isSummoningDisabled(Builder builder) {
            return ((int)(builder.summoningDisabledBits ^ xorKey) & 1) != 0;
        }

        public static void setSummoningDisabled(Builder builder, boolean value) {
            builder.summoningDisabledBits = (int)((long)(value ? 1 : 0) ^ xorKey);
        }

        public static boolean canSpawnFarFromPlayer(Builder builder) {
            return ((int)(builder.spawnFarBits ^ xorKey) & 1) != 0;
        }

        public static void setCanSpawnFarFromPlayer(Builder builder, boolean value) {
            builder.spawnFarBits = (int)((long)(value ? 1 : 0) ^ xorKey);
        }

        /**
         * Int settings come back unmasked, so whatever setTrackingRange stored returns exactly as
         * given.
         */
        public static int trackingRange(Builder builder) {
            return (int)(builder.trackingRangeBits ^ xorKey);
        }

        public static void setTrackingRange(Builder builder, int value) {
            builder.trackingRangeBits = (int)(value ^ xorKey);
        }

        public static int updateIntervalOf(Builder builder) {
            return (int)(builder.updateIntervalBits ^ xorKey);
        }

        public static void setUpdateInterval(Builder builder, int value) {
            builder.updateIntervalBits = (int)(value ^ xorKey);
        }
    }

    /**
     * EntityType.create calls this as factory.create(this, world) and may get null back.
     * Constructor references such as Cow::new fit it when the class has a constructor taking the
     * type and a level.
     */
    public interface Factory<T extends Entity2> {
        T create(EntityType<T> type, Level world);
    }
}
