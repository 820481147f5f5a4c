package app.core;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * HTTP/1.1 connection with pipelined requests
 */

public class HttpConnection {

	/**
	 * Target host
	 */
	private String				host		= null;

	/**
	 * Target port
	 */
	private int					port		= 0;

	/**
	 * Optional proxy (if not blank)
	 */
	private Proxy				proxy		= Proxy.NO_PROXY;

	/**
	 * Requests awaiting a response
	 */
	private final List<PendingRequest>	pendingRequests	= new LinkedList<PendingRequest>();

	/**
	 * Requests queued for sending
	 */
	private final List<PendingRequest>	sentRequests	= new LinkedList<PendingRequest>();

	/**
	 * Connected socket
	 */
	private Socket				socket		= null;
	private InputStream			input		= null;
	private OutputStream		output		= null;

	/**
	 * reader and writer sub-threads
	 */
	private HttpSenderThread	writer		= null;
	private HttpReaderThread	reader		= null;

	/**
	 * Total request count for this connection
	 */
	private int					requestCount	= 0;

	/**
	 * Set to true when at least one response received for connection
	 */
	private boolean				responded		= false;

	/**
	 * Keep-alive timeout in ms (default 5sec=5000ms)
	 */
	private long				keepAliveTimeout	= 5000;

	/**
	 * Maximum number of requests (default 1000)
	 */
	private int					maxRequests	= 1000;

	/**
	 * Last activity time (used to time out inactive connections)
	 */
	private long				lastActivity	= System.currentTimeMillis();

	/**
	 * Set to true when connection is closed
	 */
	private boolean				closed		= false;

	/**
	 * Newline
	 */
	private static final String	NEWLINE		= "\n";

	/**
	 * Default connection timeout
	 */
	public static final int		DEFAULT_TIMEOUT	= 5000;

	/**
	 * Default keep-alive timeout
	 */
	public static final int		DEFAULT_KEEP_ALIVE	= 5000;

	/**
	 * URL detection pattern
	 */
	private static final Pattern	URL_PATTERN	= Pattern.compile("^[a-zA-Z]+://.*");

	/**
	 * Constructor
	 */
	public HttpConnection(String host, int port) {
		// Both worker threads start at once. They block in the stream getters until connect()
		// supplies a socket.
		this(host, port, Proxy.NO_PROXY);
	}

	/**
	 * Constructor
	 */
	public HttpConnection(String host, int port, Proxy proxy) {
		super();
		this.host = host;
		this.port = port;
		this.proxy = proxy;

		writer = new HttpSenderThread(this);
		writer.start();

		reader = new HttpReaderThread(this);
		reader.start();
	}

	/**
	 * Enqueue a request for sending and receiving response
	 * 
	 * @param req
	 * @return return true if request scheduled, or false if failed to schedule (due to full)
	 */
	public synchronized boolean enqueue(PendingRequest req) {
		if (isFull()) {
			return false;
		}
		// sentRequests feeds the writer and is emptied as requests go out. pendingRequests keeps
		// each request until its response arrives, so responses match send order.
		addAndNotify(req, pendingRequests);
		addAndNotify(req, sentRequests);
		// Counts every request over the connection's life and never goes down; isFull() compares
		// it with maxRequests.
		++requestCount;

		return true;
	}

	/**
	 * Add request and notify waiters
	 */
	private void addAndNotify(PendingRequest req, List<PendingRequest> list) {
		list.add(req);
		notifyAll();
	}

	/**
	 * Connect to host/port for this connection
	 */
	public synchronized void connect(Socket s) throws IOException {
		if (!closed) {
			if (this.socket != null) {
				// Only one socket per connection. After close, a new socket is ignored and left
				// open.
				throw new IllegalArgumentException("Already connected");
			}

			this.socket = s;

			this.socket.setTcpNoDelay(true); // turn off Nagle's algorithm

			input = socket.getInputStream();
			output = new BufferedOutputStream(socket.getOutputStream());

			// Update last activity
			markActivity();
			notifyAll();
		}
	}

	/**
	 * Get output stream, *blocking until connect*
	 */
	public synchronized OutputStream getOutputStream() throws IOException, InterruptedException {
		// The one-second wait lets timeouts be checked without a notify. checkTimeout does nothing
		// until a socket exists.
		while (output == null) {
			checkTimeout();
			wait(1000L);
		}

		return output;
	}

