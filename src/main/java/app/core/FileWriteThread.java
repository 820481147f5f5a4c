/*
 * Runs FileWriteHelper.write for one file on its own thread once started. Afterwards it hands the
 * same file name and data to the callback, with a null exception on success or the caught
 * exception on failure.
 */
package app.core;

import java.util.Map;

/**
 * 在独立线程中写入数据，完成或失败后通知回调。
 */
public class FileWriteThread extends Thread {
    private final String fileName;
    private final Map metadata;
    private final byte[] data;
    private final FileWriteCallback callback;

    public FileWriteThread(String fileName, Map metadata, byte[] data, FileWriteCallback callback) {
        this.fileName = fileName;
        this.metadata = metadata;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any Exception from the write is caught and passed to the callback rather than ending the
        // thread; Errors are not caught.
        try {
            FileWriteHelper.write(this.fileName, this.metadata, this.data);
            this.callback.onWriteFinished(this.fileName, this.data, null);
        } catch (Exception e) {
            this.callback.onWriteFinished(this.fileName, this.data, e);
        }

    }

    public String getFileName() {
        return this.fileName;
    }

    public byte[] getData() {
        return this.data;
    }

    public FileWriteCallback getCallback() {
        return this.callback;
    }
}
