/*
 * Callback with one method for a received response and one for an exception, each given the
 * originating request.
 */
package app.core;

public interface ResultCallback {
    void onResponse(HttpRequest2 request, HttpResponse response);

    void onError(HttpRequest2 request, Exception exception);
}
