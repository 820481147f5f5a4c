/*
 * Holds a block id, an optional metadata value and an array of id/metadata matchers. It answers
 * whether any matcher accepts a pair of identifiers, lists the distinct block ids the matchers
 * cover, and filters the matchers by block id.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockStateGroup {
	private final int blockId;
	private int metadata;
	private final IdMetadataMatcher[] states;
	
	public BlockStateGroup(int blockId, int metadata, IdMetadataMatcher[] states) {
		this.blockId = blockId;
		this.metadata = metadata;
		this.states = states;
	}
	
	/**
	 * Metadata is not assigned here, so it keeps the int default of 0.
	 */
	public BlockStateGroup(int blockId, IdMetadataMatcher[] states) {
		this.blockId = blockId;
		this.states = states;
	}
	
	public int getBlockId() {
		return this.blockId;
	}
	
	public int getMetadata() {
		return this.metadata;
	}
	
	public IdMetadataMatcher[] getStates() {
		return this.states;
	}
	
	/**
	 * Returns true at the first accepting matcher; an empty array always gives false.
	 */
	public boolean matchesState(int localIdentifier, int identifier) {
		for (int i = 0; i < this.states.length; i++) {
			if (this.states[i].matches(localIdentifier, identifier)) {
				return true;
			}
		}
		return false;
	}
	
	public int[] getStateIds() {
		// The set removes duplicate ids, and because it is a HashSet the order of the returned
		// array is unspecified.
		final Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < this.states.length; i++) {
			ids.add(this.states[i].getBlockId());
		}
		return Feature2.toIntArray(ids.toArray(new Integer[ids.size()]));
	}
	
	public IdMetadataMatcher[] statesWithId(int blockId) {
		final List<IdMetadataMatcher> states = new ArrayList<IdMetadataMatcher>();
		for (int i = 0; i < this.states.length; i++) {
			final IdMetadataMatcher state = this.states[i];
			if (state.getBlockId() == blockId) {
				states.add(state);
			}
		}
		// Returns an empty array, not null, when no matcher has the id.
		return states.toArray(new IdMetadataMatcher[states.size()]);
	}
	
	@Override
	public String toString() {
		return "block." + this.blockId + ":" + this.metadata + "=" + Feature2.arrayToString(this.states);
	}
}
