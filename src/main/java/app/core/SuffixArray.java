/*
 * Indexes texts attached to items so find can return every item whose text contains a query. add
 * appends each text, plus a -1 terminator, to one shared sequence and records one suffix per
 * character and terminator. build sorts those suffixes, and find binary-searches the sorted order,
 * so build must run after the last add.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.Arrays;
import it.unimi.dsi.fastutil.Swapper;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntComparator;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SuffixArray<T> {
	private static final boolean printComparisons = Boolean.parseBoolean(System.getProperty("SuffixArray.printComparisons", "false"));
	private static final boolean printArray = Boolean.parseBoolean(System.getProperty("SuffixArray.printArray", "false"));
	private static final Logger LOGGER = LogManager.getLogger();
	private static final int TERMINATOR = -1;
	/**
	 * Used as the second key when the compared position lies past the end of chars. It sorts below
	 * every rank, including the -1 that terminators start with.
	 */
	private static final int BEYOND_END = -2;
	protected final List<T> items = Lists.newArrayList();
	private final IntList chars = new IntArrayList();
	private final IntList offsets = new IntArrayList();
	private IntList entryIndices = new IntArrayList();
	private IntList positions = new IntArrayList();
	private int maxLength;

	/**
	 * Example: adding "ab" then "b" gives chars a, b, -1, b, -1 and offsets 0 and 3. The suffixes,
	 * as (item, position), are (0,0), (0,1), (0,2), (1,0) and (1,1).
	 */
	public void add(T item, String text) {
		this.maxLength = Math.max(this.maxLength, text.length());
		int i = this.items.size();
		this.items.add(item);
		this.offsets.add(this.chars.size());

		for (int j = 0; j < text.length(); ++j) {
			this.entryIndices.add(i);
			this.positions.add(j);
			this.chars.add(text.charAt(j));
		}

		this.entryIndices.add(i);
		this.positions.add(text.length());
		this.chars.add(-1);
	}

	public void build() {
		int i = this.chars.size();
		int[] ranks = new int[i];
		final int[] firstKeys = new int[i];
		final int[] secondKeys = new int[i];
		final int[] order = new int[i];
		IntComparator comparator = (left, right) -> {
			return firstKeys[left] == firstKeys[right] ? Integer.compare(secondKeys[left], secondKeys[right]) : Integer.compare(firstKeys[left], firstKeys[right]);
		};
		Swapper swapper = (left, right) -> {
			if (left != right) {
				int firstTemp = firstKeys[left];
				firstKeys[left] = firstKeys[right];
				firstKeys[right] = firstTemp;
				int secondTemp = secondKeys[left];
				secondKeys[left] = secondKeys[right];
				secondKeys[right] = secondTemp;
				int orderTemp = order[left];
				order[left] = order[right];
				order[right] = orderTemp;
			}

		};

		for (int j = 0; j < i; ++j) {
			ranks[j] = this.chars.getInt(j);
		}

		int limit = Math.min(i, this.maxLength);

		// Prefix doubling: sort suffixes by (rank, rank k further on) and re-rank
		for (int k = 1; k == 1 || k < limit; k *= 2) {
			// After the round with k, ranks order suffixes by their first 2k chars. For example,
			// limit 5 runs k=1, k=2 and k=4, so ranks cover 8 chars. The round with k=1 always
			// runs, so order is always filled.
			for (int l = 0; l < i; ++l) {
				firstKeys[l] = ranks[l];
				secondKeys[l] = l + k < i ? ranks[l + k] : -2;
				order[l] = l;
			}

			// fastutil's quickSort orders slots through the comparator and lets the swapper move
			// all three arrays together, so order keeps each slot's start in chars.
			Arrays.quickSort(0, i, comparator, swapper);

			// Equal key pairs share a rank; otherwise the rank is the sorted slot. For example,
			// sorted pairs (97,98), (97,98), (98,-1) get ranks 0, 0, 2.
			for (int index = 0; index < i; ++index) {
				if (index > 0 && firstKeys[index] == firstKeys[index - 1] && secondKeys[index] == secondKeys[index - 1]) {
					ranks[order[index]] = ranks[order[index - 1]];
				} else {
					ranks[order[index]] = index;
				}
			}
		}

		// Copying through order lists item and position from smallest to largest suffix. offsets
		// stays indexed by item.
		IntList oldEntryIndices = this.entryIndices;
		IntList oldPositions = this.positions;
		this.entryIndices = new IntArrayList(oldEntryIndices.size());
		this.positions = new IntArrayList(oldPositions.size());

		for (int index = 0; index < i; ++index) {
			int source = order[index];
			this.entryIndices.add(oldEntryIndices.getInt(source));
			this.positions.add(oldPositions.getInt(source));
		}

		if (printArray) {
			this.dump();
		}

	}

	private void dump() {
		for (int i = 0; i < this.entryIndices.size(); ++i) {
			LOGGER.debug("{} {}", i, this.suffixAt(i));
		}

		LOGGER.debug("");
	}

	private String suffixAt(int index) {
		int i = this.positions.getInt(index);
		int j = this.offsets.getInt(this.entryIndices.getInt(index));
		StringBuilder builder = new StringBuilder();

		for (int k = 0; j + k < this.chars.size(); ++k) {
			if (k == i) {
				builder.append('^');
			}

			int l = this.chars.getInt(j + k);
			if (l == -1) {
				break;
			}

			builder.append((char) l);
		}

		return builder.toString();
	}

	/**
	 * Returns negative when the query sorts before the suffix, positive when after, and 0 when the
	 * suffix begins with the query. Meeting -1 first means the suffix ends before the query does,
	 * so the query sorts after it.
	 */
	private int compareAt(String query, int index) {
		int i = this.offsets.getInt(this.entryIndices.getInt(index));
		int j = this.positions.getInt(index);

		for (int k = 0; k < query.length(); ++k) {
			int l = this.chars.getInt(i + j + k);
			if (l == -1) {
				return 1;
			}

			char queryChar = query.charAt(k);
			char suffixChar = (char) l;
			if (queryChar < suffixChar) {
				return -1;
			}

			if (queryChar > suffixChar) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Both loops are lower-bound searches. The first finds the first suffix not below the query,
	 * the second the first suffix past all that start with it. An empty query compares 0
	 * everywhere, so it returns every item.
	 */
	public List<T> find(String query) {
		int i = this.entryIndices.size();
		int j = 0;
		int k = i;

		while (j < k) {
			int l = j + (k - j) / 2;
			int comparison = this.compareAt(query, l);
			if (printComparisons) {
				LOGGER.debug("comparing lower \"{}\" with {} \"{}\": {}", query, l, this.suffixAt(l), comparison);
			}

			if (comparison > 0) {
				j = l + 1;
			} else {
				k = l;
			}
		}

		// j is never negative. j equal to the count means every suffix sorts below the query, or
		// that nothing was added.
		if (j >= 0 && j < i) {
			int lower = j;
			k = i;

			while (j < k) {
				int mid = j + (k - j) / 2;
				int comparison = this.compareAt(query, mid);
				if (printComparisons) {
					LOGGER.debug("comparing upper \"{}\" with {} \"{}\": {}", query, mid, this.suffixAt(mid), comparison);
				}

				if (comparison >= 0) {
					j = mid + 1;
				} else {
					k = mid;
				}
			}

			int upper = j;
			IntSet entries = new IntOpenHashSet();

			for (int index = lower; index < upper; ++index) {
				entries.add(this.entryIndices.getInt(index));
			}

			// Sorting the item indices returns items in the order they were added, and the linked
			// set keeps only the first of equal items. With "ab" and "b" above, query "b" returns
			// both in that order.
			int[] sortedEntries = entries.toIntArray();
			java.util.Arrays.sort(sortedEntries);
			Set<T> set = Sets.newLinkedHashSet();

			for (int entry : sortedEntries) {
				set.add(this.items.get(entry));
			}

			return Lists.newArrayList(set);
		} else {
			return Collections.emptyList();
		}
	}
}
