/*
 * Builds the one lookup table from every model layer key to its layer definition, as an immutable
 * map. The static initializer turns stored long keys into float scales, and the armor and overlay
 * entries share these scales. createLayerModels builds a set of definitions once and reuses each
 * under several keys. It then adds one entry per boat wood type and one per sign wood type.
 * Finally it checks the result against every key that ModelLayers.streamAll reports. A key left
 * out makes the call throw instead of returning a partial map, so adding a layer key to
 * ModelLayers requires adding its entry here.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BlockLayerModels {
    /**
     * The three scale vectors are assigned once in the static block and shared by every map built
     * afterwards. UNIT_SCALE is built from 1.0F; the other two come from scaleKeyC and scaleKeyF.
     */
    private static final Vector3f SMALL_SCALE;
    private static final Vector3f UNIT_SCALE;
    private static final Vector3f LARGE_SCALE;
    // XOR-encoded constants, decoded where used
    public static volatile long scaleKeyG;
    public static volatile long scaleKeyJ;
    public static volatile long scaleKeyK;
    public static volatile long scaleKeyD;
    public static volatile long scaleKeyA;
    public static volatile long scaleKeyL;
    public static volatile long scaleKeyH;
    public static volatile long scaleKeyE;
    public static volatile long scaleKeyB;
    public static volatile long scaleKeyI;
    public static volatile long scaleKeyC;
    public static volatile long scaleKeyF = 432584886831814695L;

    static {
        scaleKeyC = 432584886815230536L;
        scaleKeyI = -3657450836360476748L;
        scaleKeyB = -3657450836400398366L;
        scaleKeyE = -3657450836377351960L;
        scaleKeyH = -3657450836398111707L;
        scaleKeyL = -3657450836352186136L;
        // Each derived key is its source key XORed with the first mask. createLayerModels XORs it
        // again with a second mask and keeps the low 32 bits, through the int cast, as float bits.
        scaleKeyA = scaleKeyL ^ 0x600d9a99dd01827L;
        scaleKeyD = scaleKeyH ^ 0x600d9a99dd01827L;
        scaleKeyK = scaleKeyE ^ 0x600d9a99dd01827L;
        scaleKeyJ = scaleKeyB ^ 0x600d9a99dd01827L;
        scaleKeyG = scaleKeyI ^ 0x600d9a99dd01827L;
        // The int cast drops the upper 32 bits of the XOR result. Float.intBitsToFloat then reads
        // the remaining bits as a float pattern; it does not convert the number.
        SMALL_SCALE = new Vector3f(Float.intBitsToFloat((int) (scaleKeyC ^ 0x600d9a99dd01827L)));
        UNIT_SCALE = new Vector3f(1.0F);
        LARGE_SCALE = new Vector3f(Float.intBitsToFloat((int) (scaleKeyF ^ 0x600d9a99dd01827L)));
    }

    /**
     * Returns a new ImmutableMap on each call, built from fresh definitions. Guava's builder
     * throws from build if a key was put twice, and the closing check throws if a ModelLayers key
     * was never put. Either failure happens before any map is returned.
     */
    public static Map<VariantKey, FeatureAtPos> createLayerModels() {
        com.google.common.collect.ImmutableMap.Builder<VariantKey, FeatureAtPos> builder = ImmutableMap.builder();
        // Definitions built once here are put under several keys, so those keys map to the same
        // instance. For example, layerdefinition4 backs BOX_A, BOX_B and every minecart key, and
        // layerdefinition3 backs the inner armor keys of the humanoid mobs.
        FeatureAtPos layerdefinition = FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(Vector3f.ZERO, 0.0F), 64, 64);
        FeatureAtPos layerdefinition1 = FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(UNIT_SCALE, 0.0F), 64, 32);
        // The four HumanoidArmedModel definitions differ only in the scale argument: ZERO for the
        // base body, UNIT_SCALE for outer armor, a scale decoded from scaleKeyG for piglin outer
        // armor, and LARGE_SCALE for inner armor.
        FeatureAtPos layerdefinition2 = FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyG ^ 0xcb3ec67e0115d0cfL))), 0.0F), 64, 32);
        FeatureAtPos layerdefinition3 = FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(LARGE_SCALE, 0.0F), 64, 32);
        FeatureAtPos layerdefinition4 = BoxModel.createMeshDefinition();
        FeatureAtPos layerdefinition5 = FeatureAtPos.of(HeadModel.createHeadMesh(), 64, 32);
        FeatureAtPos layerdefinition6 = FeatureAtPos.of(HorseModel.createBodyLayer(Vector3f.ZERO), 64, 64);
        FeatureAtPos layerdefinition7 = HumanoidModel3.createBodyLayer();
        FeatureAtPos layerdefinition8 = GoatModel.createBodyLayer();
        FeatureAtPos layerdefinition9 = FeatureAtPos.of(RabbitModel.createBodyLayer(Vector3f.ZERO), 64, 32);
        FeatureAtPos layerdefinition10 = FeatureAtPos.of(EarBipedModel.createMeshDefinition(Vector3f.ZERO), 64, 64);
        FeatureAtPos layerdefinition11 = HeadModel.createHatMesh();
        FeatureAtPos layerdefinition12 = FlatModel.createLayer(Vector3f.ZERO);
        FeatureAtPos layerdefinition13 = MiniModel.createLayer();
        FeatureAtPos layerdefinition14 = HoglinModel.createBodyLayer();
        FeatureAtPos layerdefinition15 = HumanoidBowModel.createLayer();
        FeatureAtPos layerdefinition16 = FeatureAtPos.of(HumanoidModel.createLayerDefinition(), 64, 64);
        FeatureAtPos layerdefinition17 = FloatModel.createBodyMesh();
        // Guava's builder keeps insertion order for iteration, but lookups by key do not depend on
        // the order of these puts.
        builder.put(ModelLayers.ARMOR_STAND, ArmorStandEntityModel.createLayer());
        // The armor stand follows the same convention as the other armor pairs: the inner key gets
        // LARGE_SCALE and the outer key gets UNIT_SCALE.
        builder.put(ModelLayers.ARMOR_STAND_INNER, PlayerHeadModel.createLayer(LARGE_SCALE));
        builder.put(ModelLayers.ARMOR_STAND_OUTER, PlayerHeadModel.createLayer(UNIT_SCALE));
        builder.put(ModelLayers.BED, BedModel.createLayer());
        builder.put(ModelLayers.BANNER, BannerRenderer2.createBodyLayer());
        builder.put(ModelLayers.BEE, BeeModel.createLayer());
        builder.put(ModelLayers.ARMOR_INNER, ArmorLayer.createInnerArmorLayer());
        builder.put(ModelLayers.ARMOR_OUTER, ArmorLayer.createOuterArmorLayer());
        builder.put(ModelLayers.ELYTRA, WingModel.createLayer());
        builder.put(ModelLayers.BELL, BellRenderer.createBodyLayer());
        builder.put(ModelLayers.MULTI_LEG, MultiLegModel.createMeshDefinition());
        builder.put(ModelLayers.SPIDER, SpiderModel.createLayer());
        builder.put(ModelLayers.RABBIT, layerdefinition9);
        // RABBIT_SCALED gets its own definition with a scale decoded from scaleKeyJ, unlike
        // RABBIT, which shares layerdefinition9 with OCELOT.
        builder.put(ModelLayers.RABBIT_SCALED, FeatureAtPos.of(RabbitModel.createBodyLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyJ ^ 0xcb3ec67e0115d0cfL)))), 64, 32));
        builder.put(ModelLayers.PHANTOM, layerdefinition17);
        builder.put(ModelLayers.CHEST, ChestRenderer.createSingleChestModel());
        builder.put(ModelLayers.DOUBLE_CHEST_RIGHT, ChestRenderer.createDoubleChestRightModel());
        builder.put(ModelLayers.DOUBLE_CHEST_LEFT, ChestRenderer.createDoubleChestLeftModel());
        builder.put(ModelLayers.BOX_A, layerdefinition4);
        builder.put(ModelLayers.CHICKEN, ChickenModel.createBodyLayer());
        // COW does not share layerdefinition8 with GOAT and MOOSHROOM; it takes the result of a
        // separate GoatModel.createBodyLayer call.
        builder.put(ModelLayers.COW, GoatModel.createBodyLayer());
        builder.put(ModelLayers.BOX_B, layerdefinition4);
        builder.put(ModelLayers.COD, MultiPartModel.createCodLayer());
        builder.put(ModelLayers.PUFFERFISH, MultiPartModel.createPufferfishLayer());
        builder.put(ModelLayers.TROPICAL_FISH, MultiPartModel.createTropicalFishLayer());
        builder.put(ModelLayers.SQUID, MultiPartModel.createSquidLayer());
        builder.put(ModelLayers.GOAT, layerdefinition8);
        builder.put(ModelLayers.SHEEP, SheepModel.createBodyLayer(Vector3f.ZERO));
        // The fur layer passes a 2.0F scale where the body passes ZERO; the two calls are
        // otherwise identical.
        builder.put(ModelLayers.SHEEP_FUR, SheepModel.createBodyLayer(new Vector3f(2.0F)));
        builder.put(ModelLayers.PLAYER_HEAD, layerdefinition5);
        builder.put(ModelLayers.LLAMA, LlamaModel.createBodyLayer());
        builder.put(ModelLayers.CHEST_PLACEHOLDER, ChestedHorseModel.createBodyLayer());
        builder.put(ModelLayers.CATS, AnimatedModel2.createLayer());
        builder.put(ModelLayers.DROWNED, DrownedModel.createLayer(Vector3f.ZERO));
        builder.put(ModelLayers.DROWNED_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.DROWNED_OUTER_ARMOR, layerdefinition1);
        // DROWNED_OUTER_LAYER and STRAY_OUTER_LAYER both decode scaleKeyK with the same mask, so
        // both overlays get the same scale.
        builder.put(ModelLayers.DROWNED_OUTER_LAYER, DrownedModel.createLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyK ^ 0xcb3ec67e0115d0cfL)))));
        builder.put(ModelLayers.ELDER_GUARDIAN, SerpentModel.buildLayer());
        builder.put(ModelLayers.ELYTRA_WINGS, ElytraWingsModel.createLayer());
        builder.put(ModelLayers.ENDERMAN, HumanoidModel2.createBodyLayer());
        builder.put(ModelLayers.ENDERMITE, SegmentedBodyModel.createBodyLayer());
        builder.put(ModelLayers.ENDER_DRAGON, EnderDragonRenderer.createBodyLayer());
        builder.put(ModelLayers.END_CRYSTAL, EndCrystalRenderer.createModelData());
        builder.put(ModelLayers.EVOKER, layerdefinition7);
        builder.put(ModelLayers.EVOKER_FANGS, JawedEntityModel.createBodyLayer());
        builder.put(ModelLayers.FOX, RabbitModel2.createBodyLayer());
        builder.put(ModelLayers.FURNACE_MINECART, layerdefinition4);
        builder.put(ModelLayers.GHAST, TentacleModel.createBodyLayer());
        builder.put(ModelLayers.GIANT, layerdefinition);
        builder.put(ModelLayers.GIANT_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.GIANT_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.GLOW_SQUID, SquidModel.createBodyLayer());
        builder.put(ModelLayers.GOAT_BODY, HornedGoatModel.createBodyLayer());
        builder.put(ModelLayers.GUARDIAN, SerpentModel.buildLayer());
        builder.put(ModelLayers.HOGLIN, layerdefinition14);
        builder.put(ModelLayers.HOPPER_MINECART, layerdefinition4);
        builder.put(ModelLayers.HORSE, layerdefinition6);
        builder.put(ModelLayers.HORSE_ARMOR, FeatureAtPos.of(HorseModel.createBodyLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyD ^ 0xcb3ec67e0115d0cfL)))), 64, 64));
        builder.put(ModelLayers.HUSK, layerdefinition);
        builder.put(ModelLayers.HUSK_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.HUSK_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.ILLUSIONER, layerdefinition7);
        builder.put(ModelLayers.IRON_GOLEM, PlayerModel4.createBodyLayer());
        builder.put(ModelLayers.LEASH_KNOT, KnotModel.createBodyLayer());
        builder.put(ModelLayers.LLAMA_BASE, layerdefinition12);
        // LLAMA_DECOR and PIG_SADDLE both decode scaleKeyA with the same mask, so they share one
        // scale value.
        builder.put(ModelLayers.LLAMA_DECOR, FlatModel.createLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyA ^ 0xcb3ec67e0115d0cfL)))));
        builder.put(ModelLayers.LLAMA_SPIT, CubeModel.createModel());
        builder.put(ModelLayers.MAGMA_CUBE, CubeModel2.createBodyLayer());
        builder.put(ModelLayers.MINECART, layerdefinition4);
        builder.put(ModelLayers.MOOSHROOM, layerdefinition8);
        builder.put(ModelLayers.MULE, ChestedHorseModel.createBodyLayer());
        builder.put(ModelLayers.OCELOT, layerdefinition9);
        builder.put(ModelLayers.PANDA, QuadrupedModel4.createBodyLayer());
        builder.put(ModelLayers.PARROT, ParrotModel.createBodyLayer());
        builder.put(ModelLayers.PHANTOM_BODY, PhantomModel.createBodyLayer());
        builder.put(ModelLayers.PIG, QuadrupedModel.createBodyLayer(Vector3f.ZERO));
        builder.put(ModelLayers.PIG_SADDLE, QuadrupedModel.createBodyLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyA ^ 0xcb3ec67e0115d0cfL)))));
        builder.put(ModelLayers.PIGLIN, layerdefinition10);
        builder.put(ModelLayers.PIGLIN_INNER_ARMOR, layerdefinition3);
        // The three piglin outer armor keys take layerdefinition2, whose scale comes from
        // scaleKeyG. The other humanoid outer armor keys take layerdefinition1.
        builder.put(ModelLayers.PIGLIN_OUTER_ARMOR, layerdefinition2);
        builder.put(ModelLayers.PIGLIN_BRUTE, layerdefinition10);
        builder.put(ModelLayers.PIGLIN_BRUTE_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.PIGLIN_BRUTE_OUTER_ARMOR, layerdefinition2);
        builder.put(ModelLayers.PILLAGER, layerdefinition7);
        // PLAYER and PLAYER_SLIM differ only in the boolean passed to
        // PlayerModel2.createBodyLayer.
        builder.put(ModelLayers.PLAYER, FeatureAtPos.of(PlayerModel2.createBodyLayer(Vector3f.ZERO, false), 64, 64));
        builder.put(ModelLayers.HUMAN_HEAD, layerdefinition11);
        builder.put(ModelLayers.PLAYER_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.PLAYER_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.PLAYER_SLIM, FeatureAtPos.of(PlayerModel2.createBodyLayer(Vector3f.ZERO, true), 64, 64));
        builder.put(ModelLayers.PLAYER_SLIM_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.PLAYER_SLIM_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.PLAYER_SPIN_ATTACK, TridentRiptideRenderer.createLayerDefinition());
        builder.put(ModelLayers.POLAR_BEAR, QuadrupedMobModel.createBodyLayer());
        builder.put(ModelLayers.PUFFERFISH_BIG, PufferfishBigModel.createBodyLayer());
        builder.put(ModelLayers.PUFFERFISH_MEDIUM, PufferfishMediumModel.createBodyLayer());
        builder.put(ModelLayers.PUFFERFISH_SMALL, PufferfishSmallModel.createBodyLayer());
        builder.put(ModelLayers.RABBIT_BODY, RabbitBodyModel.createBodyLayer());
        builder.put(ModelLayers.RAVAGER, RavagerModel.createBodyLayer());
        builder.put(ModelLayers.SALMON, SalmonModel.createBodyLayer());
        builder.put(ModelLayers.SHEEP_BODY, HeadBodyModel.createBodyLayer());
        builder.put(ModelLayers.SHEEP_WOOL, QuadrupedModel2.createBodyModel());
        builder.put(ModelLayers.SHIELD, ShieldModel.createLayer());
        builder.put(ModelLayers.SHULKER, LidBaseModel.createBodyModel());
        builder.put(ModelLayers.SHULKER_BULLET, EntityModelBuilder.createLayerDefinition());
        builder.put(ModelLayers.SILVERFISH, SegmentedModel.createLayerDefinition());
        builder.put(ModelLayers.SKELETON, layerdefinition15);
        builder.put(ModelLayers.SKELETON_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.SKELETON_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.SKELETON_HORSE, layerdefinition6);
        builder.put(ModelLayers.SKELETON_SKULL, layerdefinition5);
        builder.put(ModelLayers.SLIME, SlimeModel.createInnerBodyLayer());
        builder.put(ModelLayers.SLIME_OUTER, SlimeModel.createOuterBodyLayer());
        builder.put(ModelLayers.SNOW_GOLEM, PlayerModel.createBodyLayer());
        builder.put(ModelLayers.SPAWNER_MINECART, layerdefinition4);
        builder.put(ModelLayers.SPIDER_BODY, layerdefinition17);
        builder.put(ModelLayers.SQUID_BODY, SquidModel.createBodyLayer());
        builder.put(ModelLayers.STRAY, layerdefinition15);
        builder.put(ModelLayers.STRAY_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.STRAY_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.STRAY_OUTER_LAYER, FeatureAtPos.of(HumanoidArmedModel.createBodyLayer(new Vector3f(Float.intBitsToFloat((int) (scaleKeyK ^ 0xcb3ec67e0115d0cfL))), 0.0F), 64, 32));
        builder.put(ModelLayers.STRIDER, layerdefinition13);
        builder.put(ModelLayers.STRIDER_SADDLE, layerdefinition13);
        builder.put(ModelLayers.TNT_MINECART, layerdefinition4);
        builder.put(ModelLayers.TRADER_LLAMA, layerdefinition12);
        builder.put(ModelLayers.TRIDENT, TridentModel.createLayer());
        builder.put(ModelLayers.TROPICAL_FISH_LARGE, LargeTropicalFishModel.createLayer(Vector3f.ZERO));
        // The pattern variants rebuild the fish models with SMALL_SCALE where the plain variants
        // use ZERO.
        builder.put(ModelLayers.TROPICAL_FISH_LARGE_PATTERN, LargeTropicalFishModel.createLayer(SMALL_SCALE));
        builder.put(ModelLayers.TROPICAL_FISH_SMALL, SmallTropicalFishModel.createLayer(Vector3f.ZERO));
        builder.put(ModelLayers.TROPICAL_FISH_SMALL_PATTERN, SmallTropicalFishModel.createLayer(SMALL_SCALE));
        builder.put(ModelLayers.TURTLE, TurtleModel.createBodyLayer());
        builder.put(ModelLayers.VEX, VexModel.createLayer());
        builder.put(ModelLayers.VILLAGER, layerdefinition16);
        builder.put(ModelLayers.VINDICATOR, layerdefinition7);
        builder.put(ModelLayers.WANDERING_TRADER, layerdefinition16);
        builder.put(ModelLayers.WITCH, WitchModel.createLayer());
        builder.put(ModelLayers.WITHER, QuadrupedModel5.createBodyLayer(Vector3f.ZERO));
        // WITHER_ARMOR is the WITHER body rebuilt with LARGE_SCALE.
        builder.put(ModelLayers.WITHER_ARMOR, QuadrupedModel5.createBodyLayer(LARGE_SCALE));
        builder.put(ModelLayers.WITHER_SKULL, WitherRenderer2.createBodyLayer());
        builder.put(ModelLayers.WITHER_SKELETON, layerdefinition15);
        builder.put(ModelLayers.WITHER_SKELETON_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.WITHER_SKELETON_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.WITHER_SKELETON_SKULL, layerdefinition5);
        builder.put(ModelLayers.WOLF, WolfModel.createBodyLayer());
        builder.put(ModelLayers.ZOGLIN, layerdefinition14);
        builder.put(ModelLayers.ZOMBIE, layerdefinition);
        builder.put(ModelLayers.ZOMBIE_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.ZOMBIE_OUTER_ARMOR, layerdefinition1);
        builder.put(ModelLayers.ZOMBIE_HEAD, layerdefinition11);
        builder.put(ModelLayers.ZOMBIE_HORSE, layerdefinition6);
        builder.put(ModelLayers.ZOMBIE_VILLAGER, PlayerModel3.createDefaultLayer());
        builder.put(ModelLayers.ZOMBIE_VILLAGER_INNER_ARMOR, PlayerModel3.createLayer(LARGE_SCALE));
        builder.put(ModelLayers.ZOMBIE_VILLAGER_OUTER_ARMOR, PlayerModel3.createLayer(UNIT_SCALE));
        builder.put(ModelLayers.ZOMBIFIED_PIGLIN, layerdefinition10);
        builder.put(ModelLayers.ZOMBIFIED_PIGLIN_INNER_ARMOR, layerdefinition3);
        builder.put(ModelLayers.ZOMBIFIED_PIGLIN_OUTER_ARMOR, layerdefinition2);
        // One boat definition is shared by the layer key of every Boat.WoodType. getBoatLayer must
        // give a distinct key per type, or build throws on the duplicate.
        FeatureAtPos layerdefinition18 = BoatModel.createBodyLayer();
        Boat.WoodType[] boattype = Boat.WoodType.values();
        int i = boattype.length;

        for(int j = 0; j < i; ++j) {
            Boat.WoodType boattype1 = boattype[j];
            builder.put(ModelLayers.getBoatLayer(boattype1), layerdefinition18);
        }

        FeatureAtPos layerdefinition19 = SignBlockRenderer.createSignModel();
        // Signs follow the same pattern: each WoodType from streamAll maps to the single sign
        // definition. The lambda can use builder because that local is effectively final.
        WoodType.streamAll().forEach((woodType) -> {
            builder.put(ModelLayers.signLayer(woodType), layerdefinition19);
        });
        // build must run before the check, because the check looks keys up in the finished map.
        ImmutableMap<VariantKey, FeatureAtPos> immutablemap = builder.build();
        // Collects every key ModelLayers reports that the map lacks. For example, a new key added
        // to ModelLayers without a put here ends up in this list.
        List<VariantKey> list = ModelLayers.streamAll().filter((layer) -> {
            return !immutablemap.containsKey(layer);
        }).collect(Collectors.toList());
        // An empty list means full coverage, and the map is returned. Otherwise the exception
        // names each missing key, so the gap shows up when this method runs rather than on a later
        // lookup.
        if (!list.isEmpty()) {
            throw new IllegalStateException("Missing layer definitions: " + list);
        } else {
            return immutablemap;
        }
    }
}
