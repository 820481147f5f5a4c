/*
 * A pool element that contributes nothing. It gives a zero placement offset and no block infos,
 * and it reports placement as done. Its codec stores no data and always decodes to the one shared
 * instance. Callers must filter it out before asking for a bounding box, because that call throws.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class EmptyPoolElement extends PoolElement {
	public static final EmptyPoolElement INSTANCE = new EmptyPoolElement();
	/**
	 * Codec.unit writes nothing and rebuilds through the supplier, so decoding never creates a
	 * second instance.
	 */
	public static final Codec<EmptyPoolElement> CODEC = Codec.unit(() -> INSTANCE);

	private EmptyPoolElement() {
		super(WeightedElementPool.Projection.TERRAIN_MATCHING);
	}

	@Override
	public BlockPos2 createPlacement(TemplateManager manager, Rotation rot) {
		return BlockPos2.ZERO;
	}

	@Override
	public List<StructureTemplate.BlockInfo> getPieces(TemplateManager manager, BlockPos pos, Rotation rotation, Random random) {
		return Collections.emptyList();
	}

	@Override
	public BoundingBox getBoundingBox(TemplateManager manager, BlockPos pos, Rotation rotation) {
		throw new IllegalStateException("Invalid call to EmtyPoolElement.getBoundingBox, filter me!");
	}

	@Override
	public boolean place(TemplateManager manager, WorldGenLevel level, StructureManager structures, ChunkGenerator generator, BlockPos pos, BlockPos pivot, Rotation rotation, BoundingBox box, Random random, boolean flag) {
		// Returning true makes an empty slot count as a successful placement even though no block
		// is written.
		return true;
	}

	@Override
	public StructurePoolElementType<?> getType() {
		return StructurePoolElementType.EMPTY;
	}

	@Override
	public String toString() {
		return "Empty";
	}
}
