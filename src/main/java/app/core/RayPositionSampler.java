package app.core;

import java.util.Arrays;
import java.util.Iterator;

public class RayPositionSampler {
	public static Iterator<ChunkRenderDispatcher.RenderChunk> createRayIterator(Level world, double d, Entity2 entity2,
			int i, SectionSource renderInfo) {
		float f = GameSettings.getCameraRange();
		// A range of zero or less, or one reaching 16*(i-1), falls back to every position.
		if (f <= 0.0f || f >= 16 * (i - 1)) {
			return Arrays.asList(renderInfo.positions).iterator();
		}
		// This is the radius in sections: a range of 40 gives floor(2.5)+1 = 3.
		int radius = MathHelper.floor(f / 16.0f) + 1;
		float f3 = world.getSunAngle((float) d);
		float f4 = GameSettings.cameraPitch * MathHelper.TWO_PI;
		// Angles in the back half of the cycle are turned by pi, so the direction stays on one
		// side.
		if (f3 > MathHelper.HALF_PI && f3 < 3 * MathHelper.HALF_PI) {
			f3 = f3 + MathHelper.PI;
		}
		float f5 = -MathHelper.sin(f3);
		float f6 = MathHelper.cos(f3) * MathHelper.cos(f4);
		float f7 = -MathHelper.cos(f3) * MathHelper.sin(f4);
		// Flooring before the shift keeps negatives correct: block -1 maps to section -1.
		BlockPos playerChunk = new BlockPos(MathHelper.floor(entity2.getX()) >> 4,
				MathHelper.floor(entity2.getY()) >> 4, MathHelper.floor(entity2.getZ()) >> 4);
		BlockPos playerChunkOffset = playerChunk.offset(-f5 * radius, -f6 * radius, -f7 * radius);
		BlockPos playerChunkOffset2 = playerChunk.offset(f5 * i, f6 * i, f7 * i);
		return new ChunkSectionIterator(renderInfo, playerChunkOffset, playerChunkOffset2, radius, radius);
	}
}
