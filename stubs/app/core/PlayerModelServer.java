// Stand-in for the player-model service the add-on fetches players' model configurations from (a server, not rebuilt): serves /users/<name>.cfg from a folder's users/<name>.cfg, on this machine.
package app.core;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlayerModelServer implements AutoCloseable {
   private static final Logger LOGGER = LogManager.getLogger();
   private final HttpServer server;
   /** The names asked for, in order. */
   private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

   /** Serves the folder's users/NAME.cfg on the port (0: a free one) of the loopback address. */
   public PlayerModelServer(int port, Path folder) throws IOException {
      Path users = folder.resolve("users");
      this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      this.server.createContext("/users/", exchange -> {
         String name = exchange.getRequestURI().getPath().substring("/users/".length());
         if (name.endsWith(".cfg")) {
            name = name.substring(0, name.length() - 4);
         }
         this.requests.add(name);
         Path file = users.resolve(name + ".cfg");
         byte[] bytes = !name.contains("/") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
         LOGGER.info("Asked for the model of {} ({})", name, bytes == null ? 404 : 200);
         exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
         if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
               out.write(bytes);
            }
         }
         exchange.close();
      });
      this.server.start();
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

   /** For a run: serves FOLDER/users/NAME.cfg (none: ".") on PORT (none: a free one); prints the address for app.playerModels.url. */
   public static void main(String[] args) throws IOException {
      PlayerModelServer server = new PlayerModelServer(args.length > 1 ? Integer.parseInt(args[1]) : 0, Path.of(args.length > 0 ? args[0] : "."));
      System.out.println(server.getBaseUrl());
   }
}
