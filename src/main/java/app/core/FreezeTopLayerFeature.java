/*
 * Places ice and snow over one 16 by 16 block area whose low corner is the context origin, working
 * column by column. Each column finds its top through the MOTION_BLOCKING heightmap, then lets the
 * biome at that top decide whether the block below freezes to ice and whether snow is placed on
 * top. The two checks are independent, so one column can get both.
 */
package app.core;

import com.mojang.serialization.Codec;

public class FreezeTopLayerFeature extends Feature<CodecHolder2> {
	public FreezeTopLayerFeature(Codec<CodecHolder2> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<CodecHolder2> context) {
		WorldGenLevel level = context.getLevel();
		BlockPos origin = context.getOrigin();
		BlockPos.MutablePos top = new BlockPos.MutablePos();
		BlockPos.MutablePos below = new BlockPos.MutablePos();

		for(int dx = 0; dx < 16; ++dx) {
			for(int dz = 0; dz < 16; ++dz) {
				int x = origin.getX() + dx;
				int z = origin.getZ() + dz;
				// The heightmap gives the first free position above the surface, so top is where
				// snow would sit and below is the surface block itself.
				top.set(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
				below.setFrom(top).move(Direction.DOWN, 1);
				Biome biome = level.getBiome(top);
				if (biome.shouldFreeze(level, below, false)) {
					level.setBlock(below, Blocks.ice.defaultBlockState(), 2);
				}
				
				if (biome.shouldSnow(level, top)) {
					level.setBlock(top, Blocks.snow.defaultBlockState(), 2);
					// The block under the new snow is read after the snow is placed and gets
					// SUPPORTED set to true, but only if its state has that property.
					CachedBlockState state = level.getBlockState(below);
					if (state.hasProperty(SupportedBlock.SUPPORTED)) {
						level.setBlock(below, state.setValue(SupportedBlock.SUPPORTED, Boolean.valueOf(true)), 2);
					}
				}
			}
		}

		// Returns true whether or not any block changed.
		return true;
	}
}
