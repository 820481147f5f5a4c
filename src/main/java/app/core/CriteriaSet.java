/*
 * Keeps a fixed condition list plus three subsets. Pending holds conditions added by the
 * filter-only collectMatching. Selected holds conditions at a grid cell that the filter accepts.
 * Active holds selected conditions that the stock could supply. The list queries walk items, so
 * they return members in constructor order.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CriteriaSet {
   private final List<Condition<?>> items;
   /**
    * True for zero or one condition; otherwise it is set once by isUniform.
    */
   private final boolean uniform;
   private final Set<Condition<?>> activeItems = Sets.newHashSet();
   private final Set<Condition<?>> selectedItems = Sets.newHashSet();
   /**
    * Entries are only ever added here, so pending conditions accumulate across
    * collectMatching(RecipeBook) calls.
    */
   private final Set<Condition<?>> pendingItems = Sets.newHashSet();

   public CriteriaSet(List<Condition<?>> conditions) {
      this.items = ImmutableList.copyOf(conditions);
      if (conditions.size() <= 1) {
         this.uniform = true;
      } else {
         this.uniform = isUniform(conditions);
      }

   }

   /**
    * Called only with two or more conditions. Returns false at the first condition whose
    * createEmpty stack differs from the first one's in item or tags.
    */
   private static boolean isUniform(List<Condition<?>> conditions) {
      int size = conditions.size();
      ItemStack first = conditions.get(0).createEmpty();

      for(int i = 1; i < size; ++i) {
         ItemStack other = conditions.get(i).createEmpty();
         if (!ItemStack.isSameItem(first, other) || !ItemStack.isSameItemSameTags(first, other)) {
            return false;
         }
      }

      return true;
   }

   public boolean hasPending() {
      return !this.pendingItems.isEmpty();
   }

   public void collectMatching(RecipeBook filter) {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Condition condition = (Condition)iterator.next();
         if (filter.accepts(condition)) {
            this.pendingItems.add(condition);
         }
      }

   }

   public void update(ItemStock stock, int x, int y, RecipeBook filter) {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Condition condition = (Condition)iterator.next();
         // A condition outside cell (x, y), or one rejected by the filter, is removed from the
         // selected set.
         boolean matches = condition.isSameCell(x, y) && filter.accepts(condition);
         if (matches) {
            this.selectedItems.add(condition);
         } else {
            this.selectedItems.remove(condition);
         }

         // Because && short-circuits, tryTake runs only for matching conditions. A failed take
         // leaves a selected condition inactive.
         if (matches && stock.tryTake(condition, null)) {
            this.activeItems.add(condition);
         } else {
            this.activeItems.remove(condition);
         }
      }
   }

   public boolean contains(Condition<?> condition) {
      return this.activeItems.contains(condition);
   }

   public boolean hasActive() {
      return !this.activeItems.isEmpty();
   }

   public boolean hasSelected() {
      return !this.selectedItems.isEmpty();
   }

   public List<Condition<?>> getItems() {
      return this.items;
   }

   /**
    * The flag chooses activeItems or selectedItems as the source.
    */
   public List<Condition<?>> collectMatching(boolean active) {
      List result = Lists.newArrayList();
      Set source = active ? this.activeItems : this.selectedItems;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Condition condition = (Condition)iterator.next();
         if (source.contains(condition)) {
            result.add(condition);
         }
      }

      return result;
   }

   public List<Condition<?>> filterItemsByState(boolean active) {
      List result = Lists.newArrayList();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Condition condition = (Condition)iterator.next();
         // Example: with active false, this yields the conditions selected at the cell that the
         // stock could not supply.
         if (this.selectedItems.contains(condition) && this.activeItems.contains(condition) == active) {
            result.add(condition);
         }
      }

      return result;
   }

   public boolean isUniformState() {
      return this.uniform;
   }
}
