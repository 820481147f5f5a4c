// Stand-in for the base game's game window (host class, not rebuilt): keeps its sizes and the keys held, opens nothing.
package app.core;

public class Window {
   private int width = 854;
   private int height = 480;
   private double guiScale = 1.0D;
   private long handle;
   private final java.util.Set<Integer> keysDown = new java.util.HashSet<>();

   public Window() {
   }

   /** A window of the size the display settings ask for (ModelCache, the virtual screen); opens nothing. */
   public Window(Minecraft client, MonitorTracker monitors, ScreenBounds bounds, @javax.annotation.Nullable String videoMode, String title) {
      this.width = bounds.minX > 0 ? bounds.minX : this.width;
      this.height = bounds.minY > 0 ? bounds.minY : this.height;
   }

   public boolean isKeyDown(int key) {
      return this.keysDown.contains(key);
   }

   public void setKeyDown(int key, boolean down) {
      if (down) {
         this.keysDown.add(key);
      } else {
         this.keysDown.remove(key);
      }
   }


   public long getHandle() {
      return this.handle;
   }

   public int getX() {
      return 0;
   }

   public int getY() {
      return 0;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int getScreenWidth() {
      return this.width;
   }

   public int getScreenHeight() {
      return this.height;
   }

   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public double getGuiScale() {
      return this.guiScale;
   }

   public void setGuiScale(double guiScale) {
      this.guiScale = guiScale;
   }

   public int getGuiScaledWidth() {
      return (int)Math.ceil(this.width / this.guiScale);
   }

   public int getGuiScaledHeight() {
      return (int)Math.ceil(this.height / this.guiScale);
   }
}
