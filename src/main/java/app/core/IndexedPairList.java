/*
 * Pairs quad data with block states in two lists that share one index. add drops calls with a null
 * key, so both lists keep the same length. getValue returns the default air state for an index out
 * of range, while getKey passes the index straight to the list. singleKeyView reuses one list, so
 * each call overwrites what an earlier returned view holds.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexedPairList {
   private final List<BakedQuadData> keys = new ArrayList();
   private final List<CachedBlockState> values = new ArrayList();
   private final List<BakedQuadData> singleKeyList;

   public IndexedPairList() {
      // Arrays.asList gives a fixed-size list of one element: set works, but add or remove would
      // throw.
      this.singleKeyList = Arrays.asList(new BakedQuadData[1]);
   }

   public void add(BakedQuadData quadData, CachedBlockState state) {
      if (quadData != null) {
         this.keys.add(quadData);
         this.values.add(state);
      }
   }

   public int size() {
      return this.keys.size();
   }

   public BakedQuadData getKey(int index) {
      return this.keys.get(index);
   }

   public CachedBlockState getValue(int index) {
      return index >= 0 && index < this.values.size() ? this.values.get(index) : Blocks.air.defaultBlockState();
   }

   public List<BakedQuadData> singleKeyView(BakedQuadData quadData) {
      this.singleKeyList.set(0, quadData);
      return this.singleKeyList;
   }

   public void clear() {
      this.keys.clear();
      this.values.clear();
   }
}
