/*
 * Builds and combines chat text components. resolveComponent resolves TargetFinder components
 * against a command source and entity, then resolves their siblings and any SHOW_TEXT hover text.
 * It and resolveStyle call each other through hover text and share one depth counter. The join
 * helpers turn collections into one text with separators between items, with optional sorting.
 * Smaller helpers turn profiles and brigadier messages into text.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.DataFixUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

public class ComponentUtils {
	public static final String COMMA_SEPARATOR = ", ";
	/**
	 * Default separator for joinWithSeparator, and for joinWithOptionalSeparator when its optional
	 * is empty.
	 */
	public static final Component GRAY_SEPARATOR = new LiteralText2(", ").addFormat(ChatFormatting.GRAY);
	public static final Component PLAIN_SEPARATOR = new LiteralText2(", ");

	/**
	 * Sets a style on parent only when the child adds something: an empty child or one equal to
	 * the parent's style leaves parent as it is. An empty parent style takes the child directly;
	 * otherwise the two are merged with mergeWith.
	 */
	public static MutableText withInheritedStyle(MutableText parent, TextStyle child) {
		if (child.isEmpty()) {
			return parent;
		} else {
			TextStyle textStyle = parent.getStyle();
			if (textStyle.isEmpty()) {
				return parent.setStyle(child);
			} else {
				return textStyle.equals(child) ? parent : parent.setStyle(textStyle.mergeWith(child));
			}
		}
	}

	public static Optional<MutableText> resolveOptional(@Nullable CommandSource source, Optional<Component> text, @Nullable Entity2 entity, int depth) throws CommandSyntaxException {
		return text.isPresent() ? Optional.of(resolveComponent(source, text.get(), entity, depth)) : Optional.empty();
	}

	public static MutableText resolveComponent(@Nullable CommandSource source, Component text, @Nullable Entity2 entity, int depth) throws CommandSyntaxException {
		// Past depth 100 the component is copied without resolving, so nested selectors or hover
		// text that refer back to each other cannot recurse without end.
		if (depth > 100) {
			return text.copy();
		} else {
			// Only TargetFinder components depend on source and entity; their depth is raised by
			// one so the nested lookup counts toward the limit.
			MutableText mutableText = text instanceof TargetFinder ? ((TargetFinder) text).find(source, entity, depth + 1) : text.toMutable();

			// Each sibling is resolved on its own, one level deeper, and appended in order after
			// the head text.
			for (Component component : text.getSiblings()) {
				mutableText.appendSibling(resolveComponent(source, component, entity, depth + 1));
			}

			// Style is merged last so any hover text inside it is resolved with the same source
			// and entity.
			return mutableText.mergeStyle(resolveStyle(source, text.getStyle(), entity, depth));
		}
	}

	/**
	 * Only SHOW_TEXT hover values are resolved. With no hover event or another action, the style
	 * is returned unchanged.
	 */
	private static TextStyle resolveStyle(@Nullable CommandSource source, TextStyle style, @Nullable Entity2 entity, int depth) throws CommandSyntaxException {
		HoverEvent hoverEvent = style.getHoverEvent();
		if (hoverEvent != null) {
			Component component = hoverEvent.getValue(HoverEvent.Action.SHOW_TEXT);
			if (component != null) {
				HoverEvent hoverEvent2 = new HoverEvent(HoverEvent.Action.SHOW_TEXT, resolveComponent(source, component, entity, depth + 1));
				return style.withHoverEvent(hoverEvent2);
			}
		}

		return style;
	}

	/**
	 * Prefers the name, then the UUID string, and falls back to the literal "(unknown)" when both
	 * are null.
	 */
	public static Component fromGameProfile(GameProfile profile) {
		if (profile.getName() != null) {
			return new LiteralText2(profile.getName());
		} else {
			return profile.getId() != null ? new LiteralText2(profile.getId().toString()) : new LiteralText2("(unknown)");
		}
	}

	public static Component joinGreenStrings(Collection<String> stringCollection) {
		return joinSorted(stringCollection, string -> new LiteralText2(string).addFormat(ChatFormatting.GREEN));
	}

	/**
	 * Empty input gives the shared LiteralText2.EMPTY, and a single element is mapped without
	 * sorting. Otherwise the elements are copied into a new list, so the caller's collection keeps
	 * its order, sorted by natural order and joined with gray commas; {"b","a"} gives "a, b".
	 */
	public static <T extends Comparable<T>> Component joinSorted(Collection<T> elements, Function<T, Component> mapFunction) {
		if (elements.isEmpty()) {
			return LiteralText2.EMPTY;
		} else if (elements.size() == 1) {
			return mapFunction.apply(elements.iterator().next());
		} else {
			List<T> list = Lists.newArrayList(elements);
			list.sort(Comparable::compareTo);
			return joinWithSeparator(list, mapFunction);
		}
	}

	public static <T> Component joinWithSeparator(Collection<? extends T> values, Function<T, Component> mapFunction) {
		return joinWith(values, GRAY_SEPARATOR, mapFunction);
	}

	public static <T> MutableText joinWithOptionalSeparator(Collection<? extends T> values, Optional<? extends Component> separator, Function<T, Component> mapFunction) {
		return joinWith(values, DataFixUtils.orElse(separator, GRAY_SEPARATOR), mapFunction);
	}

	public static Component joinComponents(Collection<? extends Component> components, Component separator) {
		return joinWith(components, separator, Function.identity());
	}

	/**
	 * Empty input gives a fresh empty literal, and a single value gives a copy of its mapped text.
	 * Otherwise [x, y, z] becomes siblings x, sep, y, sep, z under an empty root, and the same
	 * separator instance is appended each time.
	 */
	public static <T> MutableText joinWith(Collection<? extends T> values, Component separator, Function<T, Component> mapFunction) {
		if (values.isEmpty()) {
			return new LiteralText2("");
		} else if (values.size() == 1) {
			return mapFunction.apply(values.iterator().next()).copy();
		} else {
			MutableText mutableText = new LiteralText2("");
			// Stays true until the first element is appended, so separators fall only between
			// elements and never before the first.
			boolean bl = true;

			for (T object : values) {
				if (!bl) {
					mutableText.appendSibling(separator);
				}

				mutableText.appendSibling(mapFunction.apply(object));
				bl = false;
			}

			return mutableText;
		}
	}

	public static MutableText squareBracketed(Component component) {
		// Wraps the component as the argument of the "chat.square_brackets" translation key.
		return new TranslatableText("chat.square_brackets", component);
	}

	public static Component asTextComponent(Message message) {
		// Message objects that are already components pass through; any other message is wrapped
		// as a literal of its getString text.
		return message instanceof Component ? (Component) message : new LiteralText2(message.getString());
	}
}
