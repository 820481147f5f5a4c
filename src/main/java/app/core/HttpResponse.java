/*
 * Holds a response's status code, message, headers and body, all set in the constructor and read
 * through getters only.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpResponse {
	
	private int statusCode = 0;
	private String message = null;
	private Map<String, String> headers = new LinkedHashMap();
	private byte[] body = null;

	public HttpResponse(int statusCode, String message, Map headers, byte[] body) {
		super();
		this.statusCode = statusCode;
		this.message = message;
		this.headers = headers;
		this.body = body;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Map getHeaders() {
		return headers;
	}
	
	/**
	 * Delegates to the map passed to the constructor, so key matching follows that map's rules.
	 */
	public String getHeader(String key) {
		return headers.get(key);
	}

	public byte[] getBody() {
		return body;
	}

}
