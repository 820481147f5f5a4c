package app.core;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import javax.annotation.Nullable;

public interface ForcedChunkStore {

	/**
	 * Returns the ticket for this entity, if existing.
	 */
	@Nullable
	StructureStart<?> getTicket(EntityAccess<?> uuid);

	/**
	 * Set the ticket to be returned for getTicket for this entity.
	 */
	void setTicket(EntityAccess<?> uuid,
			StructureStart<?> ticket);

	/**
	 * Gets the set of chunks linked to this entity.
	 */
	LongSet getChunks(EntityAccess<?> uuid);

	/**
	 * Adds a packed chunk position to this entity's linked set.
	 */
	void addChunk(EntityAccess<?> uuid, long chunkPos);

	Map<EntityAccess<?>, LongSet> getAllChunks();

	/**
	 * Replaces the whole entity-to-chunks mapping returned by getAllChunks.
	 */
	void setAllChunks(Map<EntityAccess<?>, LongSet> data);
}
