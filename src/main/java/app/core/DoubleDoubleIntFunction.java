/*
 * Functional interface that computes an int from a Biome and two doubles.
 */
package app.core;

@FunctionalInterface
public interface DoubleDoubleIntFunction {
    int computeInt(Biome biome, double d, double e);
}
