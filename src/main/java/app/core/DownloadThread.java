/*
 * Fetches the bytes at a URL on its own thread, through the game client's proxy, and passes either
 * the bytes or the thrown exception to the CrashDumpHandler, which runs on this worker thread.
 */
package app.core;

public class DownloadThread extends Thread {
	private String url = null;
	private CrashDumpHandler callback = null;
	public DownloadThread(String aUrl, CrashDumpHandler callback_) {
		url = aUrl;
		callback = callback_;
	}
	@Override
	public void run() {
		try {
			byte[] bytes = HttpUtil.downloadBytes(url, Minecraft.getInstance().getProxy());
			callback.onDownloadFinished(url, bytes, null);
		} catch (Exception e) {
			callback.onDownloadFinished(url, null, e);
		}
	}
	public String getUrl() {
		return url;
	}
	public CrashDumpHandler getCallback() {
		return callback;
	}
}
