/*
 * Indexes values for text search by the namespace and path of every resource location the key
 * extractor yields for them. accept records each value's insertion position and adds it to two
 * suffix arrays. tick recreates both arrays from all stored values and then builds them. findAll
 * searches paths alone, or, when the input has a colon, searches namespace and path separately and
 * keeps only values found in both lists. reset empties the stored values and positions; the suffix
 * arrays are replaced on the next tick.
 */
package app.core;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.PeekingIterator;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Stream;

public class KeyedSearchTree<T> implements Reloadable<T> {
   protected SuffixArray<T> namespaceTree = new SuffixArray();
   protected SuffixArray<T> pathTree = new SuffixArray();
   private final Function<T, Stream<ResourceLocation>> keyExtractor;
   private final List<T> values = Lists.newArrayList();
   /**
    * Insertion position of each value; this is the order compareIndex uses when intersecting
    * result lists.
    */
   private final Object2IntMap<T> indices = new Object2IntOpenHashMap();

   public KeyedSearchTree(Function<T, Stream<ResourceLocation>> keyExtractor) {
      this.keyExtractor = keyExtractor;
   }

   @Override
   public void tick() {
      // Fresh arrays are created so values already added by accept are not indexed twice.
      this.namespaceTree = new SuffixArray();
      this.pathTree = new SuffixArray();
      Iterator iterator = this.values.iterator();

      while(iterator.hasNext()) {
         Object parameter = iterator.next();
         this.indexItem((T) parameter);
      }

      // Both arrays are built only after every stored value has been added.
      this.namespaceTree.build();
      this.pathTree.build();
   }

   @Override
   public void accept(T parameter) {
      // The position is taken before the add, so the first value gets 0, the second 1, and so on.
      this.indices.put(parameter, this.values.size());
      this.values.add(parameter);
      this.indexItem(parameter);
   }

   @Override
   public void reset() {
      this.values.clear();
      this.indices.clear();
   }

   protected void indexItem(T parameter) {
      this.keyExtractor.apply(parameter).forEach((location) -> {
         // Keys are lowercased with the root locale, but findAll passes the input through as
         // given.
         this.namespaceTree.add(parameter, location.getNamespace().toLowerCase(Locale.ROOT));
         this.pathTree.add(parameter, location.getPath().toLowerCase(Locale.ROOT));
      });
   }

   protected int compareIndex(T value1, T value2) {
      // getInt returns the map's default return value, 0 unless changed, for a value never passed
      // to accept.
      return Integer.compare(this.indices.getInt(value1), this.indices.getInt(value2));
   }

   @Override
   public List<T> findAll(String input) {
      // 58 is the character code of ':'. For example, "foo:bar" searches namespace "foo" and path
      // "bar", and "bar" alone searches paths only.
      int i = input.indexOf(58);
      if (i == -1) {
         return this.pathTree.find(input);
      } else {
         List<T> namespaceMatches = this.namespaceTree.find(input.substring(0, i).trim());
         String path = input.substring(i + 1).trim();
         List<T> pathMatches = this.pathTree.find(path);
         // The merge expects both lists to be ordered by insertion position; values out of that
         // order can be skipped.
         return Lists.newArrayList(new KeyedSearchTree.IntersectingIterator<>(namespaceMatches.iterator(), pathMatches.iterator(), this::compareIndex));
      }
   }

   protected static class IntersectingIterator<T> extends AbstractIterator<T> {
      private final PeekingIterator<T> left;
      private final PeekingIterator<T> right;
      private final Comparator<T> comparator;

      public IntersectingIterator(Iterator<T> left, Iterator<T> right, Comparator<T> comparator) {
         this.left = Iterators.peekingIterator(left);
         this.right = Iterators.peekingIterator(right);
         this.comparator = comparator;
      }

      protected T computeNext() {
         // A sorted-merge intersection. On a tie both sides advance and the value is emitted;
         // otherwise the smaller side advances. For example, left [1, 3, 5] and right [3, 4, 5]
         // yield 3 and then 5.
         while(this.left.hasNext() && this.right.hasNext()) {
            int i = this.comparator.compare(this.left.peek(), this.right.peek());
            if (i == 0) {
               this.right.next();
               return this.left.next();
            }

            if (i < 0) {
               this.left.next();
            } else {
               this.right.next();
            }
         }

         return this.endOfData();
      }
   }
}
