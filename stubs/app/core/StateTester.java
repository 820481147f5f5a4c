// Stand-in for the base game's styled-character sink (receives the characters of a formatted text one by one; host class, not rebuilt).
package app.core;

/** Gets each character with its index and style; returning false stops the walk. Callers name the step visit, accept or test. */
@FunctionalInterface
public interface StateTester {
   boolean visit(int index, TextStyle style, int codePoint);

   default boolean accept(int index, TextStyle style, int codePoint) { return this.visit(index, style, codePoint); }

   default boolean test(int index, TextStyle style, int codePoint) { return this.visit(index, style, codePoint); }
}
