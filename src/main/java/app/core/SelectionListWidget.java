/*
 * A scroll list whose focus toggles on each changeFocus call. Its narration reads the position and
 * title of the focused or selected entry, followed by a usage hint.
 */
package app.core;

public abstract class SelectionListWidget<E extends SelectionListWidget.Entry<E>>
		extends ScrollList<E> {
	private boolean focused;

	public SelectionListWidget(Minecraft mc, int width, int height, int y, int itemHeight, int itemMargin) {
		super(mc, width, height, y, itemHeight, itemMargin);
	}

	@Override
	public boolean changeFocus(boolean arrow) {
		// An empty list cannot gain focus, but a focused list can still lose it.
		if (!this.focused && this.getSize() == 0) {
			return false;
		}
		this.focused = !this.focused;
		// Gaining focus with nothing selected moves down one step; gaining it with a selection
		// scrolls to that entry.
		if (this.focused && this.getSelected() == null && this.getSize() > 0) {
			this.move(ScrollList.MoveDirection.DOWN);
		} else if (this.focused && this.getSelected() != null) {
			this.scrollToSelected();
		}
		return this.focused;
	}

	@Override
	public void updateNarration(MessageSink2 output) {
		// The focused entry takes precedence; the selected entry is narrated only when nothing is
		// focused.
		Entry entry2 = (Entry) this.getFocused();
		if (entry2 != null) {
			this.narrateListElementPosition(output.getDelegate(), (E) entry2);
			entry2.updateNarration(output);
		} else {
			Entry entry = (Entry) this.getSelected();
			if (entry != null) {
				this.narrateListElementPosition(output.getDelegate(), (E) entry);
				entry.updateNarration(output);
			}
		}
		if (this.isNarrationEnabled()) {
			output.sendMessage(TooltipSection.USAGE, USAGE_NARRATION);
		}
	}

	private static final Component USAGE_NARRATION = new TranslatableText("narration.selection.usage");

	public static abstract class Entry<E extends SelectionListWidget.Entry<E>> extends ScrollList.ScrollListEntry<E> implements Narratable {
		@Override
		public boolean changeFocus(boolean arrow) {
			// Entries never accept focus themselves, so focus stays on the list.
			return false;
		}

		public abstract Component getNarrationTitle();

		@Override
		public void updateNarration(MessageSink2 output) {
			output.sendMessage(TooltipSection.TITLE, this.getNarrationTitle());
		}
	}
}
