// Stand-in for the base game's statistic formatter (host class, not rebuilt): turns a stat value into display text; the default writes the number.
package app.core;

@FunctionalInterface
public interface StatFormatter {
    StatFormatter DEFAULT = value -> Integer.toString(value);

    String format(int value);
}
