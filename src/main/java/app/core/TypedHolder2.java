/*
 * Declares no members of its own, so it carries only the Filterable contract for T.
 */
package app.core;

public interface TypedHolder2<T> extends Filterable<T> {
}
