package app.core;

/**
 * Where players' model configurations are fetched from: the base address of the model server, the
 * setting (system property) "app.playerModels.url", read on each lookup; a player's configuration is
 * at base + "/users/" + name + ".cfg". Without the setting there is no address: the download fails
 * and no model is drawn.
 */
public final class GameDirectory {
   public static final String URL_SETTING = "app.playerModels.url";

   private GameDirectory() {
   }

   public static String getPath() {
      String base = System.getProperty(URL_SETTING);
      return base != null && base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
   }
}
