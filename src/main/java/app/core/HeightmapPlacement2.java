/*
 * Structure processor that moves a template block onto the terrain at that block's x and z. The
 * codec reads a heightmap type, defaulting to WORLD_SURFACE_WG, and an offset, defaulting to 0. On
 * a ServerLevel, the two worldgen heightmap types are swapped for their final versions before the
 * lookup.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

public class HeightmapPlacement2 extends NeighborStateUpdater {
	public static final Codec<HeightmapPlacement2> CODEC = RecordCodecBuilder.create((instance) -> {
	     return instance.group(Heightmap.Types.CODEC.fieldOf("heightmap").orElse(Heightmap.Types.WORLD_SURFACE_WG).forGetter((placement) -> {
	        return placement.heightmap;
	     }), Codec.INT.fieldOf("offset").orElse(0).forGetter((placement) -> {
	        return placement.offset;
	     })).apply(instance, (BiFunction<Heightmap.Types, Integer, HeightmapPlacement2>) HeightmapPlacement2::new);
	  });
	private final Heightmap.Types heightmap;
	private final int offset;

	public HeightmapPlacement2(Heightmap.Types heightmap, int offset) {
		this.heightmap = heightmap;
		this.offset = offset;
	}

	@Nullable
	@Override
	public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader world, BlockPos pos, BlockPos neighborPos, 
			StructureTemplate.BlockInfo state, StructureTemplate.BlockInfo neighborState, SettingsBuilder settingsBuilder) {
		Heightmap.Types type;
		// Server worlds use the final heightmaps instead of the worldgen ones
		if (world instanceof ServerLevel) {
			if (heightmap==Heightmap.Types.WORLD_SURFACE_WG) {
				type=Heightmap.Types.WORLD_SURFACE;
			} else if (heightmap==Heightmap.Types.OCEAN_FLOOR_WG) {
				type=Heightmap.Types.OCEAN_FLOOR;
			} else {
				type=heightmap;
			}
		} else {
			type = heightmap;
		}
		// Example: a lookup of 64 with offset 2 gives 66; if the template block's own y is 3, it
		// lands at y 69, keeping its x, z, state and NBT.
		int i = world.getBrightness(type, neighborState.pos.getX(), neighborState.pos.getZ())+offset;
		int j = state.pos.getY();
		return new StructureTemplate.BlockInfo(new BlockPos(neighborState.pos.getX(), i + j, neighborState.pos.getZ()), neighborState.state, neighborState.nbt);
	}

	@Override
	protected LootItemFunctionType<?> createBlockEntity() {
		// Returns the GRAVITY type constant, the same one the codec pairs with this processor.
		return LootItemFunctionType.GRAVITY;
	}
}
