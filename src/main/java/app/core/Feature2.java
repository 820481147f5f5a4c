package app.core;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.StringTokenizer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The graphics add-on's central settings class: its switches (read by the renderer hooks through
 * the is... getters), its logging, the client it runs in, and small helpers shared by its files.
 * The one instance is the add-on's render state (which pass is being drawn, the hand expansion).
 */
public class Feature2 {
   private static final Logger LOGGER = LogManager.getLogger("Feature2");
   private static final Feature2 INSTANCE = new Feature2();

   // The add-on's settings that are kept here; the hooks read them back. (Switches shown on the
   // option screens are kept in the game options, Screen2.)
   public static boolean enabled = true;
   public static boolean fancyGraphics = true;
   public static boolean fabulousGraphics;
   public static boolean customColors = true;
   public static boolean customItemTextures = true;
   public static boolean transparency;
   public static boolean colorblindMode;
   public static boolean debug;
   public static boolean updateThrottled;
   public static boolean lightweight;
   public static boolean diagonal;
   public static boolean advancedLayout;
   public static boolean extendedFormat;
   public static boolean renderAllFrames = true;
   public static boolean alwaysRenderSignText;
   public static int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
   /** Makes the add-on's sprite for a UV centre; none until a texture atlas is loaded. */
   public static SpriteFactory spriteFactory = (u, v) -> null;

   // The render state (instance side).
   public boolean transparentPass;
   public boolean overlayPass;
   /** Set while an entity's glowing eyes are drawn as an overlay (EnderDragonRenderer). */
   public boolean renderOverlayEyes;
   public float expansion = 1.0F;

   /** The sprite whose quads QuadRunEncoder holds back and encodes last; none until the add-on sets one. */
   public static BakedQuad fallbackSprite;

   /** The sprites handed out so far, indexed by their ids (QuadRunEncoder sizes its flags by it). */
   private static final java.util.List<BakedQuad> SPRITES = new java.util.ArrayList<>();

   private static long lastFrameNanos = -1L;
   private static float frameTime;

   /** Creates the add-on's sprite for the centre of a quad's UV range. */
   public interface SpriteFactory {
      BakedQuad create(float u, float v);
   }

   public static Minecraft getInstance() {
      return Minecraft.getInstance();
   }

   public static Minecraft getMinecraft() {
      return Minecraft.getInstance();
   }

   public static Minecraft getClient() {
      return Minecraft.getInstance();
   }

   public static Minecraft getSettingsHolder() {
      return Minecraft.getInstance();
   }

   public static Screen2 getOptions() {
      return Minecraft.getInstance().options;
   }

   public static Feature2 getRenderState() {
      return INSTANCE;
   }

   public static Feature2 getSettings() {
      return INSTANCE;
   }

   /** The world-render state the entity renderers flag their passes on. */
   public static Feature2 getRenderGlobal() {
      return INSTANCE;
   }

   public static java.util.List<BakedQuad> current() {
      return SPRITES;
   }

   public float getExpansion() {
      return this.expansion;
   }

