// Stand-in for the base game's dedicated-server properties (host class, not rebuilt): the server.properties values, read from and written to the file as Java properties.
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class ConfigData {
   private final Properties properties;

   private ConfigData(Properties properties) {
      this.properties = properties;
   }

   /** The file's properties; none when it is missing or unreadable. */
   public static ConfigData load(Path path) {
      Properties properties = new Properties();
      if (Files.exists(path)) {
         try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
         } catch (IOException ignored) {
         }
      }
      return new ConfigData(properties);
   }

   public void save(Path path) {
      try (OutputStream out = Files.newOutputStream(path)) {
         this.properties.store(out, "Server properties");
      } catch (IOException ignored) {
      }
   }
}
