/*
 * A Callable subtype that adds no members.
 */
package app.core;

import java.util.concurrent.Callable;

public interface ResultCallable<V> extends Callable<V> {
}
