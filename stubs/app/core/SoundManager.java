// Stand-in for the base game's sound manager (host class, not rebuilt): keeps the sounds it is asked to play; plays nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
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