   public static SpriteFactory getFactory() {
      return spriteFactory;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static boolean isActive() {
      return enabled;
   }

   public static boolean isFancy() {
      return fancyGraphics || fabulousGraphics;
   }

   public static boolean isFabulous() {
      return fabulousGraphics;
   }

   public static boolean isCustomColors() {
      return enabled && customColors;
   }

   public static boolean customItemTexturesEnabled() {
      return enabled && customItemTextures;
   }

   public static boolean isTransparencyEnabled() {
      return enabled && transparency;
   }

   public static boolean isColorblindMode() {
      return colorblindMode;
   }

   public static boolean isDebugEnabled() {
      return debug;
   }

   public static boolean isUpdateThrottled() {
      return updateThrottled;
   }

   /** Whether the game's task executor runs its tasks in batches (TaskExecutor.runAllTasks). */
   public static boolean taskBatching;

   public static boolean isTaskBatchingEnabled() {
      return taskBatching;
   }

   public static boolean isSmoothLighting() {
      return getOptions().ambientOcclusion;
   }

   public static boolean isLightweight() {
      return lightweight;
   }

   public static boolean isDiagonal() {
      return diagonal;
   }

   public static boolean isAdvancedLayout() {
      return advancedLayout;
   }

   public static boolean useExtendedFormat() {
      return extendedFormat;
   }

   public static int getThreadCount() {
      return Math.max(1, threadCount);
   }

   /** Seconds since the previous call (0 on the first), at most one second. */
   public static synchronized float getFrameTime() {
      long now = System.nanoTime();
      if (lastFrameNanos >= 0L) {
         frameTime = Math.min(1.0F, (now - lastFrameNanos) / 1.0E9F);
      }
      lastFrameNanos = now;
      return frameTime;
   }

   public static void log(String message) {
      LOGGER.info(message);
   }

   public static void info(String message) {
      LOGGER.info(message);
   }

   public static void warn(String message) {
      LOGGER.warn(message);
   }

   public static void logWarn(String message) {
      LOGGER.warn(message);
   }

   public static void logError(String message) {
      LOGGER.error(message);
   }

   /** A resource of the add-on's own jar, by its path ("/" optional); null when absent. */
   public static InputStream openResource(String path) {
      String p = path.startsWith("/") ? path : "/" + path;
      return Feature2.class.getResourceAsStream(p);
   }

   /** A resource by its location, from the client's resources (the packs the host hands); null when absent. */
   public static InputStream getResourceStream(ResourceLocation location) {
      ResourceProvider resources = Minecraft.getInstance().getResourceManager();
      try {
         return resources.exists(location) ? resources.decode(location).openStream() : null;
      } catch (java.io.IOException e) {
         return null;
      }
   }

   public static boolean exists(ResourceLocation location) {
      return location != null && Minecraft.getInstance().getResourceManager().exists(location);
   }

   public static IntBuffer allocateIntBuffer(int size) {
      return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
   }

   public static java.nio.FloatBuffer createFloatBuffer(int size) {
      return java.nio.ByteBuffer.allocateDirect(size * 4).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
   }

   public static void fill(java.nio.FloatBuffer buffer, float value) {
      for (int i = buffer.position(); i < buffer.limit(); i++) {
         buffer.put(i, value);
      }
   }

   public static int clamp(int value, int min, int max) {
      return value < min ? min : Math.min(value, max);
   }

   public static float clamp(float value, float min, float max) {
      return value < min ? min : Math.min(value, max);
   }

   public static double clamp(double value, double min, double max) {
      return value < min ? min : Math.min(value, max);
   }

   /** Clamps to 0..1. */
   public static float clamp(float value) {
      return clamp(value, 0.0F, 1.0F);
   }

   /** The number in the text (trimmed), or the default when it is no number. */
   public static int parseInt(String text, int defaultValue) {
      if (text == null) {
         return defaultValue;
      }
      try {
         return Integer.parseInt(text.trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   public static boolean areEqual(Object a, Object b) {
      return Objects.equals(a, b);
   }

   /** Splits at any of the delimiter characters; empty tokens are dropped. */
   public static String[] split(String text, String delimiters) {
      StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
      String[] parts = new String[tokenizer.countTokens()];
      for (int i = 0; i < parts.length; i++) {
         parts[i] = tokenizer.nextToken();
      }
      return parts;
   }

   /** Turns the written escapes "\n" and "\t" of a comment into line breaks and tabs. */
   public static String formatText(String text) {
      if (text == null) {
         return "";
      }
      return text.replace("\\n", "\n").replace("\\t", "\t");
   }

   public static String joinPaths(String[] paths) {
      return String.join(", ", paths);
   }

   public static String join(float[] values) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.length; i++) {
         if (i > 0) {
            sb.append(", ");
         }
         sb.append(values[i]);
      }
      return sb.toString();
   }

   public static String arrayToString(Object[] values) {
      if (values == null) {
         return "";
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.length; i++) {
         if (i > 0) {
            sb.append(", ");
         }
         sb.append(values[i]);
      }
      return sb.toString();
   }

   public static int[] toIntArray(Integer[] values) {
      int[] out = new int[values.length];
      for (int i = 0; i < values.length; i++) {
         out[i] = values[i];
      }
      return out;
   }

   /** A copy of the array, of the same element type, with the element added at the end. */
   public static <T> T[] append(T[] array, T element) {
      T[] out = Arrays.copyOf(array, array.length + 1);
      out[array.length] = element;
      return out;
   }

   public static boolean sectionAligned;
   public static boolean capesEnabled = true;
   public static boolean colorCodes = true;
   public static boolean mergeQuads = true;
   public static boolean dedupQuads = true;
   public static boolean simplifyQuads;
   public static boolean renderRegions;

   public static boolean isRenderRegions() {
      return enabled && renderRegions;
   }

   public static boolean isShaders() {
      return enabled && GameSettings.shadersActive;
   }

   public static boolean isSectionAligned() {
      return sectionAligned;
   }

   /** The add-on is bundled with this client, so it is always present. */
   public static boolean isAddonPresent() {
      return true;
   }

   public static boolean isCapesEnabled() {
      return capesEnabled;
   }

   public static boolean hasColorCodes() {
      return colorCodes;
   }

   public static boolean shouldMerge() {
      return mergeQuads;
   }

   public static boolean shouldDedup() {
      return dedupQuads;
   }

   public static boolean shouldSimplify() {
      return simplifyQuads;
   }

   public static ResourceManager2 getTextureManager() {
      return Minecraft.getInstance().getTextureManager();
   }

   public static void logInfo(String message) {
      LOGGER.info(message);
   }

   /** "true"/"false" in any case (trimmed), else the default. */
   public static boolean parseBoolean(String text, boolean defaultValue) {
      if (text == null) {
         return defaultValue;
      }
      String t = text.trim();
      if (t.equalsIgnoreCase("true")) {
         return true;
      }
      return t.equalsIgnoreCase("false") ? false : defaultValue;
   }

   public static boolean equals(Object a, Object b) {
      return Objects.equals(a, b);
   }

   public static boolean equal(Object a, Object b) {
      return Objects.equals(a, b);
   }

   public static String removePrefix(String text, String prefix) {
      return text != null && prefix != null && text.startsWith(prefix) ? text.substring(prefix.length()) : text;
   }

   public static String removeSuffix(String text, String suffix) {
      return text != null && suffix != null && text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
   }

   /** The text before the first occurrence of the marker (all of it when absent). */
   public static String stripAfter(String text, String marker) {
      int i = text == null ? -1 : text.indexOf(marker);
      return i < 0 ? text : text.substring(0, i);
   }

   /** The text without the suffix repeated at its end. */
   public static String stripTrailing(String text, String suffix) {
      String t = text;
      while (t != null && !suffix.isEmpty() && t.endsWith(suffix)) {
         t = t.substring(0, t.length() - suffix.length());
      }
      return t;
   }

   /** The text without the prefix at its start and the suffix at its end (each once). */
   public static String strip(String text, String prefix, String suffix) {
      return removeSuffix(removePrefix(text, prefix), suffix);
   }

   /** The text padded on the left with the character to the given length. */
   public static String pad(String text, int length, char padding) {
      StringBuilder sb = new StringBuilder();
      for (int i = text.length(); i < length; i++) {
         sb.append(padding);
      }
      return sb.append(text).toString();
   }

   /** A copy of the array with the value added at the end. */
   public static int[] append(int[] array, int value) {
      int[] result = java.util.Arrays.copyOf(array, array.length + 1);
      result[array.length] = value;
      return result;
   }

   public static boolean contains(int value, int[] values) {
      if (values != null) {
         for (int v : values) {
            if (v == value) {
               return true;
            }
         }
      }
      return false;
   }

   /** The ints between the buffer's position and limit, as "a, b, c" (the position is kept). */
   public static String bufferToString(IntBuffer buffer) {
      if (buffer == null) {
         return "";
      }
      int[] values = new int[buffer.remaining()];
      buffer.duplicate().get(values);
      return arrayToString(values);
   }

   public static String arrayToString(int[] values) {
      if (values == null) {
         return "";
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.length; i++) {
         if (i > 0) {
            sb.append(", ");
         }
         sb.append(values[i]);
      }
      return sb.toString();
   }

   public static boolean vertexWriter = true;
   public static boolean quadTracking;
   public static boolean uvInset;
   public static boolean useBlockOrigin;
   public static boolean hideSignText;
   /** Where fog starts, as a share of the far plane distance. */
   public static float fogStart = 0.8F;

   public static boolean isVertexWriterEnabled() {
      return vertexWriter;
   }

   public static boolean isQuadTrackingEnabled() {
      return quadTracking;
   }

   public static boolean isUvInset() {
      return uvInset;
   }

   public static float getFogStart() {
      return fogStart;
   }

   /** Whether this thread is the client's render thread. */
   public static boolean isRenderThread() {
      return com.mojang.blaze3d.systems.RenderSystem.isOnRenderThread();
   }

   /** An option's comment text as written (trimmed; empty for none). */
   public static String getTextComponent(String text) {
      return text == null ? "" : text.trim();
   }
}
