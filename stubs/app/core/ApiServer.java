// Stand-in for the client's web services (its session API, the shop's image host; servers, not rebuilt): answers on this machine what a run or a test gives it.
package app.core;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * An HTTP server on the loopback address: answers each path with what it was given (the answer
 * reads the raw query; null is 404) and keeps every request line ("METHOD /path?query").
 */
public class ApiServer implements AutoCloseable {
   private static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger();
   private final HttpServer server;
   public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
   private final Map<String, Function<String, byte[]>> answers = Collections.synchronizedMap(new LinkedHashMap<>());

   /** Starts on a free port. */
   public ApiServer() throws IOException {
      this(0);
   }

   public ApiServer(int port) throws IOException {
      this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      this.server.createContext("/", exchange -> {
         String query = exchange.getRequestURI().getRawQuery();
         String path = exchange.getRequestURI().getPath();
         String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
         this.requests.add(request);
         LOGGER.info("Asked: {}", request);
         exchange.getRequestBody().readAllBytes();
         Function<String, byte[]> answer = this.answers.get(path);
         byte[] body = answer == null ? null : answer.apply(query == null ? "" : query);
         if (body == null) {
            exchange.sendResponseHeaders(404, -1);
         } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
               out.write(body);
            }
         }
         exchange.close();
      });
      this.server.start();
   }

   /** The address to give the client's setting, e.g. "http://127.0.0.1:12345". */
   public String base() {
      return "http://" + this.server.getAddress().getAddress().getHostAddress() + ":" + this.server.getAddress().getPort();
   }

   public void answer(String path, Function<String, byte[]> answer) {
      this.answers.put(path, answer);
   }

   @Override
   public void close() {
      this.server.stop(0);
   }
}
