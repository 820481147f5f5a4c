package app.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The add-on's pipelined HTTP client: one keep-alive connection per host, port and proxy;
 * requests are queued on it and answered in order through their callbacks.
 */
public final class HttpPipeline {
   private static final Map<String, HttpConnection> connections = new HashMap<>();

   private HttpPipeline() {
   }

   /** A GET request for the address (http only). */
   public static HttpRequest2 makeRequest(String address, Proxy proxy) throws IOException {
      URL url;
      try {
         url = new URL(address);
      } catch (MalformedURLException e) {
         throw new IOException("Invalid URL: " + address, e);
      }
      if (!"http".equals(url.getProtocol())) {
         throw new IOException("Only protocol http is supported: " + url);
      }
      String path = url.getFile().isEmpty() ? "/" : url.getFile();
      int port = url.getPort() <= 0 ? 80 : url.getPort();
      Map<String, String> headers = new LinkedHashMap<>();
      headers.put("Host", port == 80 ? url.getHost() : url.getHost() + ":" + port);
      headers.put("Accept", "*/*");
      headers.put("Connection", "keep-alive");
      // HttpRequest2 keeps the path in its "version" slot and the protocol in "contentType"
      // (the sender writes method, path, protocol in that order).
      return new HttpRequest2(url.getHost(), port, proxy == null ? Proxy.NO_PROXY : proxy, HttpRequest2.GET, path, HttpRequest2.HTTP_1_1, headers, null);
   }

   /** Queues the request on its host's connection, opening a new one when that one is full. */
   public static synchronized void addRequest(PendingRequest pending) {
      HttpRequest2 request = pending.getRequest();
      String key = request.getUrl() + ":" + request.getPort() + ":" + request.getProxy();
      HttpConnection connection = connections.get(key);
      if (connection == null || !connection.enqueue(pending)) {
         connection = new HttpConnection(request.getUrl(), request.getPort(), request.getProxy());
         connections.put(key, connection);
         connection.enqueue(pending);
      }
   }
}
