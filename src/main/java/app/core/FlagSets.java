/*
 * Keeps process-wide static bit sets: flags indexed by quad index and a separate set of ids.
 * isActive needs both the option cached by refresh and the global suppression setting off. Quads
 * without an index always count as flagged. Negative indices and ids are ignored on write and read
 * as absent.
 */
package app.core;

import java.util.BitSet;

public class FlagSets
{
	private static boolean enabled;
	private static final BitSet flags = new BitSet();
	private static final BitSet ids = new BitSet();
	public static boolean isActive()
	{
		return enabled && !GameSettings.suppressFlags;
	}

	public static void refresh() {
		enabled = Feature2.getOptions().flagsEnabled;
	}

	public static void setFlag(BakedQuad quad) {
		if(quad.hasIndex()) {
			int index = quad.getIndex();
			if(index >= 0)
				flags.set(index);
		}
	}

	public static void addFlags(BitSet otherFlags) {
		if(otherFlags!=null)
			flags.or(otherFlags);
	}

	public static boolean hasFlag(BakedQuad quad)
	{
		if(!quad.hasIndex())
			return true;

		int index = quad.getIndex();
		return index >= 0 && flags.get(index);
	}

	/**
	 * All flags are cleared only when the given set is empty; a non-empty set leaves them
	 * unchanged.
	 */
	public static void clearFlags(BitSet resource)
	{
		if(resource.isEmpty())
			flags.clear();
	}

	public static void addId(int id) {
		if(id >= 0) {
			ids.set(id);
		}
	}

	public static boolean hasId(int id) {
		return id >= 0 && ids.get(id);
	}

	public static void clearIds() {
		ids.clear();
	}
}
