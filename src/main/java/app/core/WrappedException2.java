/*
 * A checked exception that only wraps a cause, handing it to Exception's constructor.
 */
package app.core;

public class WrappedException2 extends Exception {
   public WrappedException2(Throwable cause) {
      super(cause);
   }
}
