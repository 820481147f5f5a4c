/*
 * Thin wrapper over HttpURLConnection for GET, POST, PUT and DELETE calls. The constructor opens
 * the connection object with timeouts and any configured proxy. Headers and cookies must be added
 * before the first response call, which runs the subclass's open exactly once to set the method
 * and send any body. getResponseBody reads the success or error stream as UTF-8, drains what is
 * left and disconnects. Checked failures are rethrown as WrappedException.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

/**
 * The self-referencing type parameter lets addHeader and connect return the concrete request type.
 */
public abstract class HttpRequest<T extends HttpRequest<T>> {
	protected HttpURLConnection connection;
	/**
	 * Set after the first open, so open runs at most once per request.
	 */
	private boolean connected;
	protected String url;
	private static final int DEFAULT_READ_TIMEOUT = 60000;
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;

	public HttpRequest(String url, int connectTimeout, int readTimeout) {
		try {
			this.url = url;
			// A non-null proxy from ProxySettings is used for the connection; otherwise the
			// default route applies.
			Proxy proxy = ProxySettings.getProxy();

			if (proxy != null) {
				this.connection = (HttpURLConnection)(new URL(url)).openConnection(proxy);
			} else {
				this.connection = (HttpURLConnection)(new URL(url)).openConnection();
			}

			// Both timeouts are in milliseconds. openConnection does not contact the server, so
			// they take effect at the later connect.
			this.connection.setConnectTimeout(connectTimeout);
            this.connection.setReadTimeout(readTimeout);
		} catch (MalformedURLException e) {
			throw new WrappedException(e.getMessage(), e);
		} catch (IOException e) {
			throw new WrappedException(e.getMessage(), e);
		}
	}

	public void addCookie(String name, String value) {
		addCookie(this.connection, name, value);
	}

	/**
	 * Appends to any existing Cookie header with a semicolon, so adding a=1 and then b=2 yields
	 * a=1;b=2. HttpURLConnection refuses to read or set request properties once connected, so call
	 * this before any response method.
	 */
	public static void addCookie(HttpURLConnection c, String name, String value) {
		String cookie = c.getRequestProperty("Cookie");
		if (cookie == null) {
			c.setRequestProperty("Cookie", name + "=" + value);
		} else {
			c.setRequestProperty("Cookie", cookie + ";" + name + "=" + value);
		}
	}

	public T addHeader(String string, String value) {
		this.connection.addRequestProperty(string, value);
		return (T) this;
	}

	public int getRetryAfter() {
		return getRetryAfter(this.connection);
	}

	/**
	 * A missing header gives null, and a non-numeric value such as an HTTP date fails to parse.
	 * Both fall back to 5.
	 */
	public static int getRetryAfter(HttpURLConnection c) {
		String value = c.getHeaderField("Retry-After");

		try {
			return Integer.valueOf(value);
		} catch (Exception e) {
			return 5;
		}
	}

	/**
	 * Connects first if needed, so calling this sends the request. Any failure is wrapped.
	 */
	public int getResponseCode() {
		try {
			this.connect();
			return this.connection.getResponseCode();
		} catch (Exception e) {
			throw new WrappedException(e.getMessage(), e);
		}
	}

	public String getResponseBody() {
		try {
			this.connect();
			String body;
			// For status 400 and above, the body is on the error stream, which may be null.
			// readStream turns null into an empty string.
			if (this.getResponseCode() >= 400) {
				body = this.readStream(this.connection.getErrorStream());
			} else {
				body = this.readStream(this.connection.getInputStream());
			}
			// Disconnects afterwards, so the connection is finished once a body has been read.
			this.drainStreams();
			return body;
		} catch (IOException e) {
			// Only IOExceptions reach here. A WrappedException from getResponseCode passes through
			// without this disconnect.
			this.connection.disconnect();
			throw new WrappedException(e.getMessage(), e);
		}
	}

