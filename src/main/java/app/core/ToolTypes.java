/*
 * Chooses a RenderType3 for blocks, block states, item stacks and fluid states. Two identity-keyed
 * maps are filled once in the static initializer: one for blocks and one keyed by what
 * FluidState.getBlock returns. Lookups fall back to solid when there is no entry. getToolType and
 * getHarvestTool both give snow layers special treatment through the global preferTool flag, and
 * getHarvestTool additionally replaces translucent with the moving-block translucent type.
 * getToolForState and getToolForEntity reduce the result to one of the three ArmorModels tools,
 * and items that place a block go through that block's default state.
 */
package app.core;

import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceOpenHashMap;

import java.util.Map;

public class ToolTypes {
    /**
     * Keys are compared by reference in the fastutil map; any block not listed in the static
     * initializer has no entry.
     */
    private static final Map<Block2, RenderType3> BLOCK_TOOLS;
    /**
     * Holds only the two water entries added below; every other key misses and callers fall back
     * to solid.
     */
    private static final Map<NatureFeature, RenderType3> ENTITY_TOOLS;
    /**
     * Shared static setting, false until setPreferTool is called; it affects only SnowLayerBlock.
     */
    private static boolean preferTool;

    /**
     * Result comes from the snow check first, then the block map, then solid as the default.
     */
    public static RenderType3 getToolType(CachedBlockState block) {
        Block2 block2 = block.getBlock();
        // The instanceof test runs before the map lookup, so any SnowLayerBlock subclass also
        // takes this branch, choosing cutoutMipped when preferTool is set and solid otherwise.
        if (block2 instanceof SnowLayerBlock) {
            return preferTool ? RenderType3.cutoutMipped() : RenderType3.solid();
        }

        RenderType3 goalType = BLOCK_TOOLS.get(block2);
        // An unlisted block such as stone returns solid.
        return goalType != null ? goalType : RenderType3.solid();
    }

    /**
     * Same lookup as getToolType, except that translucent entries are swapped for the moving-block
     * variant.
     */
    public static RenderType3 getHarvestTool(CachedBlockState block) {
        Block2 block2 = block.getBlock();
        if (block2 instanceof SnowLayerBlock) {
            return preferTool ? RenderType3.cutoutMipped() : RenderType3.solid();
        }

        RenderType3 goalType = BLOCK_TOOLS.get(block2);
        if (goalType != null) {
            // Identity comparison; it matches only when translucent() returns the same instance
            // that was stored in the map.
            if (goalType == RenderType3.translucent()) {
                // Example: ice maps to translucent and comes back as translucentMovingBlock, while
                // glass maps to cutout and is returned unchanged.
                return RenderType3.translucentMovingBlock();
            }

            return goalType;
        }

        return RenderType3.solid();
    }

    /**
     * Only a translucent result selects between the preferred and fallback tools; solid, cutout,
     * cutoutMipped and tripwire all give the default tool.
     */
    public static RenderType3 getToolForState(CachedBlockState state, boolean varyTools) {
        RenderType3 goalType = getToolType(state);

        if (goalType == RenderType3.translucent()) {
            // When the flag is off, varyTools is ignored and the preferred tool is returned; with
            // the flag on, stained glass and varyTools false give the fallback tool.
            if (!Minecraft.isEnabledFlag()) return ArmorModels.getPreferredTool();
            return varyTools ? ArmorModels.getPreferredTool() : ArmorModels.getFallbackTool();
        } else {
            return ArmorModels.getDefaultTool();
        }
    }

    /**
     * Items that place a block reuse the block-state path; all other items choose on varyTools
     * alone and never reach the default tool.
     */
    public static RenderType3 getToolForEntity(ItemStack stack, boolean varyTools) {
        Item item = stack.getItem();

        if (item instanceof PlaceableBlockItem) {
            Block2 block = ((PlaceableBlockItem) item).getBlock2();
            // Only the default state is consulted, so a snow-layer item yields cutoutMipped or
            // solid, neither of which is translucent, and therefore the default tool.
            return getToolForState(block.defaultBlockState(), varyTools);
        } else {
            return varyTools ? ArmorModels.getPreferredTool() : ArmorModels.getFallbackTool();
        }
    }

