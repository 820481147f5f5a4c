/*
 * Places two structure templates at one spot: a random index selects a matching pair from
 * firstTemplates and secondTemplates, and a random rotation applies to both. The spot is centred
 * on the origin and sunk below the lowest ocean-floor height under the first template's footprint.
 * Placement is rejected when the count from countSpecialBlocks over the first template's box
 * exceeds maxSpecialBlocks. Otherwise each template is placed with its own processor list, and the
 * shared settings builder has its rules cleared between the two.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

import org.apache.commons.lang3.mutable.MutableInt;

public class TwinStructureFeature extends Feature<TwinConfig> {
    public TwinStructureFeature(Codec<TwinConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<TwinConfig> context) {
        Random random = context.getRandom();
        WorldGenLevel worldgenlevel = context.getLevel();
        BlockPos blockpos = context.getOrigin();
        Rotation rotation = Rotation.random(random);
        TwinConfig twinconfig = context.getConfig();
        // The same index selects from both lists, so secondTemplates needs at least as many
        // entries as firstTemplates.
        int i = random.nextInt(twinconfig.firstTemplates.size());
        TemplateManager stf = worldgenlevel.getLevel().getServer().getStructures();
        StructureTemplate stt = stf.getOrCreate(twinconfig.firstTemplates.get(i));
        StructureTemplate stt1 = stf.getOrCreate(twinconfig.secondTemplates.get(i));
        ChunkPos chunkpos = new ChunkPos(blockpos);
        // The box spans the origin's chunk plus 16 blocks on each horizontal side and the full
        // build height; for a chunk covering X 32..47 it runs from 16 to 63.
        BoundingBox boundingbox = new BoundingBox(chunkpos.getMinBlockX() - 16, worldgenlevel.getMinBuildHeight(), chunkpos.getMinBlockZ() - 16, chunkpos.getMaxBlockX() + 16, worldgenlevel.getMaxBuildHeight(), chunkpos.getMaxBlockZ() + 16);
        SettingsBuilder stpr = (new SettingsBuilder()).withSurface(rotation).withLocator(boundingbox).withRandom(random);
        BlockPos2 vec3i = stt.getSize(rotation);
        // Shifts back by half the rotated size so the footprint is centred on the origin; with
        // integer division, a width of 7 gives -3.
        BlockPos cornerPos = blockpos.offset(-vec3i.getX() / 2, 0, -vec3i.getZ() / 2);
        // j starts at the origin's height, so the scan below can only lower it.
        int j = blockpos.getY();

        for(int k = 0; k < vec3i.getX(); ++k) {
            for(int l = 0; l < vec3i.getZ(); ++l) {
                // Takes the minimum OCEAN_FLOOR_WG height over every column of the footprint.
                j = Math.min(j, worldgenlevel.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, cornerPos.getX() + k, cornerPos.getZ() + l));
            }
        }

        // Sinks 15 to 24 blocks below that minimum, but never lower than 10 above the minimum
        // build height; with j = 60 and a roll of 4, Y becomes 41.
        BlockPos placePos = stt.getPlacement(cornerPos.atY(Math.max(j - 15 - random.nextInt(10), worldgenlevel.getMinBuildHeight() + 10)), Mirror.NONE, rotation);
        // Only the first template's box is checked; the second template is placed at the same
        // position without a check of its own.
        if (countSpecialBlocks(worldgenlevel, stt.getBoundingBox(stpr, placePos)) > twinconfig.maxSpecialBlocks) {
            return false;
        } else {
            // Rules must be cleared before each template so one template's processors never apply
            // to the other.
            stpr.clearRules();
            twinconfig.firstProcessors.get().getProcessors().forEach(stpr::addRule);
            stt.place(worldgenlevel, placePos, placePos, stpr, random, 4);
            stpr.clearRules();
            twinconfig.secondProcessors.get().getProcessors().forEach(stpr::addRule);
            stt1.place(worldgenlevel, placePos, placePos, stpr, random, 4);
            return true;
        }
    }

    /**
     * Counts the positions visited by forEachCorner that hold air, lava or water; that count is
     * compared with maxSpecialBlocks.
     */
    private static int countSpecialBlocks(WorldGenLevel level, BoundingBox box) {
        MutableInt mutableint = new MutableInt(0);
        box.forEachCorner((pos) -> {
            CachedBlockState blockstate = level.getBlockState(pos);
            if (blockstate.isAir() || blockstate.is(Blocks.lava) || blockstate.is(Blocks.water)) {
                mutableint.add(1);
            }

        });
        return mutableint.getValue();
    }
}
