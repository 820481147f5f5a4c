// Stand-in for the base game's shader stage program (host class, not rebuilt): one vertex or fragment stage, kept by its loader under its name; compiles nothing.
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ShaderProgram {
   private static int nextId = 1;
   private final ShaderProgram.Loader loader;
   private final int id;
   private final String name;

   protected ShaderProgram(ShaderProgram.Loader loader, int id, String name) {
      this.loader = loader;
      this.id = id;
      this.name = name;
   }

   /** Attaches this stage to a shader (the stand-in links nothing). */
   public void attach(Counter shader) {
   }

   /** Frees the stage: its loader forgets it. */
   public void release() {
      this.loader.getLoadedShaders().remove(this.name);
   }

   public void close() {
      this.release();
   }

   public String getName() {
      return this.name;
   }

   /** Reads a stage's source (imports go through the handler in the real game) and gives it a new id. */
   protected static int readIndex(ShaderProgram.Loader loader, String path, InputStream stream, String namespace, ImportHandler importHandler) throws IOException {
      stream.readAllBytes();
      return nextId++;
   }

   /** The stages of one kind that are loaded, by name. */
   public static class Loader {
      private final Map<String, ShaderProgram> loadedShaders = new HashMap<>();

      public Map<String, ShaderProgram> getLoadedShaders() {
         return this.loadedShaders;
      }
   }
}
