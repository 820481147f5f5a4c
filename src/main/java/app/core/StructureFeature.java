/*
 * Decides where a structure starts in a chunk. It samples world-surface height at four corners of
 * a square near the chunk's inner point, and returns empty when the lowest sample is below 60 or
 * the biome at the chunk middle fails the context's test. Otherwise it returns a deferred step
 * that lays out structure pieces at the middle block with a random rotation. isValidForChunk
 * always returns false.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;

public class StructureFeature extends EntityAccess<CodecHolder2> {
	private static final int SALT = 10387313;

	public StructureFeature(final Codec<CodecHolder2> codec) {
		super(codec, StructureFeature::selectStructure);
	}

	@Override
	protected boolean isValidForChunk() {
		return false;
	}

	private static int getMinSurfaceHeight(final ChunkPos pos, final ChunkGenerator chunkGenerator, final SectionRange ylevelReader) {
		// The seed comes only from chunk coordinates, so a chunk always samples toward the same
		// corner. The int product can wrap, which still gives a fixed seed.
		final Rotation rotation = Rotation.random(new Random(pos.x + pos.z * (int) (StructureFeature.seedKey ^ 0x93C5B1BD20C724EAL)));
		int dx = 5;
		int dz = 5;
		// The rotation picks which way the 5-block square extends. Example: CLOCKWISE_90 gives dx
		// -5 and dz 5, so heights are read at (x,z), (x,z+5), (x-5,z) and (x-5,z+5).
		if (rotation == Rotation.CLOCKWISE_90) {
			dx = -5;
		} else if (rotation == Rotation.CLOCKWISE_180) {
			dx = -5;
			dz = -5;
		} else if (rotation == Rotation.COUNTERCLOCKWISE_90) {
			dz = -5;
		}
		// Samples start at block offset 7 on both axes within the chunk.
		final int x = pos.getBlockX(7);
		final int z = pos.getBlockZ(7);
		final int i = chunkGenerator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ylevelReader);
		final int j = chunkGenerator.getBaseHeight(x, z + dz, Heightmap.Types.WORLD_SURFACE_WG, ylevelReader);
		final int k = chunkGenerator.getBaseHeight(x + dx, z, Heightmap.Types.WORLD_SURFACE_WG, ylevelReader);
		final int l = chunkGenerator.getBaseHeight(x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG, ylevelReader);
		// The lowest of the four heights is used, so a single low corner can reject the chunk.
		return Math.min(Math.min(i, j), Math.min(k, l));
	}

	private static Optional<ChunkGenerationStep<CodecHolder2>> selectStructure(final StructureSelector.GenerationContext<CodecHolder2> context) {
		final int i = getMinSurfaceHeight(context.chunkPos(), context.settings(), context.heightAccessor());
		// Example: corner heights 72, 64, 59 and 70 give 59, so no structure starts here.
		if (i < 60) {
			return Optional.empty();
		}
		final BlockPos blockpos = context.chunkPos().getMiddleBlockPosition(i);
		// Block coordinates are turned into quart biome coordinates before the biome lookup, and
		// the context's predicate decides.
		if (!context.validBiome().test(context.settings().getNoiseBiome(BiomeCoords.toQuart(blockpos.getX()), BiomeCoords.toQuart(blockpos.getY()), BiomeCoords.toQuart(blockpos.getZ())))) {
			return Optional.empty();
		}
		// The step runs later with the generation context; its rotation comes from that context's
		// random source, apart from the one used for height sampling.
		return Optional.of((ChunkGenerationStep<CodecHolder2>) (builder, generationContex) -> {
			final Rotation rotation = Rotation.random(generationContex.getRandom());
			final List<StructurePiece> pieces = Lists.newArrayList();
			StructurePieces.addPieces(generationContex.getStructureManager(), blockpos, rotation, pieces, generationContex.getSeed());
			pieces.forEach((Consumer<StructurePiece>) builder::addPiece);
		});
	}

	public static volatile long seedKey;
	static {
		// Feeds the multiplier in the height-sampling seed.
		StructureFeature.seedKey = -7798631753872483429L;
	}


}
