/*
 * Callback receiving a downloaded file's name, bytes and any error.
 */
package app.core;

public interface CrashDumpHandler {
    public void onDownloadFinished(String name, byte[] data, Throwable error);
}
