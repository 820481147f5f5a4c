/*
 * Contract for an indexed store of int values with a bit width, backed by a long array.
 */
package app.core;

import java.util.function.IntConsumer;

public interface BitStorage {
   int getAndSet(int n, int n2);

   void set(int n, int n2);

   int get(int n);

   long[] getRaw();

   int getSize();

   int getBits();

   void forEach(IntConsumer consumer);

   void unpack(int[] output);

   BitStorage copy();
}
