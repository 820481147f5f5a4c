package app.core;

import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Looks up entities by id, UUID, type and area.
 */
public interface EntityLookup3<T extends Actor> {
	/**
	 * Gets the entity with the given {@code id}.
	 * 
	 * @return the entity, or null if there is no such entity
	 */
	@Nullable
	T getById(int id);

	/**
	 * Gets the entity with the given {@code uuid} UUID.
	 * 
	 * @return the entity, or null if there is no such entity
	 */
	@Nullable
	T getByUuid(UUID uuid);

	/**
	 * {@return an iterable of entities in this world}
	 */
	Iterable<T> getAll();

	/**
	 * Iterates over all entities that match the given filter and calls the
	 * given action for each filtered entity.
	 */
	<U extends T> void forEachOfType(TypeFilter<T, U> filter, Consumer<U> consumer);

	/**
	 * Calls consumer for each entity in the given box, with no type filter. forEachOfTypeInBox is
	 * the form that also applies a TypeFilter.
	 */
	void forEachInBox(AxisAlignedBox box, Consumer<T> consumer);

	/**
	 * Iterates over all entities that not only are {@code U} but also
	 * intersect with the given {@code box} and match the given predicate,
	 * and calls the given action for each filtered entity.
	 * 
	 * @see #forEachInBox
	 * @see #forEachOfType
	 */
	<U extends T> void forEachOfTypeInBox(TypeFilter<T, U> filter, AxisAlignedBox box, Consumer<U> consumer);
}
