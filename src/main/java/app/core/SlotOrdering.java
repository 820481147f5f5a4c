/*
 * Editable model of which packs a repository has selected and in what order, for a screen that
 * moves packs between two lists. The constructor copies the selected packs in reverse order and
 * puts every other available pack in the second list. The per-entry views returned by the streams
 * move entries between or within these shared lists and run onChange after each move. commit
 * writes the selected order back to the repository and then runs the apply callback; refresh
 * reloads and trims both lists to what is still available.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public class SlotOrdering {
	private final PackRepository container;
	public final List<ResourcePackEntry> selected;
	public final List<ResourcePackEntry> available;
	public final Function<ResourcePackEntry, ResourceLocation> keyMapper;
	public final Runnable onChange;
	private final Consumer<PackRepository> applyCallback;

	public SlotOrdering(
		final Runnable onChange,
		final Function<ResourcePackEntry, ResourceLocation> keyMapper,
		final PackRepository packManager,
		final Consumer<PackRepository> applyCallback
	) {
		this.onChange = onChange;
		this.keyMapper = keyMapper;
		this.container = packManager;
		// Example: a repository selection of A, B, C becomes the list C, B, A; commit reverses it
		// back before handing over the names.
		this.selected = Lists.newArrayList(packManager.getSelectedPacks());
		Collections.reverse(this.selected);
		this.available = Lists.newArrayList(packManager.getAvailablePacks());
		// removeAll relies on the entries' equals to drop the packs that are already selected.
		this.available.removeAll(this.selected);
		this.applyCallback = applyCallback;
	}

	public Stream<SlotOrdering.OrderEntry> availableStream() {
		// Each call builds fresh wrappers. They hold only the entry and look up its index on every
		// use, so they stay correct after reordering.
		return this.available.stream().map(entry -> new SlotOrdering.AvailableOrderEntry(entry));
	}

	public Stream<SlotOrdering.OrderEntry> selectedStream() {
		return this.selected.stream().map(entry -> new SlotOrdering.SelectedOrderEntry(entry));
	}

	public void commit() {
		this.container.setSelected(Lists.reverse(this.selected).stream().map(ResourcePackEntry::getName).collect(ImmutableList.toImmutableList()));
		this.applyCallback.accept(this.container);
	}

	public void refresh() {
		this.container.reload();
		// Selected packs that vanished on reload are dropped while the rest keep their order; the
		// available list is then rebuilt from scratch minus the selection.
		this.selected.retainAll(this.container.getAvailablePacks());
		this.available.clear();
		this.available.addAll(this.container.getAvailablePacks());
		this.available.removeAll(this.selected);
	}

	public interface OrderEntry {
		ResourceLocation getComponent();

		Icon getIcon();

		Component getSourceSlot();

		Component getTargetSlot();

		PackSource getType();

		default Component getDisplayedSlot() {
			return this.getType().decorate(this.getTargetSlot());
		}

		boolean isHidden();

		boolean isLocked();

		void moveToSelected();

		void moveToAvailable();

		void moveUp();

		void moveDown();

		boolean isSelected();

		default boolean isNotSelected() {
			return !this.isSelected();
		}

		default boolean isActive() {
			return this.isSelected() && !this.isLocked();
		}

		boolean canMoveUp();

		boolean canMoveDown();
	}

	/**
	 * Non-static, so every view works directly on its enclosing SlotOrdering's lists and onChange.
	 */
	abstract class AbstractOrderEntry implements SlotOrdering.OrderEntry {
		private final ResourcePackEntry entry;

		public AbstractOrderEntry(final ResourcePackEntry libraryEntry) {
			this.entry = libraryEntry;
		}

		protected abstract List<ResourcePackEntry> getOwnList();

		protected abstract List<ResourcePackEntry> getOtherList();

		@Override
		public ResourceLocation getComponent() {
			return SlotOrdering.this.keyMapper.apply(this.entry);
		}

		@Override
		public Icon getIcon() {
			return this.entry.getInfo();
		}

		@Override
		public Component getSourceSlot() {
			return this.entry.getTitle();
		}

		@Override
		public Component getTargetSlot() {
			return this.entry.getDescription();
		}

		@Override
		public PackSource getType() {
			return this.entry.getSource();
		}

		@Override
		public boolean isHidden() {
			return this.entry.isPinned();
		}

		@Override
		public boolean isLocked() {
			return this.entry.isRequired();
		}

		protected void moveToOtherList() {
			this.getOwnList().remove(this.entry);
			// Where the entry lands in the other list is decided by its position object, not by
			// its former index.
			this.entry.getPosition().insertInto(this.getOtherList(), this.entry, Function.identity(), true);
			SlotOrdering.this.onChange.run();
		}

		protected void shift(final int offset) {
			List<ResourcePackEntry> list = this.getOwnList();
			int i = list.indexOf(this.entry);
			// Callers must check canMoveUp or canMoveDown first. At index 0, a shift of -1 removes
			// the entry and then throws IndexOutOfBoundsException on add.
			list.remove(i);
			list.add(i + offset, this.entry);
			SlotOrdering.this.onChange.run();
		}

		@Override
		public boolean canMoveUp() {
			List<ResourcePackEntry> list = this.getOwnList();
			int i = list.indexOf(this.entry);
			// Example: in the list P, X, Y with P pinned, X cannot move up but Y can; a pinned
			// neighbour blocks the swap.
			return i > 0 && !list.get(i - 1).isPinned();
		}

		@Override
		public void moveUp() {
			this.shift(-1);
		}

		@Override
		public boolean canMoveDown() {
			List<ResourcePackEntry> list = this.getOwnList();
			int i = list.indexOf(this.entry);
			// The i >= 0 test rejects an entry missing from the list, where indexOf returns -1.
			return i >= 0 && i < list.size() - 1 && !list.get(i + 1).isPinned();
		}

		@Override
		public void moveDown() {
			this.shift(1);
		}
	}

	class AvailableOrderEntry extends SlotOrdering.AbstractOrderEntry {
		public AvailableOrderEntry(final ResourcePackEntry orderContainer) {
			super(orderContainer);
		}

		@Override
		protected List<ResourcePackEntry> getOwnList() {
			return SlotOrdering.this.available;
		}

		@Override
		protected List<ResourcePackEntry> getOtherList() {
			return SlotOrdering.this.selected;
		}

		@Override
		public boolean isSelected() {
			return false;
		}

		@Override
		public void moveToSelected() {
			this.moveToOtherList();
		}

		/**
		 * Empty because the entry is already in the available list;
		 * SelectedOrderEntry.moveToSelected is empty for the same reason.
		 */
		@Override
		public void moveToAvailable() {
		}
	}

	class SelectedOrderEntry extends SlotOrdering.AbstractOrderEntry {
		public SelectedOrderEntry(final ResourcePackEntry packs) {
			super(packs);
		}

		@Override
		protected List<ResourcePackEntry> getOwnList() {
			return SlotOrdering.this.selected;
		}

		@Override
		protected List<ResourcePackEntry> getOtherList() {
			return SlotOrdering.this.available;
		}

		@Override
		public boolean isSelected() {
			return true;
		}

		@Override
		public void moveToSelected() {
		}

		@Override
		public void moveToAvailable() {
			this.moveToOtherList();
		}
	}
}
