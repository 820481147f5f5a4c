// Stand-in for the base game's client-side statistics counter (host class, not rebuilt): a value per stat, 0 until set.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CooldownTracker2 {
   private final Map<Object, Integer> values = new HashMap<>();

   public int getValue(Object stat) {
      return this.values.getOrDefault(stat, 0);
   }

   public void setValue(Object stat, int value) {
      this.values.put(stat, value);
   }
}
