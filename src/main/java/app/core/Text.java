/*
 * Builds and combines predicates over a StateTester. Factories turn a string and a style into
 * predicates that walk the string with TextDecomposer, forward or backward, and can remap each
 * index first. An empty string gives EMPTY, which always passes. Combinators require every part to
 * pass and stop at the first failure.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

import java.util.Iterator;
import java.util.List;

@FunctionalInterface
public interface Text {
	boolean test(StateTester stateConfiguration);

	public static final Text EMPTY = (tester) -> {
		return true;
	};

	static Text forIndex(int index, TextStyle property) {
		return (tester) -> {
			// Calls the tester once, with 0 as the first argument, then the style and the given
			// index.
			return tester.test(0, property, index);
		};
	}

	static Text ofMatching(String namespaceregex, TextStyle propertyValueListRegex) {
		return namespaceregex.isEmpty() ? EMPTY : (tester) -> {
			return TextDecomposer.iterate(namespaceregex, propertyValueListRegex, tester);
		};
	}

	static Text ofMatchingMapped(String namespaceRegex, TextStyle propertyValueListRegex, Int2IntFunction remapper) {
		return namespaceRegex.isEmpty() ? EMPTY : (tester) -> {
			return TextDecomposer.iterate(namespaceRegex, propertyValueListRegex, mapIndex(tester, remapper));
		};
	}

	static Text ofContaining(String namespaceregex, TextStyle propertyValueListRegex) {
		return namespaceregex.isEmpty() ? EMPTY : (tester) -> {
			return TextDecomposer.iterateBackwards(namespaceregex, propertyValueListRegex, tester);
		};
	}

	static Text ofContainingMapped(String namespaceRegex, TextStyle propertyValueListRegex, Int2IntFunction remapper) {
		return namespaceRegex.isEmpty() ? EMPTY : (tester) -> {
			return TextDecomposer.iterateBackwards(namespaceRegex, propertyValueListRegex, mapIndex(tester, remapper));
		};
	}

	static StateTester mapIndex(StateTester tester, Int2IntFunction function) {
		// Only the third argument goes through the function; the others pass through unchanged.
		return (schemNumberTable, schemValueTable, ioContext) -> {
			return tester.test(schemNumberTable, schemValueTable, function.apply(ioContext));
		};
	}

	static Text none() {
		return EMPTY;
	}

	static Text identity(final Text first) {
		return first;
	}

	static Text both(final Text first, final Text second) {
		return conjunction(first, second);
	}

	static Text allOf(Text... conditions) {
		// Copies the array, so later changes to it do not alter the predicate.
		return allMatch(ImmutableList.copyOf(conditions));
	}

	static Text combine(List<Text> predicates) {
		// Small sizes skip the list wrapper: none always passes, one is returned as is, and two
		// use conjunction.
		switch (predicates.size()) {
		case 0:
			return EMPTY;
		case 1:
			return predicates.get(0);
		case 2:
			return conjunction(predicates.get(0), predicates.get(1));
		default:
			return allMatch(ImmutableList.copyOf(predicates));
		}
	}

	static Text conjunction(final Text first, final Text second) {
		return (tester) -> {
			return first.test(tester) && second.test(tester);
		};
	}

	static Text allMatch(final List<Text> stateConfigurationList) {
		return (stateConfiguration) -> {
			Iterator iterator = stateConfigurationList.iterator();

			Text stateConfiguration1;
			// Tests each predicate in order and returns false at the first failure; an empty list
			// passes.
			do {
				if (!iterator.hasNext()) {
					return true;
				}

				stateConfiguration1 = (Text) iterator.next();
			} while (stateConfiguration1.test(stateConfiguration));

			return false;
		};
	}
}