	/**
	 * Get input stream, *blocking until connect*
	 */
	public synchronized InputStream getInputStream() throws IOException, InterruptedException {
		while (input == null) {
			checkTimeout();
			wait(1000L);
		}

		return input;
	}

	/**
	 * Take next pending request to send, blocking until one available
	 * Takes from queue as side effect
	 */
	public synchronized PendingRequest takeSent()
		throws InterruptedException, IOException {

		// Flush
		if (sentRequests.size() <= 0 && output != null) {
			// Flushing only once the queue is empty lets pipelined requests go out together.
			output.flush();
		}

		return takeFrom(sentRequests, true);
	}

	/**
	 * Take next pending request to return response, blocking until one available
	 */
	public synchronized PendingRequest takeResponse() throws InterruptedException {
		return takeFrom(pendingRequests, false);
	}

	/**
	 * Take next pending request from the list, wait as needed
	 * @param list
	 * @param removeOnTake
	 * @return
	 * @throws InterruptedException
	 */
	private PendingRequest takeFrom(List<PendingRequest> list, boolean removeOnTake) throws InterruptedException {
		while (list.size() <= 0) {
			checkTimeout();
			wait(1000L);
		}

		// Update last activity
		markActivity();

		// The send list is consumed here. The response list is only peeked; handleResponse removes
		// its head.
		return removeOnTake ? list.remove(0) : list.get(0);
	}

	/**
	 * Check to see if this connection has timed out, kill it if so
	 */
	private void checkTimeout() {
		if (socket != null) {
			// See if we are timed out
			long maxActivity = keepAliveTimeout;
			if (pendingRequests.size() > 0) {
				// While responses are outstanding, DEFAULT_TIMEOUT replaces the keep-alive value.
				maxActivity = DEFAULT_TIMEOUT;
			}

			if (System.currentTimeMillis() > lastActivity + maxActivity) {
				// Called with the lock held; closeWithError is synchronized on the same object, so
				// re-entry is allowed.
				closeWithError(new InterruptedException("Timeout " + maxActivity));
			}
		}
	}

	/**
	 * Update last activity
	 */
	private void markActivity() {
		lastActivity = System.currentTimeMillis();
	}

	public synchronized void touch(PendingRequest req) {
		if (!closed) {
			markActivity();
		}
	}

	/**
	 * Handle response for request
	 * @param req
	 * @param resp
	 */
	public synchronized void handleResponse(PendingRequest req, HttpResponse resp) {
		if (!closed) {
			responded = true;
			markActivity();

			// A response must belong to the head request, otherwise IllegalArgumentException.
			// Nothing is checked once the connection is closed.
			if (pendingRequests.size() > 0 && pendingRequests.get(0) == req) {
				pendingRequests.remove(0);

				req.markResponded(true);

				String location = resp.getHeader("Location");
				// The request's timeout value counts redirects. Starting from 0, up to five are
				// followed; after that the 3xx goes to the callback.
				if (resp.getStatusCode() / 100 == 3 && location != null && req.getRequest().getTimeout() < 5) {
					// Follow redirect with a new request
					try {
						HttpRequest2 newReq = HttpPipeline.makeRequest(this.resolveUrl(location, req.getRequest()), req.getRequest().getProxy());
						newReq.setTimeout(req.getRequest().getTimeout() + 1);
						// The redirect goes back through HttpPipeline, not this connection, and
						// keeps the original callback.
						HttpPipeline.addRequest(new PendingRequest(newReq, req.getCallback()));
					} catch (IOException e) {
						// Report scheduling error
						req.getCallback().onError(req.getRequest(), e);
					}
				} else {

					req.getCallback().onResponse(req.getRequest(), resp);
				}

				// Handle connection-related headers
				applyConnectionHeaders(resp);
			} else {
				throw new IllegalArgumentException("Response out of order: " + req);
			}
		}
	}

	/**
	 * Resolves URL relative to initial request
	 * @param location
	 * @param originalRequest
	 * @return
	 */
	private String resolveUrl(String location, HttpRequest2 originalRequest) {
		String url = location;

		if (!URL_PATTERN.matcher(location).matches()) {
			if (location.startsWith("//")) {
				url = "http:" + location;
			} else {
				String base = originalRequest.getUrl();
				if (originalRequest.getPort() != 80) {
					base = base + ":" + originalRequest.getPort();
				}
				if (location.startsWith("/")) {
					// location itself is the full path
					url = "http://" + base + location;
				} else {
					// location is appended to path
					String path = originalRequest.getVersion();
					int idx = path.lastIndexOf("/");
					if (idx >= 0) {
						url = "http://" + base + path.substring(0, idx + 1) + location;
					} else {
						url = "http://" + base + "/" + location;
					}

				}
			}
		}

		return url;
	}

