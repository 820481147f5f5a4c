/*
 * Structure type whose selector pairs an ocean-floor worldgen heightmap requirement with
 * placeFeature. placeFeature anchors pieces at height 90 in the current chunk with a random
 * rotation and hands them to OceanStructurePieces. The nested Temperature enum names its two
 * values for its codec and for lookup by name.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class OceanFeature extends EntityAccess<OceanConfig> {
	public OceanFeature(Codec<OceanConfig> configCodec) {
		super(configCodec, StructureSelector.always(StructureSelector.hasHeightmap(Heightmap.Types.OCEAN_FLOOR_WG), OceanFeature::placeFeature));
	}

	private static void placeFeature(StructurePieceList collector, ChunkGenerationStep.Context<OceanConfig> context) {
		BlockPos blockPos = new BlockPos(context.getChunkPos().getBlockX(), 90, context.getChunkPos().getBlockZ());
		// The rotation is drawn from the same random before addPieces uses it, so reordering these
		// calls changes the generated pieces.
		Rotation blockRotation = Rotation.random(context.getRandom());
		OceanStructurePieces.addPieces(context.getStructureManager(), blockPos, blockRotation, collector, context.getRandom(), context.getConfig());
	}

	public enum Temperature implements NamedEnum {
		WARM("warm"),
		COLD("cold");

		public static final Codec<OceanFeature.Temperature> CODEC = NamedEnum.codec4(OceanFeature.Temperature::values, OceanFeature.Temperature::byName);
		/**
		 * Built once from values(). byName returns null for an unknown name, so callers must
		 * handle that case.
		 */
		private static final Map<String, OceanFeature.Temperature> BY_NAME = Arrays.stream(values()).collect(Collectors.toMap(OceanFeature.Temperature::getName, j -> j));
		private final String name;

		Temperature(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		@Nullable
		public static OceanFeature.Temperature byName(String name) {
			return BY_NAME.get(name);
		}

		@Override
		public String getSerializedName() {
			return this.name;
		}
	}
}
