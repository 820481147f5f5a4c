/*
 * Holds a step-function track of stops that pair an int time with a float value, kept sorted by
 * time with one stop per time. sample returns the value of the last stop at or before the given
 * time, resuming its scan from a cursor. Adding stops re-sorts the list and resets the cursor. The
 * cursor is kept xor-masked.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.Int2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class KeyframeTrack {
   
   private final List<XorProtectedValue> stops;
   private static final long seed = ThreadLocalRandom.current().nextLong();
   /**
    * The low 32 bits of seed stored raw, which unmasks to cursor 0.
    */
   private int cursor = (int)(0 ^ seed);
   

   public KeyframeTrack() {
      this.stops = Lists.newArrayList();
   }

   public ImmutableList<XorProtectedValue> getStops() {
      // Returns a snapshot, so callers can't change the stops directly.
      return ImmutableList.copyOf(this.stops);
   }

   /**
    * Chainable; every added stop triggers a full re-sort.
    */
   public KeyframeTrack addStop(int time, float value) {
      this.stops.add(new XorProtectedValue(time, value));
      this.sortAndDedupe();
      return this;
   }

   public KeyframeTrack addAllStops(Collection<XorProtectedValue> collection) {
      this.stops.addAll(collection);
      this.sortAndDedupe();
      return this;
   }

   private void sortAndDedupe() {
      // Keying by time sorts ascending; for equal times the later stop in list order wins, so
      // re-adding a time replaces its value.
      Int2ObjectSortedMap<XorProtectedValue> int2objectsortedmap = new Int2ObjectAVLTreeMap<>();
      this.stops.forEach((stop) -> {
         int2objectsortedmap.put(stop.getInt(), stop);
      });
      this.stops.clear();
      this.stops.addAll(int2objectsortedmap.values());
      // Indices shift after sorting, so the cursor goes back to 0.
      setCursor(this, 0);
   }

   public float sample(int time) {
      if (this.stops.size() <= 0) {
         // An empty track samples as 0.
         return 0.0F;
      } else {
         XorProtectedValue kf1 = this.stops.get(getCursor(this));
         XorProtectedValue kf2 = this.stops.get(this.stops.size() - 1);
         // A time before the cursor stop restarts the scan at index 0, starting from the last
         // stop's value.
         boolean isAfter = time < kf1.getInt();
         int i = isAfter ? 0 : getCursor(this);
         float result = isAfter ? kf2.getFloat() : kf1.getFloat();

         // With stops (0,a),(10,b),(20,c): sample(15) ends at b with cursor 1; a later sample(5)
         // restarts and returns a. If the first stop were at 5, sample(2) would return the last
         // stop's value.
         for(int j = i; j < this.stops.size(); ++j) {
            XorProtectedValue stop = this.stops.get(j);
            if (stop.getInt() > time) {
               break;
            }

            setCursor(this, j);
            result = stop.getFloat();
         }

         return result;
      }
   }
   
   // The cursor is stored xor-masked with seed
   public static int getCursor(KeyframeTrack keyframeTrack) {
      return (int)(keyframeTrack.cursor ^ seed);
   }
   
   public static void setCursor(KeyframeTrack keyframeTrack, int value) {
      keyframeTrack.cursor = (int)((long)value ^ seed);
   }
   
}
