// Stand-in for the base game's boss event (the boss bar: id, name, progress, colour, style and three flags; host class, not rebuilt).
package app.core;

import java.util.UUID;

/** Keeps the bar's values; the flags are darken-screen, play-boss-music and create-fog (callers also name them scale-with-distance/use-shading/visible). */
public class Emitter {
   private final UUID id;
   protected Component component;
   protected float size;
   protected float startValue;
   protected Quality quality;
   protected Shape shape;
   protected boolean scaleWithDistance;
   protected boolean useShading;
   protected boolean visible;

   public Emitter(UUID id, Component name, Quality quality, Shape shape) {
      this.id = id;
      this.component = name;
      this.quality = quality;
      this.shape = shape;
      this.size = 1.0F;
   }

   public UUID getId() { return id; }
   public Component getName() { return component; }
   public Component getComponent() { return component; }
   public void setComponent(Component component) { this.component = component; }
   public void setName(Component component) { this.setComponent(component); }
   public float getProgress() { return size; }
   public void setSize(float size) { this.size = size; }
   public void setTarget(float size) { this.setSize(size); }
   public Quality getQuality() { return quality; }
   public void setQuality(Quality quality) { this.quality = quality; }
   public Shape getShape() { return shape; }
   public void setShape(Shape shape) { this.shape = shape; }

   public boolean shouldDarkenScreen() { return scaleWithDistance; }
   public boolean shouldPlayBossMusic() { return useShading; }
   public boolean shouldCreateWorldFog() { return visible; }
   public boolean darkensScreen() { return scaleWithDistance; }
   public boolean playsBossMusic() { return useShading; }
   public boolean createsFog() { return visible; }
   public Emitter setScaleWithDistance(boolean value) { this.scaleWithDistance = value; return this; }
   public Emitter setUseShading(boolean value) { this.useShading = value; return this; }
   public Emitter setVisible(boolean value) { this.visible = value; return this; }
   public void setDarkenScreen(boolean value) { this.setScaleWithDistance(value); }
   public void setPlayBossMusic(boolean value) { this.setUseShading(value); }
   public void setCreateFog(boolean value) { this.setVisible(value); }

   public enum Quality { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

   public enum Shape { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
