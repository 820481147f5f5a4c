package app.core;

import com.google.common.base.MoreObjects;

import java.util.List;

public class ItemList {
	public static final int EMPTY_INDEX = -1;
	private final List<SpectatorMenuItem> items;
	private final int limit;

	/**
	 * @param items the items to manage
	 */
	public ItemList(List<SpectatorMenuItem> items, int limit) {
		this.items = items;
		this.limit = limit;
	}

	/**
	 * safely returns an item at the specified index, in case it exists.
	 * @param index the index
	 * @return the item or the empty item
	 */
	public SpectatorMenuItem getItem(int index) {
		// An index outside 0..size-1 or a null entry both give Items.emptyItem, so this never
		// returns null.
		return (index >= 0 && index < items.size()) ? MoreObjects.firstNonNull(items.get(index), SpectatorMenu.emptyItem) : SpectatorMenu.emptyItem;
	}

	public int getLimit() {
		return limit;
	}
}
