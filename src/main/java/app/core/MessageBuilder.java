/*
 * Collects text contents from a callback, keyed by section and nesting depth, and joins those from
 * the latest pass into one string separated by ". ". Each emit starts a new revision, and every
 * write stamps its entry with that revision. format includes only entries stamped with the current
 * revision, and skips those already output unless forced. Entries come out ordered by section,
 * then depth.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Consumer;

public class MessageBuilder {
	public int revision;
	public final Map<Key, State> entries;

	public MessageBuilder() {
		// Keys with equal section and depth map to the same entry; the comparator needs the
		// section type to be comparable.
		this.entries = Maps.newTreeMap(Comparator.comparing((Key k) -> k.type).thenComparing(k -> k.index));
	}

	public void emit(final Consumer<MessageSink2> sink) {
		// The revision is bumped before the sink runs, so writes made during this call carry the
		// new value.
		++this.revision;
		sink.accept(new Emitter(0));
	}

	public String format(boolean forceUpdate) {
		final StringBuilder builder = new StringBuilder();
		final Consumer<String> joiner = new Consumer<String>() {
			private boolean first = true;

			@Override
			public void accept(String stringComponent) {
				// The separator goes before every component except the first.
				if (!this.first) {
					builder.append(". ");
				}
				this.first = false;
				builder.append(stringComponent);
			}
		};
		MessageBuilder.this.entries.forEach((key, state) -> {
			// Entries not written during the latest emit are left out; forceUpdate re-outputs
			// entries already flushed.
			if (state.lastIndex == this.revision) {
				if (forceUpdate || !state.flushed) {
					state.value.visit(joiner);
					state.flushed = true;
				}
			}
			return;
		});
		return builder.toString();
	}

	class Emitter implements MessageSink2 {
		private final int depth;

		public Emitter(final int depth) {
			this.depth = depth;
		}

		@Override
		public void write(final TooltipSection category, final TextContents<?> contents) {
			// The current revision is what update receives as its depth argument.
			MessageBuilder.this.entries.computeIfAbsent(new Key(category, this.depth), key -> new State()).update(MessageBuilder.this.revision, contents);
		}

		@Override
		public MessageSink2 getDelegate() {
			// A delegate writes one level deeper, so the same section at different depths stays a
			// separate entry.
			return MessageBuilder.this.new Emitter(this.depth + 1);
		}
	}

	static class Key {
		public final TooltipSection type;
		public final int index;

		public Key(final TooltipSection category, final int index) {
			this.type = category;
			this.index = index;
		}
	}

	static class State {
		public TextContents<?> value;
		public int lastIndex;
		public boolean flushed;

		public State() {
			this.value = TextContents.EMPTY;
			this.lastIndex = -1;
		}

		public State update(final int depth, final TextContents<?> contents) {
			// A changed value resets flushed. An unchanged value also resets it when this write is
			// not exactly one revision after the last. For example, an entry last written at 3 and
			// now at 5 is shown again after the gap.
			if (!this.value.equals(contents)) {
				this.value = contents;
				this.flushed = false;
			} else if (this.lastIndex + 1 != depth) {
				this.flushed = false;
			}
			this.lastIndex = depth;
			return this;
		}
	}
}
