/*
 * Holds the parts of an HTTP request: URL, port, proxy, method, protocol version, content type,
 * headers and body. The constructor sets all of these once, and getters read them back; only the
 * timeout can change afterwards, through setTimeout. Nothing here sends the request.
 */
package app.core;

import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple HTTP request model.
 */
public class HttpRequest2 {	
	private String url = null;
	private int port = 0;
	/**
	 * Field defaults apply only to timeout, because the constructor overwrites every other field
	 * with the value passed, null included.
	 */
	private Proxy proxy = Proxy.NO_PROXY;
	private String method = null;
	private String version = null;
	private String contentType = null;
	/**
	 * The constructor replaces this insertion-ordered default with the caller's map, so the header
	 * order is whatever that map gives.
	 */
	private Map<String,String> headers = new LinkedHashMap<String,String>();
	private byte[] body = null;
	private int timeout = 0;
	
	/**
	 * Method and version strings that callers can pass to the constructor.
	 */
	public static final String GET = "GET";
	public static final String HEAD = "HEAD";
	public static final String POST = "POST";
	public static final String HTTP_1_0 = "HTTP/1.0";
	public static final String HTTP_1_1 = "HTTP/1.1";
	
	public HttpRequest2(String url, int port, Proxy proxy, String method, String version, String contentType, Map<String,String> headers, byte[] body) {
		this.url = url;
		this.port = port;
		this.proxy = proxy;
		this.method = method;
		this.version = version;
		this.contentType = contentType;
		this.headers = headers;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}
	
	public int getPort(){
		return port;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * Returns the HTTP protocol version.
	 */
	public String getVersion() {
		return version;
	}

	public String getContentType() {
		return contentType;
	}

	public Map<String,String> getHeaders() {
		// Returns the stored map itself, so changes made through it affect this request.
		return headers;
	}

	public byte[] getBody() {
		// Returns the stored array itself rather than a copy.
		return body;
	} 
	
	/**
	 * Returns the requested timeout.
	 */
	public int getTimeout(){ return timeout;}

	/**
	 * Sets the requested timeout.
	 */
	public void setTimeout(int timeout){ this.timeout = timeout;}

	public Proxy getProxy() {
		return proxy;
	} 
}