	/**
	 * Reads one char at a time through a UTF-8 reader until the end of the stream. Closing is left
	 * to drainStreams.
	 */
	private String readStream(@Nullable InputStream stream) throws IOException {
		if (stream == null) {
			return "";
		}
		InputStreamReader isr = new InputStreamReader(stream, StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		int c = isr.read();

		while (c != -1) {
			sb.append((char) c);
			c = isr.read();
		}

		return sb.toString();
	}

	/**
	 * Reads any remaining bytes in 1024-byte chunks and closes the stream. For an error status
	 * getInputStream throws, so the catch drains the error stream instead. The finally block
	 * disconnects in every case.
	 */
	private void drainStreams() {
		byte bytes[] = new byte[1024];

		try {
			InputStream in = this.connection.getInputStream();

			while (in.read(bytes) > 0) {
			}

			in.close();
		} catch (Exception e) {
			try {
				InputStream in = this.connection.getErrorStream();
				if (in != null) {
					while (in.read(bytes) > 0) {
					}

					in.close();
				}
			} catch (IOException e1) {
				return;
			}
		} finally {
			if (this.connection != null) {
				this.connection.disconnect();
			}

		}

	}

	/**
	 * Only the first call runs open; later calls just return this.
	 */
	protected T connect() {
		if (this.connected) {
			return (T) this;
		} else {
			T req = this.open();
			this.connected = true;
			return req;
		}
	}

	protected abstract T open();

	/**
	 * The factories that take no timeouts use 5000 ms to connect and 60000 ms to read.
	 */
	public static HttpRequest<?> get(String url) {
		return new HttpRequest.GetRequest(url, 5000, 60000);
	}

	public static HttpRequest<?> get(String url, int connectTimeout, int readTimeout) {
		return new HttpRequest.GetRequest(url, connectTimeout, readTimeout);
	}

	public static HttpRequest<?> post(String url, String body) {
		return new HttpRequest.PostRequest(url, body, 5000, 60000);
	}

	public static HttpRequest<?> post(String url, String body, int connectTimeout, int readTimeout) {
		return new HttpRequest.PostRequest(url, body, connectTimeout, readTimeout);
	}

	public static HttpRequest<?> delete(String url) {
		return new HttpRequest.DeleteRequest(url, 5000, 60000);
	}

	public static HttpRequest<?> put(String url, String body) {
		return new HttpRequest.PutRequest(url, body, 5000, 60000);
	}

	public static HttpRequest<?> put(String url, String body, int connectTimeout, int readTimeout) {
		return new HttpRequest.PutRequest(url, body, connectTimeout, readTimeout);
	}

	public String getHeader(String name) {
		return getHeader(this.connection, name);
	}

	public static String getHeader(HttpURLConnection c, String name) {
		try {
			return c.getHeaderField(name);
		} catch (Exception e) {
			return "";
		}
	}

	public static class DeleteRequest extends HttpRequest<HttpRequest.DeleteRequest> {
		public DeleteRequest(String url, int connectTimeout, int readTimeout) {
			super(url, connectTimeout, readTimeout);
		}

		/**
		 * Sets DELETE with output enabled and connects right away, so no body is written.
		 */
		@Override
		public HttpRequest.DeleteRequest open() {
			HttpURLConnection c;
			try {
				c = this.connection;
				c.setDoOutput(true);
				c.setRequestMethod("DELETE");
				c.connect();
				return this;
			} catch (Exception ex) {
				throw new WrappedException(ex.getMessage(), ex);
			}
		}
	}
	public static class GetRequest extends HttpRequest<HttpRequest.GetRequest> {
		public GetRequest(String url, int connectTimeout, int readTimeout) {
			super(url, connectTimeout, readTimeout);
		}

		/**
		 * Does not connect here. The request goes out when a response method first asks for the
		 * code or a stream.
		 */
		@Override
		public HttpRequest.GetRequest open() {
			HttpURLConnection c;
			try {
				c = this.connection;
				c.setDoInput(true);
				c.setDoOutput(true);
				c.setUseCaches(false);
				c.setRequestMethod("GET");
				return this;
			} catch (Exception ex) {
				throw new WrappedException(ex.getMessage(), ex);
			}
		}
	}

	public static class PostRequest extends HttpRequest<HttpRequest.PostRequest> {
		private final String body;
	
		public PostRequest(String url, String body, int connectTimeout, int readTimeout) {
			super(url, connectTimeout, readTimeout);
			this.body = body;
		}
	
		@Override
		public HttpRequest.PostRequest open() {
			HttpURLConnection c;
			try {
				c = this.connection;
				// The JSON content type is set only for a non-null body. It must be set before
				// getOutputStream, which starts the connection.
				if (this.body != null) {
					c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				}
	
				c.setDoInput(true);
				c.setDoOutput(true);
				c.setUseCaches(false);
				c.setRequestMethod("POST");
				// Getting the output stream connects. The body is written as UTF-8, and the writer
				// is closed before open returns.
				OutputStream output = c.getOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(output, StandardCharsets.UTF_8);
				writer.write(this.body);
				writer.close();
				output.flush();
				return this;
			} catch (Exception ex) {
				throw new WrappedException(ex.getMessage(), ex);
			}
		}
	}

	public static class PutRequest extends HttpRequest<HttpRequest.PutRequest> {
		private final String body;
	
		public PutRequest(String url, String body, int connectTimeout, int readTimeout) {
			super(url, connectTimeout, readTimeout);
			this.body = body;
		}
	
		/**
		 * Same sequence as POST but with the PUT method, and caching is not turned off.
		 */
		@Override
		public HttpRequest.PutRequest open() {
			HttpURLConnection c;
			try {
				c = this.connection;
				if (this.body != null) {
					c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				}
	
				c.setDoOutput(true);
				c.setDoInput(true);
				c.setRequestMethod("PUT");
				OutputStream output = c.getOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(output, StandardCharsets.UTF_8);
				writer.write(this.body);
				writer.close();
				output.flush();
				return this;
			} catch (Exception ex) {
				throw new WrappedException(ex.getMessage(), ex);
			}
		}
	}	
}
