/*
 * Groups an array of holders with the map values that are Schedulable, and drives them together.
 * updateAll pushes one value to every holder. tick first invalidates every schedulable and then
 * updates every holder, and flush resets every holder.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TickableGroup {
   private final CustomUniformHolder[] tickables;
   private final Schedulable[] schedulables;

   /**
    * The holder array is kept as given, not copied. From the map, only values that are Schedulable
    * are kept, in the map's key iteration order; all other values are dropped.
    */
   public TickableGroup(CustomUniformHolder[] synchronizers, Map<String, LootCondition> map) {
      this.tickables = synchronizers;
      List<Schedulable> list = new ArrayList<>();
      Iterator<String> iterator = map.keySet().iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         LootCondition condition = map.get(key);
         if (condition instanceof Schedulable) {
            Schedulable schedulable = (Schedulable)condition;
            list.add(schedulable);
         }
      }

      this.schedulables = list.toArray(new Schedulable[list.size()]);
   }

   public void updateAll(int i) {
      for(int j = 0; j < this.tickables.length; ++j) {
         this.tickables[j].setValue(i);
      }

   }

   /**
    * Schedulables are invalidated before any holder updates within the same tick.
    */
   public void tick() {
      this.tickSchedulables();

      for(int i = 0; i < this.tickables.length; ++i) {
         this.tickables[i].update();
      }

   }

   private void tickSchedulables() {
      for(int i = 0; i < this.schedulables.length; ++i) {
         this.schedulables[i].invalidate();
      }

   }

   public void flush() {
      for(int i = 0; i < this.tickables.length; ++i) {
         this.tickables[i].reset();
      }

   }
}
