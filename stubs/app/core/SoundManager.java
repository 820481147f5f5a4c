// Stand-in for the base game's sound manager (host class, not rebuilt): keeps the sounds it is asked to play; plays nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
   /** The sound used when an event has no entry. */
   public static final Sound EMPTY = new Sound(new ResourceLocation("empty"), 1.0F, 1.0F);
   private final java.util.Map<ResourceLocation, WeightedPool> registry = new java.util.HashMap<>();

   /** The entry registered for the event id, or null. */
   @javax.annotation.Nullable
   public WeightedPool get(ResourceLocation location) {
      return this.registry.get(location);
   }

   public void register(ResourceLocation location, WeightedPool entry) {
      this.registry.put(location, entry);
   }

   /** The ids of all registered sound events. */
   public java.util.Collection<ResourceLocation> getAvailableSounds() {
      return this.registry.keySet();
   }

   private final List<Player2> playing = new ArrayList<>();
   private final List<Object> listeners = new ArrayList<>();

   public void play(Player2 sound) {
      this.playing.add(sound);
   }

   public void stop(Player2 sound) {
      this.playing.remove(sound);
   }

   public void stop() {
      this.playing.clear();
   }

   public boolean isActive(Player2 sound) {
      return this.playing.contains(sound);
   }

   public List<Player2> getPlaying() {
      return this.playing;
   }

   public void addListener(Object listener) {
      this.listeners.add(listener);
   }

   public void removeListener(Object listener) {
      this.listeners.remove(listener);
   }
}
