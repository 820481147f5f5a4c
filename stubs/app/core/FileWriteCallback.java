// Stand-in for the graphics add-on's callback of a background file send (host-side interface, not rebuilt): told the name, the bytes and the error (null on success).
package app.core;

public interface FileWriteCallback {
   void onWriteFinished(String fileName, byte[] data, Exception error);
}
