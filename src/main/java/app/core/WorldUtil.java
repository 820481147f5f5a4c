/*
 * Finds the server-side level for the dimension the client is viewing, through the built-in
 * single-player server. The lookup returns null at the first step that is missing, and the entity
 * and block-entity lookups both build on it.
 */
package app.core;

import java.util.UUID;

public class WorldUtil
{

	public static ServerLevel getCurrentWorld()
	{
		final Minecraft mc = Feature2.getInstance();

		final Level world = mc.level;
		if (world == null)
		{
			return null;
		}

		if (!mc.hasSingleplayerServer())
		{
			return null;
		}

		final IntegratedServer server = mc.getSingleplayerServer();
		if (server == null)
		{
			return null;
		}

		final ResourceKey<Level> dimension = world.dimension();
		if (dimension == null)
		{
			return null;
		}
		// A NullPointerException raised while looking up the level is turned into null, like the
		// other missing cases.
		try {
			return server.getLevel(dimension);
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static Entity2 getEntityByUuid(final UUID uuid)
	{
		final ServerLevel world = WorldUtil.getCurrentWorld();

		if (world == null)
		{
			return null;
		}
		final Entity2 entity = world.getEntity(uuid);

		return entity;
	}

	public static BlockEntityBase getTileEntity(final BlockPos pos)
	{
		final ServerLevel world = WorldUtil.getCurrentWorld();
		if (world == null)
		{
			return null;
		}
		// Shifting right by 4 gives the chunk coordinate and rounds negatives down: x = 17 gives
		// 1, and x = -1 gives -1. Only a chunk at FULL status is requested, and null is returned
		// when there is none.
		final BaseChunk chunk = world.getChunkSource()
				.getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false);
		if (chunk == null)
		{
			return null;
		}
		final BlockEntityBase te = chunk.getBlockEntity(pos);

		return te;
	}

}