	/**
	 * Apply headers that impact connection itself
	 * @param response
	 */
	private void applyConnectionHeaders(HttpResponse response) {
		// If Connection: header other than keep-alive, this is the last request
		String connection = response.getHeader("Connection");
		// Any other value, compared ignoring case, closes the connection. Remaining requests are
		// resubmitted by failPending.
		if (connection != null && !connection.equalsIgnoreCase("keep-alive")) {
			// Force close
			closeWithError(new EOFException("Connection not keep-alive"));
		}

		// Handle Keep-Alive
		// Keep-Alive: timeout=5, max=1000
		String keepAlive = response.getHeader("Keep-Alive");
		if (keepAlive != null) {
			// "timeout=5, max=1000" gives 5000 ms and 1000 requests. Keys are case-sensitive, and
			// values that are non-positive or don't parse are ignored.
			String[] values = Feature2.split(keepAlive, ",;");
			for (int i = 0; i < values.length; i++) {
				String[] kv = this.splitOnce(values[i], '=');
				if (kv.length >= 2) {
					if (kv[0].equals("timeout")) {
						int timeout = Feature2.parseInt(kv[1], -1);
						if (timeout > 0) {
							this.keepAliveTimeout = timeout * 1000;
						}
					}
					if (kv[0].equals("max")) {
						int maxReq = Feature2.parseInt(kv[1], -1);
						if (maxReq > 0) {
							maxRequests = maxReq;
						}
					}
				}
			}
		}
	}

	/**
	 * Splits at the first separator only. Without one it returns a single element, which the
	 * caller skips.
	 */
	private String[] splitOnce(String value, char sep) {
		int idx = value.indexOf(sep);
		if (idx < 0) {
			return new String[] { value };
		}

		String v1 = value.substring(0, idx);
		String v2 = value.substring(idx + 1);
		return new String[] { v1, v2 };
	}

	/**
	 * Handle request error by closing the connection
	 * @param req
	 * @param e
	 */
	public synchronized void onRequestError(PendingRequest req, Exception e) {
		closeWithError(e);
	}

	/**
	 * Handle request failure by closing the connection
	 * @param req
	 * @param e
	 */
	public synchronized void onRequestFailure(PendingRequest req, Exception e) {
		closeWithError(e);
	}

	/**
	 * Kill all pending requests and close the connection
	 * @param e - exception will be reported to all requests
	 */
	private synchronized void closeWithError(Exception e) {
		// The closed flag makes this run once. Nulling the streams makes the getters wait again.
		if (!closed) {
			closed = true;

			// Fail all pending
			failPending(e);

			// Kill threads
			if (writer != null) {
				writer.interrupt();
			}
			if (reader != null) {
				reader.interrupt();
			}

			// Close socket
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ex) {
				// Ignore
			}
			socket = null;
			input = null;
			output = null;

		}
	}

	/**
	 * Fail all pending requests
	 * @param e
	 */
	private void failPending(Exception e) {
		if (pendingRequests.size() > 0) {
			// Schedule failure callback for first request if not responded
			if (!responded) {
				PendingRequest req = pendingRequests.remove(0);
				req.getCallback().onError(req.getRequest(), e);
				req.markResponded(true);
			}

			// Schedule pending for retry
			while (pendingRequests.size() > 0) {
				HttpPipeline.addRequest(pendingRequests.remove(0));
			}
		}
	}

	/**
	 * Indicate whether or not connection can take more requests
	 * @return
	 */
	public synchronized boolean isFull() {
		// A closed connection reports full, so enqueue rejects new requests.
		if (closed) {
			return true;
		}

		return requestCount >= maxRequests;
	}

	public int getRequestCount() {
		return requestCount;
	}

	/**
	 * Returns true if request has been sent but response not yet received
	 */
	public synchronized boolean hasPending() {
		return pendingRequests.size() > 0;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the proxy
	 */
	public Proxy getProxy() {
		return proxy;
	}

}
