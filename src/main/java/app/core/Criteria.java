/*
 * Builds one static registry of criterion serializers, keyed by the id each one reports from
 * getType(). The class initializer creates each trigger, passes it through register, and stores
 * the returned object in a public constant. register refuses an id that is already present.
 * getCriterion and getAllCriteria then read that shared map. Registration runs during class
 * initialization, so a repeated id makes loading the whole class fail, not just one lookup.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

public class Criteria {
    /**
     * Shared id-to-serializer map, filled only by register during class initialization. HashMap
     * keeps no defined order, so getAllCriteria yields the entries in no particular sequence.
     */
    private static final Map<ResourceLocation, Serializer<?>> REGISTRY = Maps.newHashMap();

    /**
     * These are blank finals assigned once in the static block below, when the class first loads,
     * in the order the register calls appear there.
     */
    public static final ImpossibleTrigger IMPOSSIBLE;
    public static final PlayerKilledEntityTrigger PLAYER_KILLED_ENTITY;
    public static final PlayerKilledEntityTrigger ENTITY_KILLED_PLAYER;

    public static final EnterBlockTrigger ENTER_BLOCK;
    public static final InventoryChangedTrigger INVENTORY_CHANGED;
    public static final CriteriaHelper CRITERIA_HELPER;
    public static final PlayerHurtEntityTrigger PLAYER_HURT_ENTITY;
    public static final EntityHurtPlayerTrigger ENTITY_HURT_PLAYER;
    public static final EnchantedItemTrigger ENCHANTED_ITEM;
    public static final FilledBucketRecipeSerializer FILLED_BUCKET;
    public static final BrewedPotionTrigger BREWED_POTION;
    public static final ConstructBeaconTrigger CONSTRUCT_BEACON;
    public static final UsedEnderEyeTrigger USED_ENDER_EYE;
    public static final SummonedEntityTrigger SUMMONED_ENTITY;
    public static final BredAnimalsTrigger BRED_ANIMALS;
    public static final LocationTrigger LOCATION;
    public static final LocationTrigger SLEPT_IN_BED;
    public static final CuredZombieVillagerTrigger CURED_ZOMBIE_VILLAGER;
    public static final VillagerTradeTrigger VILLAGER_TRADE;
    public static final ItemDurabilityTrigger ITEM_DURABILITY;
    public static final LevitationTrigger LEVITATION;
    public static final ChangedDimensionTrigger CHANGED_DIMENSION;
    public static final TickTrigger TICK;
    public static final TameAnimalTrigger TAME_ANIMAL;
    public static final PlacedBlockTrigger PLACED_BLOCK;
    public static final ConsumeItemTrigger CONSUME_ITEM;
    public static final EffectsChangedTrigger EFFECTS_CHANGED;
    public static final UsedTotemTrigger USED_TOTEM;
    public static final StructureLocationCheck NETHER_TRAVEL;
    public static final FishingRodHookedTrigger FISHING_ROD_HOOKED;
    public static final ChanneledLightningTrigger CHANNELED_LIGHTNING;
    public static final CrossbowShotTrigger CROSSBOW_SHOT;
    public static final KilledByCrossbowTrigger KILLED_BY_CROSSBOW;
    public static final LocationTrigger HERO_OF_THE_VILLAGE;
    public static final LocationTrigger VOLUNTARY_EXILE;
    public static final HoneyBlockSlideTrigger HONEY_BLOCK_SLIDE;
    public static final BeeNestDestroyedTrigger BEE_NEST_DESTROYED;
    public static final TargetBlockHitTrigger TARGET_BLOCK_HIT;
    public static final ItemUsedOnBlockTrigger ITEM_USED_ON_BLOCK;
    public static final ContainerLootTrigger CONTAINER_LOOT;
    public static final ThrownItemPickedUpByEntityTrigger THROWN_ITEM_PICKED_UP_BY_ENTITY;
    public static final PlayerInteractedWithEntityTrigger PLAYER_INTERACTED_WITH_ENTITY;
    public static final StartedRidingTrigger STARTED_RIDING;
    public static final LightningStrikeTrigger LIGHTNING_STRIKE;
    public static final UsingItemCondition USING_ITEM;
    public static final StructureLocationCheck FALL_FROM_HEIGHT;
    public static final StructureLocationCheck RIDE_ENTITY_IN_LAVA;

    /**
     * Stores the criterion under its getType() id and returns the same object, so the static block
     * can register a trigger and assign its constant in one expression. The type parameter T keeps
     * the concrete subtype, so callers need no cast.
     */
    private static <T extends Serializer<?>> T register(T criterion) {
        // A repeated id throws instead of overwriting the earlier entry. Thrown inside the static
        // block, the exception aborts class initialization. Two instances of one class, such as
        // the LocationTrigger for "location" and the one for "slept_in_bed", therefore need
        // distinct ids.
        if (REGISTRY.containsKey(criterion.getType())) {
            throw new IllegalArgumentException("Duplicate criterion id " + criterion.getType());
        } else {
            REGISTRY.put(criterion.getType(), criterion);
            return criterion;
        }
    }

    /**
     * Returns null for an id that was never registered, because HashMap.get returns null for an
     * absent key.
     */
    @Nullable
    public static <T extends JsonSerializable> Serializer<T> getCriterion(ResourceLocation id) {
        // This cast is unchecked: nothing compares the caller's T with the stored serializer, so a
        // wrong T only fails later, as a ClassCastException where the result is used.
        return (Serializer<T>)REGISTRY.get(id);
    }

    public static Iterable<? extends Serializer<?>> getAllCriteria() {
        // Returns the map's values view itself, not a snapshot taken at call time.
        return REGISTRY.values();
    }

    static {
        // The order of these calls only decides which constant is assigned first; a duplicate is
        // caught whichever of the two entries comes second.
        IMPOSSIBLE = register(new ImpossibleTrigger());
        // One class serves two constants that differ only in the id passed in; LocationTrigger and
        // StructureLocationCheck below are reused the same way.
        PLAYER_KILLED_ENTITY = register(new PlayerKilledEntityTrigger(new ResourceLocation("player_killed_entity")));
        ENTITY_KILLED_PLAYER = register(new PlayerKilledEntityTrigger(new ResourceLocation("entity_killed_player")));
        ENTER_BLOCK = register(new EnterBlockTrigger());
        INVENTORY_CHANGED = register(new InventoryChangedTrigger());
        CRITERIA_HELPER = register(new CriteriaHelper());
        PLAYER_HURT_ENTITY = register(new PlayerHurtEntityTrigger());
        ENTITY_HURT_PLAYER = register(new EntityHurtPlayerTrigger());
        ENCHANTED_ITEM = register(new EnchantedItemTrigger());
        FILLED_BUCKET = register(new FilledBucketRecipeSerializer());
        BREWED_POTION = register(new BrewedPotionTrigger());
        CONSTRUCT_BEACON = register(new ConstructBeaconTrigger());
        USED_ENDER_EYE = register(new UsedEnderEyeTrigger());
        SUMMONED_ENTITY = register(new SummonedEntityTrigger());
        BRED_ANIMALS = register(new BredAnimalsTrigger());
        // LOCATION, SLEPT_IN_BED, HERO_OF_THE_VILLAGE and VOLUNTARY_EXILE are all LocationTrigger
        // instances, told apart only by their ids.
        LOCATION = register(new LocationTrigger(new ResourceLocation("location")));
        SLEPT_IN_BED = register(new LocationTrigger(new ResourceLocation("slept_in_bed")));
        CURED_ZOMBIE_VILLAGER = register(new CuredZombieVillagerTrigger());
        VILLAGER_TRADE = register(new VillagerTradeTrigger());
        ITEM_DURABILITY = register(new ItemDurabilityTrigger());
        LEVITATION = register(new LevitationTrigger());
        CHANGED_DIMENSION = register(new ChangedDimensionTrigger());
        TICK = register(new TickTrigger());
        TAME_ANIMAL = register(new TameAnimalTrigger());
        PLACED_BLOCK = register(new PlacedBlockTrigger());
        CONSUME_ITEM = register(new ConsumeItemTrigger());
        EFFECTS_CHANGED = register(new EffectsChangedTrigger());
        USED_TOTEM = register(new UsedTotemTrigger());
        // StructureLocationCheck is registered three times, for nether_travel, fall_from_height
        // and ride_entity_in_lava. Each needs its own id to get past the duplicate check.
        NETHER_TRAVEL = register(new StructureLocationCheck(new ResourceLocation("nether_travel")));
        FISHING_ROD_HOOKED = register(new FishingRodHookedTrigger());
        CHANNELED_LIGHTNING = register(new ChanneledLightningTrigger());
        CROSSBOW_SHOT = register(new CrossbowShotTrigger());
        KILLED_BY_CROSSBOW = register(new KilledByCrossbowTrigger());
        HERO_OF_THE_VILLAGE = register(new LocationTrigger(new ResourceLocation("hero_of_the_village")));
        VOLUNTARY_EXILE = register(new LocationTrigger(new ResourceLocation("voluntary_exile")));
        HONEY_BLOCK_SLIDE = register(new HoneyBlockSlideTrigger());
        BEE_NEST_DESTROYED = register(new BeeNestDestroyedTrigger());
        TARGET_BLOCK_HIT = register(new TargetBlockHitTrigger());
        ITEM_USED_ON_BLOCK = register(new ItemUsedOnBlockTrigger());
        CONTAINER_LOOT = register(new ContainerLootTrigger());
        THROWN_ITEM_PICKED_UP_BY_ENTITY = register(new ThrownItemPickedUpByEntityTrigger());
        PLAYER_INTERACTED_WITH_ENTITY = register(new PlayerInteractedWithEntityTrigger());
        STARTED_RIDING = register(new StartedRidingTrigger());
        LIGHTNING_STRIKE = register(new LightningStrikeTrigger());
        USING_ITEM = register(new UsingItemCondition());
        FALL_FROM_HEIGHT = register(new StructureLocationCheck(new ResourceLocation("fall_from_height")));
        RIDE_ENTITY_IN_LAVA = register(new StructureLocationCheck(new ResourceLocation("ride_entity_in_lava")));
    }
    // Names some callers use for the triggers above (assigned after the static block, so they read the registered triggers).
    public static final ContainerLootTrigger CRITERION_RE = CONTAINER_LOOT;
    /**
     * Each alias holds the very object of the constant it copies, so a registry lookup and the
     * alias return the same instance.
     */
    public static final VillagerTradeTrigger MERCHANT_TRADE = VILLAGER_TRADE;
    public static final KilledByCrossbowTrigger CRITERION_MR = KILLED_BY_CROSSBOW;
    public static final ThrownItemPickedUpByEntityTrigger THROWN_ITEM_PICKED_UP = THROWN_ITEM_PICKED_UP_BY_ENTITY;
    public static final HoneyBlockSlideTrigger SLIDE_DOWN_BLOCK = HONEY_BLOCK_SLIDE;
    public static final BeeNestDestroyedTrigger CRITERION_KV = BEE_NEST_DESTROYED;
    public static final BrewedPotionTrigger CRITERION_BSA = BREWED_POTION;
    public static final UsedEnderEyeTrigger CRITERION_BNF = USED_ENDER_EYE;
    public static final ItemUsedOnBlockTrigger CRITERION_FB = ITEM_USED_ON_BLOCK;
}
