// Stand-in for the base game's "packet handled on the wrong thread, run it later" signal (host class, not rebuilt).
package app.core;

public final class RetryLaterException extends RuntimeException {
   public static final RetryLaterException INSTANCE = new RetryLaterException();

   private RetryLaterException() {
      super(null, null, false, false);
   }
}
