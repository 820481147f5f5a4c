package app.core;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

import java.util.Iterator;
import java.util.List;

@FunctionalInterface
public interface BlockPredicate2 {
	boolean test(StateTester stateConfiguration);

	/**
	 * Always true. It is returned for an empty name pattern, so those predicates never call the
	 * tester.
	 */
	public static final BlockPredicate2 EMPTY = (tester) -> {
		return true;
	};

	/**
	 * The first argument is always 0, and the index goes in third.
	 */
	static BlockPredicate2 forIndex(int index, TextStyle property) {
		return (tester) -> {
			return tester.test(0, property, index);
		};
	}

	static BlockPredicate2 ofMatching(String namespaceregex, TextStyle propertyValueListRegex) {
		return namespaceregex.isEmpty() ? EMPTY : (tester) -> {
			return BlockStateMatcher.matches(namespaceregex, propertyValueListRegex, tester);
		};
	}

	static BlockPredicate2 ofMatchingMapped(String namespaceRegex, TextStyle propertyValueListRegex, Int2IntFunction remapper) {
		return namespaceRegex.isEmpty() ? EMPTY : (tester) -> {
			return BlockStateMatcher.matches(namespaceRegex, propertyValueListRegex, mapIndex(tester, remapper));
		};
	}

	static BlockPredicate2 ofContaining(String namespaceregex, TextStyle propertyValueListRegex) {
		return namespaceregex.isEmpty() ? EMPTY : (tester) -> {
			return BlockStateMatcher.containsMatch(namespaceregex, propertyValueListRegex, tester);
		};
	}

	static BlockPredicate2 ofContainingMapped(String namespaceRegex, TextStyle propertyValueListRegex, Int2IntFunction remapper) {
		return namespaceRegex.isEmpty() ? EMPTY : (tester) -> {
			return BlockStateMatcher.containsMatch(namespaceRegex, propertyValueListRegex, mapIndex(tester, remapper));
		};
	}

	/**
	 * Only the third argument passes through the function, and the other two are forwarded
	 * unchanged.
	 */
	static StateTester mapIndex(StateTester tester, Int2IntFunction function) {
		return (schemNumberTable, schemValueTable, ioContext) -> {
			return tester.test(schemNumberTable, schemValueTable, function.apply(ioContext));
		};
	}

	static BlockPredicate2 none() {
		return EMPTY;
	}

	static BlockPredicate2 identity(final BlockPredicate2 first) {
		return first;
	}

	static BlockPredicate2 both(final BlockPredicate2 first, final BlockPredicate2 second) {
		return conjunction(first, second);
	}

	static BlockPredicate2 allOf(BlockPredicate2... conditions) {
		return allMatch(ImmutableList.copyOf(conditions));
	}

	/**
	 * Sizes 0 to 2 avoid a list wrapper. The copy isolates the result from later edits to the
	 * caller's list, and ImmutableList.copyOf rejects null elements.
	 */
	static BlockPredicate2 combine(List<BlockPredicate2> predicates) {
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

	/**
	 * Short-circuits, so second is not tested once first fails.
	 */
	static BlockPredicate2 conjunction(final BlockPredicate2 first, final BlockPredicate2 second) {
		return (tester) -> {
			return first.test(tester) && second.test(tester);
		};
	}

	/**
	 * Stops at the first predicate that fails. An empty list matches everything.
	 */
	static BlockPredicate2 allMatch(final List<BlockPredicate2> stateConfigurationList) {
		return (stateConfiguration) -> {
			Iterator iterator = stateConfigurationList.iterator();

			BlockPredicate2 stateConfiguration1;
			do {
				if (!iterator.hasNext()) {
					return true;
				}

				stateConfiguration1 = (BlockPredicate2) iterator.next();
			} while (stateConfiguration1.test(stateConfiguration));

			return false;
		};
	}
}
