// Stand-in for the base game's boss event (the boss bar: id, name, progress, colour, style and three flags; host class, not rebuilt).
package app.core;

import java.util.UUID;

/** Keeps the bar's values; the flags are darken-screen, play-boss-music and create-fog. */
public class Emitter {
   private final UUID id;
   protected Component component;
   protected float size;
   protected float startValue;
   protected Quality quality;
   protected Shape shape;
   protected boolean darkenScreen;
   protected boolean playBossMusic;
   protected boolean createFog;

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

   public boolean shouldDarkenScreen() { return darkenScreen; }
   public boolean shouldPlayBossMusic() { return playBossMusic; }
   public boolean shouldCreateWorldFog() { return createFog; }
   public boolean darkensScreen() { return darkenScreen; }
   public boolean playsBossMusic() { return playBossMusic; }
   public boolean createsFog() { return createFog; }
   public Emitter setDarkenScreen(boolean value) { this.darkenScreen = value; return this; }
   public Emitter setPlayBossMusic(boolean value) { this.playBossMusic = value; return this; }
   public Emitter setCreateFog(boolean value) { this.createFog = value; return this; }

   public enum Quality { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

   public enum Shape { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
