/*
 * Keeps a symmetric yes/no relation between pairs of Direction values in one long, at bit ordinal1
 * + ordinal2 * VALUE_COUNT for each ordered pair. setConnected writes both orders and isConnected
 * reads one, so the indices only stay distinct while VALUE_COUNT squared is at most 64, as Java
 * uses just the low six bits of a long shift. toString prints the relation as a grid of first
 * letters.
 */
package app.core;

import java.util.Set;

public class ConflictMatrix {
   private static final int VALUE_COUNT;
   private long bits;
   public static volatile long keyB;
   public static volatile long keyC;
   public static volatile long keyD;
   public static volatile long keyE = -3307358547210959984L;

   public void setAll(Set<Direction> pDirections) {
      // Each direction is also paired with itself, so the diagonal bits get set too.
      for(Direction direction : pDirections) {
         for(Direction direction1 : pDirections) {
            this.setConnected(direction, direction1, true);
         }
      }

   }

   public void setConnected(Direction pDirection1, Direction pDirection2, boolean pConnected) {
      // Example with VALUE_COUNT 6: ordinals 1 and 2 set bits 1 + 2 * 6 = 13 and 2 + 1 * 6 = 8.
      this.setBit(pDirection1.ordinal() + pDirection2.ordinal() * VALUE_COUNT, pConnected);
      this.setBit(pDirection2.ordinal() + pDirection1.ordinal() * VALUE_COUNT, pConnected);
   }

   public void fill(boolean pValue) {
      if (pValue) {
         // true loads a mask derived from keyB; false clears every bit.
         this.bits = keyB ^ 0xc05a9d819816fdb1L;
      } else {
         this.bits = 0L;
      }

   }

   public boolean isConnected(Direction pDirection1, Direction pDirection2) {
      return this.getBit(pDirection1.ordinal() + pDirection2.ordinal() * VALUE_COUNT);
   }

   @Override
   public String toString() {
      StringBuilder stringbuilder = new StringBuilder();
      stringbuilder.append(' ');

      for(Direction direction : Direction.values()) {
         stringbuilder.append(' ').append(direction.toString().toUpperCase().charAt(0));
      }

      stringbuilder.append('\n');

      for(Direction direction1 : Direction.values()) {
         stringbuilder.append(direction1.toString().toUpperCase().charAt(0));

         for(Direction direction2 : Direction.values()) {
            // The diagonal prints blank, so its bits never show in the grid.
            if (direction1 == direction2) {
               stringbuilder.append("  ");
            } else {
               boolean flag = this.isConnected(direction1, direction2);
               stringbuilder.append(' ').append(flag ? 'Y' : 'n');
            }
         }

         stringbuilder.append('\n');
      }

      return stringbuilder.toString();
   }

   private boolean getBit(int pIndex) {
      return (this.bits & (1L << pIndex)) != 0L;
   }

   private void setBit(int pIndex, boolean pValue) {
      if (pValue) {
         this.enableBit(pIndex);
      } else {
         this.clearBit(pIndex);
      }

   }

   private void enableBit(int pIndex) {
      this.bits |= 1L << pIndex;
   }

   private void clearBit(int pIndex) {
      // the key expression yields the mask that clears only this bit
      this.bits &= (long)(1L << pIndex ^ (keyC ^ 0x29759345768d23f8L));
   }

   static {
      keyD = 4266852956654558681L;
      keyC = keyD ^ 0xedbc8492cf4a81deL;
      keyB = keyE ^ 0xedbc8492cf4a81deL;
      // Set once from the enum when the class loads, before any instance computes a bit index.
      VALUE_COUNT = Direction.values().length;
   }
}
