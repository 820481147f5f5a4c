// Stand-in for the client's web services (its session API, the notifications' image host; servers, not rebuilt): keeps the sessions it is told of and serves a folder's files, on this machine.
package app.core;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * An HTTP server on the loopback address that keeps every request line ("METHOD /path?query").
 * The session API (SessionReporter's calls under /api/launcher/sessions/) keeps the sessions
 * started and not yet ended, by id with their player's name: a ping or an end of a session it
 * does not hold is a 404, and isPlaying answers {"playing": true} while the session is open for
 * that player. Any other path is a file of the folder it serves, by its path (404 if none).
 */
public class ApiServer implements AutoCloseable {
   private static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger();
   private static final String SESSIONS = "/api/launcher/sessions/";
   private final HttpServer server;
   public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
   private final Map<String, Function<String, byte[]>> answers = Collections.synchronizedMap(new LinkedHashMap<>());
   /** The open sessions: id to the player's name. */
   private final Map<String, String> sessions = new ConcurrentHashMap<>();
   private Path folder;

   /** The session API on a free port, with no files. */
   public ApiServer() throws IOException {
      this(0, null);
   }

   /** The session API on the port (0: a free one), serving the folder's files (none if null). */
   public ApiServer(int port, Path folder) throws IOException {
      this(port);
      this.folder = folder == null ? null : folder.toAbsolutePath().normalize();
      this.answer(SESSIONS + "start", query -> {
         this.sessions.put(param(query, "sessionId"), param(query, "profileName"));
         return new byte[0];
      });
      this.answer(SESSIONS + "ping", query -> this.sessions.containsKey(param(query, "sessionId")) ? new byte[0] : null);
      this.answer(SESSIONS + "end", query -> this.sessions.remove(param(query, "sessionId")) != null ? new byte[0] : null);
      this.answer(SESSIONS + "isPlaying", query -> ("{\"playing\":"
            + param(query, "playerName").equals(this.sessions.get(param(query, "sessionId"))) + "}").getBytes(StandardCharsets.UTF_8));
   }

   /** A server that answers only the paths a subclass gives it. */
   protected ApiServer(int port) throws IOException {
      this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      this.server.createContext("/", exchange -> {
         String query = exchange.getRequestURI().getRawQuery();
         String path = exchange.getRequestURI().getPath();
         String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
         this.requests.add(request);
         exchange.getRequestBody().readAllBytes();
         Function<String, byte[]> answer = this.answers.get(path);
         byte[] body = answer != null ? answer.apply(query == null ? "" : query) : this.file(path);
         LOGGER.info("Asked: {} ({})", request, body == null ? 404 : 200);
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

   protected void answer(String path, Function<String, byte[]> answer) {
      this.answers.put(path, answer);
   }

   /** The folder's file at the path, or null outside the folder or without one. */
   private byte[] file(String path) throws IOException {
      if (this.folder == null) {
         return null;
      }
      Path file = this.folder.resolve(path.substring(1)).normalize();
      return file.startsWith(this.folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
   }

   /** The decoded value of a query parameter, "" if absent. */
   protected static String param(String query, String name) {
      for (String pair : query.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0 && pair.substring(0, eq).equals(name)) {
            return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
         }
      }
      return "";
   }

   @Override
   public void close() {
      this.server.stop(0);
   }

   /** For a run: the session API on PORT (none: a free one), serving FOLDER's files (none: "."); prints the address for app.api.base. */
   public static void main(String[] args) throws IOException {
      ApiServer server = new ApiServer(args.length > 1 ? Integer.parseInt(args[1]) : 0, Path.of(args.length > 0 ? args[0] : "."));
      System.out.println(server.base());
   }
}
