/*
 * Single-method interface that scores a value together with its integer index.
 */
package app.core;

public interface IndexedScorer<T> {
	int score(int index, T value);
}