    /**
     * Water and flowing water give translucent; any other fluid falls back to solid.
     */
    public static RenderType3 getToolForBlockType(FluidState state) {
        RenderType3 goalType = ENTITY_TOOLS.get(state.getBlock());
        return goalType != null ? goalType : RenderType3.solid();
    }

    /**
     * Changes the snow-layer choice for every later call of getToolType and getHarvestTool, across
     * all callers.
     */
    public static void setPreferTool(boolean preferTool) {
        ToolTypes.preferTool = preferTool;
    }

    static {
        // Filled as a HashMap through Util.make and then copied into the identity map; sword is
        // reassigned per group, so each put takes the type current at that point, and a block put
        // twice keeps its last type.
        BLOCK_TOOLS = new Reference2ReferenceOpenHashMap<>(Util.make(Maps.newHashMap(), map -> {

            // Tripwire is the only block given the tripwire type.
            RenderType3 sword = RenderType3.tripwire();
            map.put(Blocks.tripwire, sword);

            // The cutoutMipped group covers the grass block, bars, the plain pane, the tripwire
            // hook, hopper, chain and every leaves variant.
            sword = RenderType3.cutoutMipped();
            map.put(Blocks.grassBlock, sword);
            map.put(Blocks.ironBars, sword);
            map.put(Blocks.glassPane, sword);
            map.put(Blocks.tripwireHook, sword);
            map.put(Blocks.hopper, sword);
            map.put(Blocks.chain, sword);
            map.put(Blocks.jungleLeaves, sword);
            map.put(Blocks.oakLeaves, sword);
            map.put(Blocks.spruceLeaves, sword);
            map.put(Blocks.acaciaLeaves, sword);
            map.put(Blocks.birchLeaves, sword);
            map.put(Blocks.darkOakLeaves, sword);
            map.put(Blocks.azaleaLeaves, sword);
            map.put(Blocks.floweringAzaleaLeaves, sword);

            // The largest group: every block from here to the translucent switch maps to cutout,
            // including saplings, plain glass, plants, crops, doors, rails, torches and potted
            // plants.
            sword = RenderType3.cutout();
            map.put(Blocks.oakSapling, sword);
            map.put(Blocks.spruceSapling, sword);
            map.put(Blocks.birchSapling, sword);
            map.put(Blocks.jungleSapling, sword);
            map.put(Blocks.acaciaSapling, sword);
            map.put(Blocks.darkOakSapling, sword);
            map.put(Blocks.glass, sword);
            // All sixteen bed colours are listed one by one; a colour left out here would fall
            // back to solid.
            map.put(Blocks.whiteBed, sword);
            map.put(Blocks.orangeBed, sword);
            map.put(Blocks.magentaBed, sword);
            map.put(Blocks.lightBlueBed, sword);
            map.put(Blocks.yellowBed, sword);
            map.put(Blocks.limeBed, sword);
            map.put(Blocks.pinkBed, sword);
            map.put(Blocks.grayBed, sword);
            map.put(Blocks.lightGrayBed, sword);
            map.put(Blocks.cyanBed, sword);
            map.put(Blocks.purpleBed, sword);
            map.put(Blocks.blueBed, sword);
            map.put(Blocks.brownBed, sword);
            map.put(Blocks.greenBed, sword);
            map.put(Blocks.redBed, sword);
            map.put(Blocks.blackBed, sword);
            // Rails and cobweb share the cutout type with the plants that follow.
            map.put(Blocks.poweredRail, sword);
            map.put(Blocks.detectorRail, sword);
            map.put(Blocks.cobweb, sword);
            map.put(Blocks.grass, sword);
            map.put(Blocks.fern, sword);
            map.put(Blocks.deadBush, sword);
            map.put(Blocks.seagrass, sword);
            map.put(Blocks.tallSeagrass, sword);
            map.put(Blocks.dandelion, sword);
            map.put(Blocks.poppy, sword);
            map.put(Blocks.blueOrchid, sword);
            map.put(Blocks.allium, sword);
            map.put(Blocks.azureBluet, sword);
            map.put(Blocks.redTulip, sword);
            map.put(Blocks.orangeTulip, sword);
            map.put(Blocks.whiteTulip, sword);
            map.put(Blocks.pinkTulip, sword);
            map.put(Blocks.oxeyeDaisy, sword);
            map.put(Blocks.cornflower, sword);
            map.put(Blocks.witherRose, sword);
            map.put(Blocks.lilyOfTheValley, sword);
            map.put(Blocks.brownMushroom, sword);
            map.put(Blocks.redMushroom, sword);
            // Torches, fire and redstone parts map to cutout like the plants, so getToolForState
            // gives them the default tool.
            map.put(Blocks.torch, sword);
            map.put(Blocks.wallTorch, sword);
            map.put(Blocks.soulTorch, sword);
            map.put(Blocks.soulWallTorch, sword);
            map.put(Blocks.fire, sword);
            map.put(Blocks.soulFire, sword);
            map.put(Blocks.spawner, sword);
            map.put(Blocks.redstoneWire, sword);
            map.put(Blocks.wheat, sword);
            // Doors and trapdoors of each wood type and iron are listed separately; a new variant
            // needs its own entry here.
            map.put(Blocks.oakDoor, sword);
            map.put(Blocks.ladder, sword);
            map.put(Blocks.rail, sword);
            map.put(Blocks.ironDoor, sword);
            map.put(Blocks.redstoneTorch, sword);
            map.put(Blocks.redstoneWallTorch, sword);
            map.put(Blocks.cactus, sword);
            map.put(Blocks.sugarCane, sword);
            map.put(Blocks.repeater, sword);
            map.put(Blocks.oakTrapdoor, sword);
            map.put(Blocks.spruceTrapdoor, sword);
            map.put(Blocks.birchTrapdoor, sword);
            map.put(Blocks.jungleTrapdoor, sword);
            map.put(Blocks.acaciaTrapdoor, sword);
            map.put(Blocks.darkOakTrapdoor, sword);
            map.put(Blocks.crimsonTrapdoor, sword);
            map.put(Blocks.warpedTrapdoor, sword);
            map.put(Blocks.attachedPumpkinStem, sword);
            map.put(Blocks.attachedMelonStem, sword);
            map.put(Blocks.pumpkinStem, sword);
            map.put(Blocks.melonStem, sword);
            map.put(Blocks.vine, sword);
            map.put(Blocks.glowLichen, sword);
            map.put(Blocks.lilyPad, sword);
            map.put(Blocks.netherWart, sword);
            map.put(Blocks.brewingStand, sword);
            map.put(Blocks.cocoa, sword);
            map.put(Blocks.beacon, sword);
            map.put(Blocks.flowerPot, sword);
            // Every potted variant is a separate block and needs its own entry; the empty flower
            // pot is listed just above.
            map.put(Blocks.pottedOakSapling, sword);
            map.put(Blocks.pottedSpruceSapling, sword);
            map.put(Blocks.pottedBirchSapling, sword);
            map.put(Blocks.pottedJungleSapling, sword);
            map.put(Blocks.pottedAcaciaSapling, sword);
            map.put(Blocks.pottedDarkOakSapling, sword);
            map.put(Blocks.pottedFern, sword);
            map.put(Blocks.pottedDandelion, sword);
            map.put(Blocks.pottedPoppy, sword);
            map.put(Blocks.pottedBlueOrchid, sword);
            map.put(Blocks.pottedAllium, sword);
            map.put(Blocks.pottedAzureBluet, sword);
            map.put(Blocks.pottedRedTulip, sword);
            map.put(Blocks.pottedOrangeTulip, sword);
            map.put(Blocks.pottedWhiteTulip, sword);
            map.put(Blocks.pottedPinkTulip, sword);
            map.put(Blocks.pottedOxeyeDaisy, sword);
            map.put(Blocks.pottedCornflower, sword);
            map.put(Blocks.pottedLilyOfTheValley, sword);
            map.put(Blocks.pottedWitherRose, sword);
            map.put(Blocks.pottedRedMushroom, sword);
            map.put(Blocks.pottedBrownMushroom, sword);
            map.put(Blocks.pottedDeadBush, sword);
            map.put(Blocks.pottedCactus, sword);
            map.put(Blocks.pottedAzaleaBush, sword);
            map.put(Blocks.pottedFloweringAzaleaBush, sword);
            map.put(Blocks.carrots, sword);
            map.put(Blocks.potatoes, sword);
            map.put(Blocks.comparator, sword);
            map.put(Blocks.activatorRail, sword);
            map.put(Blocks.ironTrapdoor, sword);
            // Two-block-tall plants are keyed by block, so both halves share one entry.
            map.put(Blocks.sunflower, sword);
            map.put(Blocks.lilac, sword);
            map.put(Blocks.roseBush, sword);
            map.put(Blocks.peony, sword);
            map.put(Blocks.tallGrass, sword);
            map.put(Blocks.largeFern, sword);
            map.put(Blocks.spruceDoor, sword);
            map.put(Blocks.birchDoor, sword);
            map.put(Blocks.jungleDoor, sword);
            map.put(Blocks.acaciaDoor, sword);
            map.put(Blocks.darkOakDoor, sword);
            map.put(Blocks.endRod, sword);
            map.put(Blocks.chorusPlant, sword);
            map.put(Blocks.chorusFlower, sword);
            map.put(Blocks.beetroots, sword);
            map.put(Blocks.kelp, sword);
            map.put(Blocks.kelpPlant, sword);
            map.put(Blocks.turtleEgg, sword);
            // Coral comes in four shapes (block, fan, wall fan, each in dead and live forms), all
            // mapped to cutout here.
            map.put(Blocks.deadTubeCoral, sword);
            map.put(Blocks.deadBrainCoral, sword);
            map.put(Blocks.deadBubbleCoral, sword);
            map.put(Blocks.deadFireCoral, sword);
            map.put(Blocks.deadHornCoral, sword);
            map.put(Blocks.tubeCoral, sword);
            map.put(Blocks.brainCoral, sword);
            map.put(Blocks.bubbleCoral, sword);
            map.put(Blocks.fireCoral, sword);
            map.put(Blocks.hornCoral, sword);
            map.put(Blocks.deadTubeCoralFan, sword);
            map.put(Blocks.deadBrainCoralFan, sword);
            map.put(Blocks.deadBubbleCoralFan, sword);
            map.put(Blocks.deadFireCoralFan, sword);
            map.put(Blocks.deadHornCoralFan, sword);
            map.put(Blocks.tubeCoralFan, sword);
            map.put(Blocks.brainCoralFan, sword);
            map.put(Blocks.bubbleCoralFan, sword);
            map.put(Blocks.fireCoralFan, sword);
            map.put(Blocks.hornCoralFan, sword);
            map.put(Blocks.deadTubeCoralWallFan, sword);
            map.put(Blocks.deadBrainCoralWallFan, sword);
            map.put(Blocks.deadBubbleCoralWallFan, sword);
            map.put(Blocks.deadFireCoralWallFan, sword);
            map.put(Blocks.deadHornCoralWallFan, sword);
            map.put(Blocks.tubeCoralWallFan, sword);
            map.put(Blocks.brainCoralWallFan, sword);
            map.put(Blocks.bubbleCoralWallFan, sword);
            map.put(Blocks.fireCoralWallFan, sword);
            map.put(Blocks.hornCoralWallFan, sword);
            // Sea pickle, conduit and bamboo share the cutout type.
            map.put(Blocks.seaPickle, sword);
            map.put(Blocks.conduit, sword);
            map.put(Blocks.bambooSapling, sword);
            map.put(Blocks.bamboo, sword);
            map.put(Blocks.pottedBamboo, sword);
            map.put(Blocks.scaffolding, sword);
            map.put(Blocks.stonecutter, sword);
            map.put(Blocks.lantern, sword);
            map.put(Blocks.soulLantern, sword);
            map.put(Blocks.campfire, sword);
            map.put(Blocks.soulCampfire, sword);
            map.put(Blocks.sweetBerryBush, sword);
            // Nether vines, fungi and roots, including their potted forms, continue the cutout
            // group.
            map.put(Blocks.weepingVines, sword);
            map.put(Blocks.weepingVinesPlant, sword);
            map.put(Blocks.twistingVines, sword);
            map.put(Blocks.twistingVinesPlant, sword);
            map.put(Blocks.netherSprouts, sword);
            map.put(Blocks.crimsonFungus, sword);
            map.put(Blocks.warpedFungus, sword);
            map.put(Blocks.crimsonRoots, sword);
            map.put(Blocks.warpedRoots, sword);
            map.put(Blocks.pottedCrimsonFungus, sword);
            map.put(Blocks.pottedWarpedFungus, sword);
            map.put(Blocks.pottedCrimsonRoots, sword);
            map.put(Blocks.pottedWarpedRoots, sword);
            map.put(Blocks.crimsonDoor, sword);
            map.put(Blocks.warpedDoor, sword);
            // Cave-era plants and crystals continue the cutout group up to the sculk sensor, its
            // last entry.
            map.put(Blocks.pointedDripstone, sword);
            map.put(Blocks.smallAmethystBud, sword);
            map.put(Blocks.mediumAmethystBud, sword);
            map.put(Blocks.largeAmethystBud, sword);
            map.put(Blocks.amethystCluster, sword);
            map.put(Blocks.lightningRod, sword);
            map.put(Blocks.caveVines, sword);
            map.put(Blocks.caveVinesPlant, sword);
            map.put(Blocks.sporeBlossom, sword);
            map.put(Blocks.floweringAzalea, sword);
            map.put(Blocks.azalea, sword);
            map.put(Blocks.mossCarpet, sword);
            map.put(Blocks.bigDripleaf, sword);
            map.put(Blocks.bigDripleafStem, sword);
            map.put(Blocks.smallDripleaf, sword);
            map.put(Blocks.hangingRoots, sword);
            map.put(Blocks.sculkSensor, sword);

            // These are the only blocks that getHarvestTool rewrites to translucentMovingBlock and
            // for which getToolForState picks between the preferred and fallback tools.
            sword = RenderType3.translucent();
            map.put(Blocks.ice, sword);
            map.put(Blocks.netherPortal, sword);
            // Stained glass in all sixteen colours; plain glass stays in the cutout group above.
            map.put(Blocks.whiteStainedGlass, sword);
            map.put(Blocks.orangeStainedGlass, sword);
            map.put(Blocks.magentaStainedGlass, sword);
            map.put(Blocks.lightBlueStainedGlass, sword);
            map.put(Blocks.yellowStainedGlass, sword);
            map.put(Blocks.limeStainedGlass, sword);
            map.put(Blocks.pinkStainedGlass, sword);
            map.put(Blocks.grayStainedGlass, sword);
            map.put(Blocks.lightGrayStainedGlass, sword);
            map.put(Blocks.cyanStainedGlass, sword);
            map.put(Blocks.purpleStainedGlass, sword);
            map.put(Blocks.blueStainedGlass, sword);
            map.put(Blocks.brownStainedGlass, sword);
            map.put(Blocks.greenStainedGlass, sword);
            map.put(Blocks.redStainedGlass, sword);
            map.put(Blocks.blackStainedGlass, sword);
            // Stained panes in all sixteen colours; the plain glassPane entry stays cutoutMipped.
            map.put(Blocks.whiteStainedGlassPane, sword);
            map.put(Blocks.orangeStainedGlassPane, sword);
            map.put(Blocks.magentaStainedGlassPane, sword);
            map.put(Blocks.lightBlueStainedGlassPane, sword);
            map.put(Blocks.yellowStainedGlassPane, sword);
            map.put(Blocks.limeStainedGlassPane, sword);
            map.put(Blocks.pinkStainedGlassPane, sword);
            map.put(Blocks.grayStainedGlassPane, sword);
            map.put(Blocks.lightGrayStainedGlassPane, sword);
            map.put(Blocks.cyanStainedGlassPane, sword);
            map.put(Blocks.purpleStainedGlassPane, sword);
            map.put(Blocks.blueStainedGlassPane, sword);
            map.put(Blocks.brownStainedGlassPane, sword);
            map.put(Blocks.greenStainedGlassPane, sword);
            map.put(Blocks.redStainedGlassPane, sword);
            map.put(Blocks.blackStainedGlassPane, sword);
            // Slime, honey, frosted ice, bubble column and tinted glass complete the translucent
            // set.
            map.put(Blocks.slimeBlock, sword);
            map.put(Blocks.honeyBlock, sword);
            map.put(Blocks.frostedIce, sword);
            map.put(Blocks.bubbleColumn, sword);
            map.put(Blocks.tintedGlass, sword);
        }));
        // Built the same way as BLOCK_TOOLS, but holds only the two water entries that follow.
        ENTITY_TOOLS = new Reference2ReferenceOpenHashMap<>(Util.make(Maps.newHashMap(), map -> {
            RenderType3 any = RenderType3.translucent();

            map.put(Fluids.WATER, any);
            map.put(Fluids.FLOWING_WATER, any);
        }));
    }
}
