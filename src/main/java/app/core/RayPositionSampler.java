/*
 * Chooses which chunk render sections to visit. When the camera range is unset or reaches past the
 * view distance, every position is returned. Otherwise a ChunkSectionIterator walks sections along
 * a direction built from the sun angle and camera pitch, around the entity's section.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;

public class RayPositionSampler {
	public static Iterator<ChunkRenderDispatcher.RenderChunk> createRayIterator(Level world, double d, Entity2 entity2,
			int i, SectionSource renderInfo) {
		float f = GameSettings.getCameraRange();
		// For example, with i of 12, any range of 176 or more returns every position.
		if (f <= 0.0f || f >= 16 * (i - 1)) {
			return Arrays.asList(renderInfo.positions).iterator();
		}
		// A range of 40 gives a radius of 3 sections.
		int radius = MathHelper.floor(f / 16.0f) + 1;
		float sunAngle = world.getSunAngle((float) d);
		float pitch = GameSettings.cameraPitch * MathHelper.TWO_PI;
		if (sunAngle > MathHelper.HALF_PI && sunAngle < 3 * MathHelper.HALF_PI) {
			sunAngle = sunAngle + MathHelper.PI;
		}
		float dirX = -MathHelper.sin(sunAngle);
		float dirY = MathHelper.cos(sunAngle) * MathHelper.cos(pitch);
		float dirZ = -MathHelper.cos(sunAngle) * MathHelper.sin(pitch);
		BlockPos playerChunk = new BlockPos(MathHelper.floor(entity2.getX()) >> 4,
				MathHelper.floor(entity2.getY()) >> 4, MathHelper.floor(entity2.getZ()) >> 4);
		BlockPos playerChunkOffset = playerChunk.offset(-dirX * radius, -dirY * radius, -dirZ * radius);
		BlockPos playerChunkOffset2 = playerChunk.offset(dirX * i, dirY * i, dirZ * i);
		return new ChunkSectionIterator(renderInfo, playerChunkOffset, playerChunkOffset2, radius, radius);
	}
}
