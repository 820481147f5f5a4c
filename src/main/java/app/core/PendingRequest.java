package app.core;

/** A request queued on the HTTP pipeline, with the callback its answer goes to. */
public class PendingRequest {
   private final HttpRequest2 request;
   private final ResultCallback callback;
   private boolean responded;

   public PendingRequest(HttpRequest2 request, ResultCallback callback) {
      this.request = request;
      this.callback = callback;
   }

   public HttpRequest2 getRequest() {
      return this.request;
   }

   public ResultCallback getCallback() {
      return this.callback;
   }

   /** Marks that the callback has had its answer (or error). */
   public void markResponded(boolean responded) {
      this.responded = responded;
   }
}
