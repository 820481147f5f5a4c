/*
 * Block-state predicate matching getMaterial() against a Dimension3 type; null states never match.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class TypePredicate implements Predicate<CachedBlockState> {
	private static final TypePredicate ANY;
	private final Dimension3 type;

	public TypePredicate(final Dimension3 type) {
		this.type = type;
	}

	public static TypePredicate of(final Dimension3 type) {
		// AIR maps to one shared predicate that tests isAir() instead of comparing materials.
		if (type == Dimension3.AIR) {
			return TypePredicate.ANY;
		}
		return new TypePredicate(type);
	}

	@Override
	public boolean test(@Nullable final CachedBlockState state) {
		return state != null && state.getMaterial() == this.type;
	}

	static {
		ANY = new TypePredicate(Dimension3.AIR) {
			@Override
			public boolean test(@Nullable final CachedBlockState state) {
				return state != null && state.isAir();
			}
		};
	}
}
