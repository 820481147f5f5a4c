// Stand-in for the graphics add-on's GL debug-output check after a draw (host-side helper, not rebuilt): reports nothing.
package app.core;

public class DebugOutput {
   public static void flush() {
   }
}
