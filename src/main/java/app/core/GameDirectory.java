package app.core;

/**
 * Where players' model configurations are fetched from: the base address of the model server,
 * a setting (the system property "app.playerModels.url", or set()); a player's configuration is
 * at base + "/users/" + name + ".cfg".
 */
public final class GameDirectory {
   private static String path = System.getProperty("app.playerModels.url", "http://127.0.0.1:8280");

   private GameDirectory() {
   }

   public static String getPath() {
      return path;
   }

   public static void setPath(String base) {
      path = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
   }
}
