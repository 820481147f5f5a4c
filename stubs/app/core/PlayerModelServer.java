// Stand-in for the player-model service the add-on fetches players' model configurations from (a server, not rebuilt): serves /users/<name>.cfg from what is put into it, on this machine.
package app.core;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerModelServer implements AutoCloseable {
   private final HttpServer server;
   private final Map<String, String> configs = new ConcurrentHashMap<>();
   /** The names asked for, in order. */
   private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

   /** Starts on a free port of the loopback address. */
   public PlayerModelServer() throws IOException {
      this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      this.server.createContext("/users/", exchange -> {
         String path = exchange.getRequestURI().getPath();
         String name = path.substring("/users/".length());
         if (name.endsWith(".cfg")) {
            name = name.substring(0, name.length() - 4);
         }
         this.requests.add(name);
         String body = this.configs.get(name);
         byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.US_ASCII);
         exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
         if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
               out.write(bytes);
            }
         }
         exchange.close();
      });
      this.server.start();
   }

   public void put(String playerName, String config) {
      this.configs.put(playerName, config);
   }

   /** The base address to give the client's setting (GameDirectory). */
   public String getBaseUrl() {
      return "http://127.0.0.1:" + this.server.getAddress().getPort();
   }

   public List<String> getRequests() {
      return this.requests;
   }

   @Override
   public void close() {
      this.server.stop(0);
   }
}
