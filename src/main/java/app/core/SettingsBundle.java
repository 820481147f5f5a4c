/*
 * Holds fourteen settings in final fields fixed at construction, each read back through its own
 * getter. Beside them sits a public mutable alpha value that the constructor leaves unset.
 */
package app.core;

public final class SettingsBundle {
   private final int width;
   private final int height;
   private final Component model;
   private final float scale;
   private final int layer;
   private final Vec2 origin;
   private final Vec2 target;
   private final int duration;
   private final int count;
   private final int priority;
   private final WeightedEntry texture;
   private final WeightedEntry overlay;
   private final PowerState sound;
   private final PowerState tint;
   /**
    * This is the one non-final field and the one without a getter. The constructor never assigns
    * it, so it starts at 0.0f until a caller writes it.
    */
   public float alpha;

   /**
    * Assigns every argument straight to its field with no range or null checks. Negative sizes or
    * null references are stored as given and returned unchanged by the getters, and object
    * arguments are kept by reference.
    */
   public SettingsBundle(int width, int height, Component model, float scale, int layer, Vec2 origin, Vec2 target, int duration, int count, int priority, WeightedEntry texture, WeightedEntry overlay, PowerState sound, PowerState tint) {
      this.width = width;
      this.height = height;
      this.model = model;
      this.scale = scale;
      this.layer = layer;
      this.origin = origin;
      this.target = target;
      this.duration = duration;
      this.count = count;
      this.priority = priority;
      this.texture = texture;
      this.overlay = overlay;
      this.sound = sound;
      this.tint = tint;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public Component getModel() {
      return this.model;
   }

   public float getScale() {
      return this.scale;
   }

   public int getLayer() {
      return this.layer;
   }

   public Vec2 getOrigin() {
      return this.origin;
   }

   public Vec2 getTarget() {
      return this.target;
   }

   public int getDuration() {
      return this.duration;
   }

   public int getCount() {
      return this.count;
   }

   public int getPriority() {
      return this.priority;
   }

   public WeightedEntry getTexture() {
      return this.texture;
   }

   public WeightedEntry getOverlay() {
      return this.overlay;
   }

   public PowerState getSound() {
      return this.sound;
   }

   public PowerState getTint() {
      return this.tint;
   }
}
