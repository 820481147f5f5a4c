/*
 * Provides one shared instance of an empty Marker7 implementation.
 */
package app.core;

public class EmptyTarget implements Marker7 {
   public static final EmptyTarget INSTANCE = new EmptyTarget();
}
