package app.core;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The add-on's custom colours: colour overrides read from a resource pack's colour properties,
 * and the light-map colour images. Keys (values are hex RGB: "ff8800", "#ff8800" or "0xff8800"):
 * collar.&lt;dye&gt;, sheep.&lt;dye&gt;, text.sign, sky, fog, underwater, underlava.
 * Where no override is set, each getter gives the colour the game passed in (or null for the
 * underwater and underlava fog, which the game then computes itself).
 * Both are read from the client's resources on each resource reload (update): the properties
 * from COLORS, the light maps from LIGHTMAP (clear weather) and its rain and thunder variants.
 */
public class CustomColors {
   public static final String COLORS = "customcolors/color.properties";
   public static final String LIGHTMAP = "customcolors/lightmap";
   private static final Map<String, Integer> colors = new HashMap<>();
   private static LayeredTextureSampler lightmaps;

   /**
    * The resource reload hook: re-reads the colour properties and the light-map images from the
    * client's resources. Absent files leave the game's own colours; a light-map file that is no
    * image, or has fewer than 32 rows, counts as absent and is logged as refused; each map read is
    * logged as loaded.
    */
   public static void update() {
      Properties properties = PropertiesLoader.loadProperties(COLORS);
      load(properties == null ? new Properties() : properties);
      CustomLightmapColors clear = readLightmap(LIGHTMAP + ".png");
      setLightmaps(clear == null ? null : new LayeredTextureSampler(clear, readLightmap(LIGHTMAP + "_rain.png"), readLightmap(LIGHTMAP + "_thunder.png")));
   }

   private static CustomLightmapColors readLightmap(String path) {
      ResourceLocation location = new ResourceLocation(path);
      BufferedImage image = TextureUtils.readImage(location);
      if (image == null) {
         if (Feature2.exists(location)) {
            Feature2.warn("CustomColors: Invalid lightmap image: " + path);
         }
         return null;
      }
      int width = image.getWidth();
      int height = image.getHeight();
      if (height < 32) {
         // The sky rows (0-15) and the block-light rows (16-31) are read each frame.
         Feature2.warn("CustomColors: Invalid lightmap height: " + height + " (" + path + ")");
         return null;
      }
      Feature2.log("CustomColors: Loaded lightmap " + path + " (" + width + "x" + height + ")");
      return new CustomLightmapColors(new LightmapImage(image.getRGB(0, 0, width, height, null, 0, width), width, height));
   }

   /** Replaces the overrides by those in the properties; a bad value is skipped with a warning. */
   public static synchronized void load(Properties properties) {
      colors.clear();
      for (String key : properties.stringPropertyNames()) {
         String value = properties.getProperty(key).trim();
         Integer rgb = parseColor(value);
         if (rgb == null) {
            Feature2.warn("CustomColors: Invalid color: " + key + " = " + value);
         } else {
            colors.put(key.trim().toLowerCase(Locale.ROOT), rgb);
         }
      }
   }

   /** Hex RGB with an optional "#" or "0x"; null when it is no colour. */
   public static Integer parseColor(String text) {
      String t = text.startsWith("#") ? text.substring(1) : (text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : text);
      if (t.isEmpty() || t.length() > 6) {
         return null;
      }
      try {
         return Integer.parseInt(t, 16) & 0xFFFFFF;
      } catch (NumberFormatException e) {
         return null;
      }
   }

   private static synchronized Integer get(String key) {
      return colors.get(key);
   }

   private static float[] components(int rgb) {
      return new float[]{(rgb >> 16 & 255) / 255.0F, (rgb >> 8 & 255) / 255.0F, (rgb & 255) / 255.0F};
   }

   public static float[] getCollarColors(DyeColor dye, float[] defaultColor) {
      Integer rgb = get("collar." + dye.getName());
      return rgb == null ? defaultColor : components(rgb);
   }

   public static float[] sheepColors(DyeColor dye, float[] defaultColor) {
      Integer rgb = get("sheep." + dye.getName());
      return rgb == null ? defaultColor : components(rgb);
   }

   public static int signTextColor(int defaultColor) {
      Integer rgb = get("text.sign");
      return rgb == null ? defaultColor : rgb;
   }

   public static Vec32 getSkyColor(Vec32 defaultColor, Level level, Entity2 viewer, float partialTicks) {
      Integer rgb = get("sky");
      return rgb == null ? defaultColor : Vec32.fromRgb(rgb);
   }

   public static Vec32 getFogColor(Vec32 defaultColor, Level level, Entity2 viewer, float partialTicks) {
      Integer rgb = get("fog");
      return rgb == null ? defaultColor : Vec32.fromRgb(rgb);
   }

   public static Vec32 getUnderwaterColor(Level level, double x, double y, double z) {
      Integer rgb = get("underwater");
      return rgb == null ? null : Vec32.fromRgb(rgb);
   }

   public static Vec32 getUnderlavaColor(Level level, double x, double y, double z) {
      Integer rgb = get("underlava");
      return rgb == null ? null : Vec32.fromRgb(rgb);
   }

   /** The light-map colour images (clear, rain, thunder); null for none. */
   public static synchronized void setLightmaps(LayeredTextureSampler samplers) {
      lightmaps = samplers;
   }

   /**
    * Called where the game updates its light-map texture: blends the custom light-map colours
    * into the image. False (the game's own colours stay) when there are none or the setting is
    * off.
    */
   public static boolean updateLightmap(Level level, float intensity, NativeImage image, boolean force, float partialTicks) {
      LayeredTextureSampler samplers;
      synchronized (CustomColors.class) {
         samplers = lightmaps;
      }
      return samplers != null && Feature2.isCustomColors() && samplers.blend(level, intensity, image, force, partialTicks);
   }
}
