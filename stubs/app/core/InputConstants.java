// Stand-in for the base game's input constants (host class, not rebuilt): key identities by type and code; the pressed state comes from the stand-in Window.
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
   public static final InputConstants.Key UNKNOWN = InputConstants.KeyType.KEYSYM.getOrCreate(-1);

   private InputConstants() {
   }

   public static InputConstants.Key getKey(int keyCode, int scanCode) {
      return keyCode == -1 ? InputConstants.KeyType.SCANCODE.getOrCreate(scanCode) : InputConstants.KeyType.KEYSYM.getOrCreate(keyCode);
   }

   public static boolean isKeyDown(long window, int key) {
      return Minecraft.getInstance().getWindow().isKeyDown(key);
   }

   /**
    * Always false here; the base game asks GLFW about raw mouse motion.
    */
   public static boolean isRawMouseInputSupported() {
      return false;
   }

   /**
    * Empty here; the base game sets the GLFW cursor mode and position.
    */
   public static void grabOrReleaseMouse(long window, int cursorMode, double x, double y) {
   }

   public enum KeyType {
      KEYSYM("key.keyboard"),
      SCANCODE("scancode"),
      MOUSE("key.mouse");

      private final String defaultPrefix;
      private final Map<Integer, InputConstants.Key> keys = new HashMap<>();

      KeyType(String defaultPrefix) {
         this.defaultPrefix = defaultPrefix;
      }

      public InputConstants.Key getOrCreate(int value) {
         return this.keys.computeIfAbsent(value, v -> new InputConstants.Key(this.defaultPrefix + "." + v, this, v));
      }
   }

   public static final class Key {
      private final String name;
      private final InputConstants.KeyType type;
      private final int value;

      Key(String name, InputConstants.KeyType type, int value) {
         this.name = name;
         this.type = type;
         this.value = value;
      }

      public InputConstants.KeyType getType() {
         return this.type;
      }

      public int getValue() {
         return this.value;
      }

      public String getName() {
         return this.name;
      }

      public Component getDisplayName() {
         return new TranslatableText(this.name);
      }

      @Override
      public String toString() {
         return this.name;
      }
   }

   /** Registers the window's mouse callbacks (the stand-in opens no window: it keeps them only). */
   public static void setupMouseCallbacks(long window, org.lwjgl.glfw.GLFWCursorPosCallbackI cursorPos, org.lwjgl.glfw.GLFWMouseButtonCallbackI mouseButton, org.lwjgl.glfw.GLFWScrollCallbackI scroll, org.lwjgl.glfw.GLFWDropCallbackI drop) {
      mouseCallbacks = new Object[]{cursorPos, mouseButton, scroll, drop};
   }

   private static Object[] mouseCallbacks = new Object[0];

   public static Object[] getMouseCallbacks() {
      return mouseCallbacks;
   }
}
