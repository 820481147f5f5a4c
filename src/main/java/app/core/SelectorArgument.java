/*
 * Command argument that reads the rest of the input as free text and records where entity
 * selectors beginning with @ appear. At format time each selector can be replaced by the joined
 * names of the entities it finds. parse captures the text and the selector ranges. getValue
 * formats them, substituting selectors only when the command source has permission level 2 and
 * otherwise returning the raw text.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

public class SelectorArgument implements ArgumentType<SelectorArgument.SelectorText> {
	private static final Collection<String> EXAMPLES = Arrays.asList("Hello world!", "foo", "@e", "Hello @p :)");

	public static SelectorArgument argument() {
		return new SelectorArgument();
	}

	public static Component getValue(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
		// Without permission level 2 the selectors stay in the output as literal text.
		return context.getArgument(name, SelectorArgument.SelectorText.class).format(context.getSource(), context.getSource().hasPermission(2));
	}

	@Override
	public SelectorArgument.SelectorText parse(StringReader reader) throws CommandSyntaxException {
		return SelectorArgument.SelectorText.parseText(reader, true);
	}

	public Collection<String> getExamples() {
		return EXAMPLES;
	}

	public static class SelectorText {
		private final String text;
		private final SelectorArgument.SelectorRange[] selectors;

		public SelectorText(String text, SelectorArgument.SelectorRange[] selectors) {
			this.text = text;
			this.selectors = selectors;
		}

		public String getText() {
			return this.text;
		}

		public SelectorArgument.SelectorRange[] getSelectors() {
			return this.selectors;
		}

		public Component format(CommandSource source, boolean allowSelectors) throws CommandSyntaxException {
			if (this.selectors.length != 0 && allowSelectors) {
				MutableText iformattabletextcomponent = new LiteralText2(this.text.substring(0, this.selectors[0].getStart()));
				int i = this.selectors[0].getStart();

				for(SelectorArgument.SelectorRange range : this.selectors) {
					Component itextcomponent = range.resolve(source);
					if (i < range.getStart()) {
						iformattabletextcomponent.appendText(this.text.substring(i, range.getStart()));
					}

					// A null resolution writes neither names nor the selector text for that range.
					if (itextcomponent != null) {
						iformattabletextcomponent.appendSibling(itextcomponent);
					}

					i = range.getEnd();
				}

				if (i < this.text.length()) {
					iformattabletextcomponent.appendText(this.text.substring(i));
				}

				return iformattabletextcomponent;
			} else {
				return new LiteralText2(this.text);
			}
		}

		public static SelectorArgument.SelectorText parseText(StringReader reader, boolean allowSelectors) throws CommandSyntaxException {
			// Everything from the cursor to the end is captured. Ranges are stored relative to the
			// starting cursor, so they index into this captured string.
			String s = reader.getString().substring(reader.getCursor(), reader.getTotalLength());
			if (!allowSelectors) {
				// With selectors off, the whole remainder is consumed as plain text.
				reader.setCursor(reader.getTotalLength());
				return new SelectorArgument.SelectorText(s, new SelectorArgument.SelectorRange[0]);
			} else {
				List<SelectorArgument.SelectorRange> list = Lists.newArrayList();
				int i = reader.getCursor();

				while(reader.canRead()) {
					if (reader.peek() == '@') {
						int j = reader.getCursor();

						EntitySelector selector;
						try {
							EntitySelectorParser EntitySelectSelector = new EntitySelectorParser(reader);
							selector = EntitySelectSelector.build();
						} catch (CommandSyntaxException commandsyntaxexception) {
							// Only a missing or unknown selector type counts as ordinary text; any
							// other selector error fails the whole parse.
							if (commandsyntaxexception.getType() != EntitySelectorParser.ERROR_MISSING_SELECTOR_TYPE && commandsyntaxexception.getType() != EntitySelectorParser.ERROR_UNKNOWN_SELECTOR_TYPE) {
								throw commandsyntaxexception;
							}

							// not a selector: step past the '@' and keep scanning
							reader.setCursor(j + 1);
							continue;
						}

						// The selector parser has moved the cursor past the selector, so the
						// current cursor minus the start gives the exclusive end.
						list.add(new SelectorArgument.SelectorRange(j - i, reader.getCursor() - i, selector));
					} else {
						reader.skip();
					}
				}

				return new SelectorArgument.SelectorText(s, list.toArray(new SelectorArgument.SelectorRange[0]));
			}
		}
	}

	/**
	 * Half-open span [start, end) of one selector in the captured text, together with the selector
	 * that resolves it.
	 */
	public static class SelectorRange {
		private final int start;
		private final int end;
		private final EntitySelector selector;

		public SelectorRange(int start, int end, EntitySelector selector) {
			this.start = start;
			this.end = end;
			this.selector = selector;
		}

		public int getStart() {
			return this.start;
		}

		public int getEnd() {
			return this.end;
		}

		public EntitySelector getSelector() {
			return this.selector;
		}

		@Nullable
		public Component resolve(CommandSource source) throws CommandSyntaxException {
			return EntitySelector.joinNames(this.selector.findEntities(source));
		}
	}
}
