package app.core;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import javax.annotation.Nullable;

public interface ForcedChunkStore {

	/**
	 * Returns the start of this structure, if existing.
	 */
	@Nullable
	StructureStart<?> getStartForStructure(EntityAccess<?> structure);

	/**
	 * Set the start to be returned for getStartForStructure for this structure.
	 */
	void setStartForStructure(EntityAccess<?> structure,
			StructureStart<?> start);

	/**
	 * Gets the set of chunks that reference this structure.
	 */
	LongSet getReferencesForStructure(EntityAccess<?> structure);

	/**
	 * Adds a packed chunk position to this structure's reference set.
	 */
	void addReferenceForStructure(EntityAccess<?> structure, long chunkPos);

	Map<EntityAccess<?>, LongSet> getAllReferences();

	/**
	 * Replaces the whole structure-to-chunks mapping returned by getAllReferences.
	 */
	void setAllReferences(Map<EntityAccess<?>, LongSet> data);
}
