package app.core;

/**
 * Another name some of the add-on's expression files use for a float-valued expression
 * (FloatProvider): every member is FloatProvider's.
 */
public interface FloatSupplier extends FloatProvider {
}
