/*
 * Packs a fixed number of unsigned integers of one bit width into a long array, several to a word,
 * with no value crossing a word boundary. A value's word comes from a multiply-add-shift whose
 * constants are a packTable row picked by the number of values per word, and its bit offset comes
 * from the remainder. The per-instance fields are stored XOR'd with a process-wide random salt,
 * and every read goes through the static accessors at the bottom, which undo it. The backing array
 * is shared with callers of getRaw and with an array passed to the three-argument constructor,
 * while copy clones it.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.IntConsumer;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

public class PackedIntArray implements BitStorage {
   // Multiplier, addend and shift for each values-per-word count, so an index can be divided without a division
   private static final int[] packTable;
   /**
    * Value i sits in word i / valuesPerWord at bit offset (i % valuesPerWord) * bitsPerValue. The
    * last word may be only partly filled, and bits above valuesPerWord * bitsPerValue in a word
    * are never read by get.
    */
   private final long[] data;
   private final int bitsPerValue;
   /**
    * The low bitsPerValue bits are set, e.g. 31 for 5 bits; this is also the largest value that
    * set and getAndSet accept.
    */
   private final long valueMask;
   private final int size;
   /**
    * 64 / bits rounded down, e.g. 12 for 5 bits, which leaves the top 4 bits of each word unused.
    */
   private final int valuesPerWord;
   /**
    * Together with the next two fields, this holds the packTable row for this valuesPerWord, which
    * wordIndex reads.
    */
   private final int hashMulN;
   private final int hashAddN;
   private final int hashShiftN;
   // The instance fields above (except data) are stored XOR'd with this value
   private static final long randomSalt;
   /**
    * Keyed constants set in the static block. The constructor combines one with a literal to get
    * the upper bound for bits, and the two setters combine theirs with literals to build the word
    * mask.
    */
   public static volatile long maxBitsKey;
   public static volatile long getAndSetMaskKey;
   public static volatile long setMaskKey;
   public static volatile long setMaskSeed;
   public static volatile long getAndSetMaskSeed;
   public static volatile long maxBitsSeed;
   public static volatile long divMagicPowerOfTwo;
   public static volatile long divMagic3;
   public static volatile long divMagic5;
   public static volatile long divMagic6;
   public static volatile long divMagic7;
   public static volatile long divMagic9;
   public static volatile long divMagic10;
   public static volatile long divMagic11;
   public static volatile long divMagic12;
   public static volatile long divMagic13;
   public static volatile long divMagic14;
   public static volatile long divMagic15;
   public static volatile long divMagic17;
   public static volatile long divMagic18;
   public static volatile long divMagic19;
   public static volatile long divMagic20;
   public static volatile long divMagic21;
   public static volatile long divMagic22;
   public static volatile long divMagic23;
   public static volatile long divMagic24;
   public static volatile long divMagic25;
   public static volatile long divMagic26;
   public static volatile long divMagic27;
   public static volatile long divMagic28;
   public static volatile long divMagic29;
   public static volatile long divMagic30;
   public static volatile long divMagic31;
   public static volatile long divMagic33;
   public static volatile long divMagic34;
   public static volatile long divMagic35;
   public static volatile long divMagic36;
   public static volatile long divMagic37;
   public static volatile long divMagic38;
   public static volatile long divMagic39;
   public static volatile long divMagic40;
   public static volatile long divMagic41;
   public static volatile long divMagic42;
   public static volatile long divMagic43;
   public static volatile long divMagic44;
   public static volatile long divMagic45;
   public static volatile long divMagic46;
   public static volatile long divMagic47;
   public static volatile long divMagic48;
   public static volatile long divMagic49;
   public static volatile long divMagic50;
   public static volatile long divMagic51;
   public static volatile long divMagic52;
   public static volatile long divMagic53;
   public static volatile long divMagic54;
   public static volatile long divMagic55;
   public static volatile long divMagic56;
   public static volatile long divMagic57;
   public static volatile long divMagic58;
   public static volatile long divMagic59;
   public static volatile long divMagic60;
   public static volatile long divMagic61;
   public static volatile long divMagic62;
   public static volatile long divMagic63 = -7738262510101428954L;

   static {
      divMagic62 = -7738262510102393760L;
      divMagic61 = -7738262510103652239L;
      divMagic60 = -7738262510096449434L;
      divMagic59 = -7738262510097661003L;
      divMagic58 = -7738262510098765190L;
      divMagic57 = -7738262510100085443L;
      divMagic56 = -7738262510109946618L;
      divMagic55 = -7738262510111206296L;
      divMagic54 = -7738262510112643827L;
      divMagic53 = -7738262510105902308L;
      divMagic52 = -7738262510107456794L;
      divMagic51 = -7738262510083784409L;
      divMagic50 = -7738262510085571469L;
      divMagic49 = -7738262510087193589L;
      divMagic48 = -7738262510080650889L;
      divMagic47 = -7738262510082677208L;
      divMagic46 = -7738262510093044172L;
      divMagic45 = -7738262510095130841L;
      divMagic44 = -7738262510088769409L;
      divMagic43 = -7738262510091185166L;
      divMagic42 = -7738262510135499356L;
      divMagic41 = -7738262510137985983L;
      divMagic40 = -7738262510132223420L;
      divMagic39 = -7738262510143361756L;
      divMagic38 = -7738262510146263667L;
      divMagic37 = -7738262510140786073L;
      divMagic36 = -7738262510118980123L;
      divMagic35 = -7738262510114000603L;
      divMagic34 = -7738262510125890651L;
      divMagic33 = -7738262510121307042L;
      divMagic31 = -7738262509894970202L;
      divMagic30 = -7738262509907981142L;
      divMagic29 = -7738262509904389998L;
      divMagic28 = -7738262509884647829L;
      divMagic27 = -7738262509881817476L;
      divMagic26 = -7738262509888054869L;
      divMagic25 = -7738262509936462719L;
      divMagic24 = -7738262509943755128L;
      divMagic23 = -7738262509917855730L;
      divMagic22 = -7738262509926470504L;
      divMagic21 = -7738262509969340626L;
      divMagic20 = -7738262509971175186L;
      divMagic19 = -7738262509948795012L;
      divMagic18 = -7738262510003411028L;
      divMagic17 = -7738262509983773907L;
      divMagic15 = -7738262509749021389L;
      divMagic14 = -7738262509794631504L;
      divMagic13 = -7738262509793050831L;
      divMagic12 = -7738262509812215433L;
      divMagic11 = -7738262509844753066L;
      divMagic10 = -7738262509623747141L;
      divMagic9 = -7738262509696646338L;
      divMagic7 = -7738262509573075706L;
      divMagic6 = -7738262509406884216L;
      divMagic5 = -7738262509247924463L;
      divMagic3 = -7738262508738473609L;
      divMagicPowerOfTwo = 7738262508112102434L;
      maxBitsSeed = 3424634752173125975L;
      getAndSetMaskSeed = -238986612608312796L;
      setMaskSeed = 774983309550556966L;
      setMaskKey = setMaskSeed ^ 0x949c2b3f06bec422L;
      getAndSetMaskKey = getAndSetMaskSeed ^ 0x949c2b3f06bec422L;
      maxBitsKey = maxBitsSeed ^ 0x949c2b3f06bec422L;
      randomSalt = ThreadLocalRandom.current().nextLong();
      // Three ints per row, with row n-1 serving n values per word, for 64 rows in all. The first
      // row is -1, -1, 0, which makes wordIndex return the index itself: index 7 gives (8 * 2^32 -
      // 1) >> 32 = 7. The power-of-two rows share one multiplier and a zero addend, and their
      // extra shift grows by one each time the count doubles.
      packTable = new int[]{
         -1, -1, 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 0,
         (int)(divMagic3 ^ 0x949c2b3f06bec422L), (int)(divMagic3 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 1,
         (int)(divMagic5 ^ 0x949c2b3f06bec422L), (int)(divMagic5 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic6 ^ 0x949c2b3f06bec422L), (int)(divMagic6 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic7 ^ 0x949c2b3f06bec422L), (int)(divMagic7 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 2,
         (int)(divMagic9 ^ 0x949c2b3f06bec422L), (int)(divMagic9 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic10 ^ 0x949c2b3f06bec422L), (int)(divMagic10 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic11 ^ 0x949c2b3f06bec422L), (int)(divMagic11 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic12 ^ 0x949c2b3f06bec422L), (int)(divMagic12 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic13 ^ 0x949c2b3f06bec422L), (int)(divMagic13 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic14 ^ 0x949c2b3f06bec422L), (int)(divMagic14 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic15 ^ 0x949c2b3f06bec422L), (int)(divMagic15 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 3,
         (int)(divMagic17 ^ 0x949c2b3f06bec422L), (int)(divMagic17 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic18 ^ 0x949c2b3f06bec422L), (int)(divMagic18 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic19 ^ 0x949c2b3f06bec422L), (int)(divMagic19 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic20 ^ 0x949c2b3f06bec422L), (int)(divMagic20 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic21 ^ 0x949c2b3f06bec422L), (int)(divMagic21 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic22 ^ 0x949c2b3f06bec422L), (int)(divMagic22 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic23 ^ 0x949c2b3f06bec422L), (int)(divMagic23 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic24 ^ 0x949c2b3f06bec422L), (int)(divMagic24 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic25 ^ 0x949c2b3f06bec422L), (int)(divMagic25 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic26 ^ 0x949c2b3f06bec422L), (int)(divMagic26 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic27 ^ 0x949c2b3f06bec422L), (int)(divMagic27 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic28 ^ 0x949c2b3f06bec422L), (int)(divMagic28 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic29 ^ 0x949c2b3f06bec422L), (int)(divMagic29 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic30 ^ 0x949c2b3f06bec422L), (int)(divMagic30 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic31 ^ 0x949c2b3f06bec422L), (int)(divMagic31 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 4,
         (int)(divMagic33 ^ 0x949c2b3f06bec422L), (int)(divMagic33 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic34 ^ 0x949c2b3f06bec422L), (int)(divMagic34 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic35 ^ 0x949c2b3f06bec422L), (int)(divMagic35 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic36 ^ 0x949c2b3f06bec422L), (int)(divMagic36 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic37 ^ 0x949c2b3f06bec422L), (int)(divMagic37 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic38 ^ 0x949c2b3f06bec422L), (int)(divMagic38 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic39 ^ 0x949c2b3f06bec422L), (int)(divMagic39 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic40 ^ 0x949c2b3f06bec422L), (int)(divMagic40 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic41 ^ 0x949c2b3f06bec422L), (int)(divMagic41 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic42 ^ 0x949c2b3f06bec422L), (int)(divMagic42 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic43 ^ 0x949c2b3f06bec422L), (int)(divMagic43 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic44 ^ 0x949c2b3f06bec422L), (int)(divMagic44 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic45 ^ 0x949c2b3f06bec422L), (int)(divMagic45 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic46 ^ 0x949c2b3f06bec422L), (int)(divMagic46 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic47 ^ 0x949c2b3f06bec422L), (int)(divMagic47 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic48 ^ 0x949c2b3f06bec422L), (int)(divMagic48 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic49 ^ 0x949c2b3f06bec422L), (int)(divMagic49 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic50 ^ 0x949c2b3f06bec422L), (int)(divMagic50 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic51 ^ 0x949c2b3f06bec422L), (int)(divMagic51 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic52 ^ 0x949c2b3f06bec422L), (int)(divMagic52 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic53 ^ 0x949c2b3f06bec422L), (int)(divMagic53 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic54 ^ 0x949c2b3f06bec422L), (int)(divMagic54 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic55 ^ 0x949c2b3f06bec422L), (int)(divMagic55 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic56 ^ 0x949c2b3f06bec422L), (int)(divMagic56 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic57 ^ 0x949c2b3f06bec422L), (int)(divMagic57 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic58 ^ 0x949c2b3f06bec422L), (int)(divMagic58 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic59 ^ 0x949c2b3f06bec422L), (int)(divMagic59 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic60 ^ 0x949c2b3f06bec422L), (int)(divMagic60 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic61 ^ 0x949c2b3f06bec422L), (int)(divMagic61 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic62 ^ 0x949c2b3f06bec422L), (int)(divMagic62 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagic63 ^ 0x949c2b3f06bec422L), (int)(divMagic63 ^ 0x949c2b3f06bec422L), 0,
         (int)(divMagicPowerOfTwo ^ 0x949c2b3f06bec422L), 0, 5
      };
   }

   /**
    * Fills a new array from values, which must hold at least size entries. Each word is built from
    * its highest slot down, shifting left each step, so the lowest index lands in the lowest bits.
    * For example, with 4 bits and size 2, values 1 and 2 pack through the tail branch into 0x21.
    * Inputs are masked, so a value wider than bits is cut to its low bits rather than rejected.
    */
   public PackedIntArray(int bits, int size, int[] values) {
      this(bits, size);
      int wordPos = 0;
      int index = 0;

      // Runs while a full word of values remains; with size below valuesPerWord it is skipped and
      // every value goes to the tail.
      for(; index <= size - valuesPerWord(this); index += valuesPerWord(this)) {
         long word = 0L;

         for(int offset = valuesPerWord(this) - 1; offset >= 0; --offset) {
            word = word << bits | (long)values[index + offset] & valueMask(this);
         }

         this.data[wordPos++] = word;
      }

      // The tail word receives only the leftover values, and its upper slots stay zero.
      int remaining = size - index;
      if (remaining > 0) {
         long word = 0L;

         for(int offset = remaining - 1; offset >= 0; --offset) {
            word = word << bits | (long)values[index + offset] & valueMask(this);
         }

         this.data[wordPos] = word;
      }

   }

   public PackedIntArray(int bits, int size) {
      this(bits, size, (long[])null);
   }

   /**
    * Checks bits against a bound taken from maxBitsKey, then salts and stores the size, width,
    * mask, values per word and the packTable row. The word count is size divided by values per
    * word, rounded up: size 4096 at 5 bits needs (4096 + 11) / 12 = 342 words. A supplied array of
    * another length throws, and a supplied array of the right length is used directly rather than
    * copied.
    */
   public PackedIntArray(int bits, int size, @Nullable long[] data) {
      Validate.inclusiveBetween(1L, maxBitsKey ^ 0xbb1a9416a6027555L, (long)bits);
      // Int fields keep only the low 32 bits of the salted value. The accessors XOR and cast the
      // same way, so the original value comes back.
      this.size = (int)(size ^ randomSalt);
      this.bitsPerValue = (int)(bits ^ randomSalt);
      this.valueMask = ((1L << bits) - 1L) ^ randomSalt;
      this.valuesPerWord = (int)((char)(64 / bits) ^ randomSalt);
      // Row offset is three ints per row, with rows starting from one value per word.
      int tableIndex = 3 * (valuesPerWord(this) - 1);
      this.hashMulN = (int)(packTable[tableIndex + 0] ^ randomSalt);
      this.hashAddN = (int)(packTable[tableIndex + 1] ^ randomSalt);
      this.hashShiftN = (int)(packTable[tableIndex + 2] ^ randomSalt);
      int wordCount = (size + valuesPerWord(this) - 1) / valuesPerWord(this);
      if (data != null) {
         if (data.length != wordCount) {
            throw new InvalidBitPackException("Invalid length given for storage, got: " + data.length + " but expected: " + wordCount);
         }

         this.data = data;
      } else {
         this.data = new long[wordCount];
      }

   }

   // Computes index / valuesPerWord with a multiply and shift
   private int wordIndex(int index) {
      long multiplier = Integer.toUnsignedLong(hashMul(this));
      long addend = Integer.toUnsignedLong(hashAdd(this));
      // The product is formed in long arithmetic from the unsigned table values. The top 32 bits
      // are taken, then shifted further by the row's shift.
      return (int)(index * multiplier + addend >> 32 >> hashShift(this));
   }

   @Override
   public int getAndSet(int index, int value) {
      // Rejects an index outside 0..size-1 or a value outside 0..valueMask through Validate's
      // exception, before the array is touched.
      Validate.inclusiveBetween(0L, (long)(size(this) - 1), (long)index);
      Validate.inclusiveBetween(0L, valueMask(this), (long)value);
      int wordPos = this.wordIndex(index);
      long word = this.data[wordPos];
      // At 5 bits (12 values per word), index 30 is in word 2 at shift (30 - 24) * 5 = 30.
      int shift = (index - wordPos * valuesPerWord(this)) * bitsPerValue(this);
      // The mask removes neighbouring slots and any sign bits brought in by the arithmetic shift.
      int previous = (int)(word >> shift & valueMask(this));
      // ANDs the word with the shifted slot mask combined with a keyed constant, then ORs the new
      // value in at the same shift. The value read above is returned.
      this.data[wordPos] = word & (valueMask(this) << shift ^ (getAndSetMaskKey ^ 0x97cd2631d02961f9L)) | ((long)value & valueMask(this)) << shift;
      return previous;
   }

   @Override
   public void set(int index, int value) {
      Validate.inclusiveBetween(0L, (long)(size(this) - 1), (long)index);
      Validate.inclusiveBetween(0L, valueMask(this), (long)value);
      int wordPos = this.wordIndex(index);
      long word = this.data[wordPos];
      int shift = (index - wordPos * valuesPerWord(this)) * bitsPerValue(this);
      // Same word combination as getAndSet, but with this method's own key.
      this.data[wordPos] = word & (valueMask(this) << shift ^ (setMaskKey ^ 0x61a29ff631df2cfbL)) | ((long)value & valueMask(this)) << shift;
   }

   @Override
   public int get(int index) {
      // Only the index is checked, and the result always lies in 0..valueMask.
      Validate.inclusiveBetween(0L, (long)(size(this) - 1), (long)index);
      int wordPos = this.wordIndex(index);
      long word = this.data[wordPos];
      int shift = (index - wordPos * valuesPerWord(this)) * bitsPerValue(this);
      return (int)(word >> shift & valueMask(this));
   }

   @Override
   public long[] getRaw() {
      // Returns the live array, so writes to it change this storage and must keep the packing
      // layout.
      return this.data;
   }

   @Override
   public int getSize() {
      return size(this);
   }

   @Override
   public int getBits() {
      return bitsPerValue(this);
   }

   @Override
   public void forEach(IntConsumer consumer) {
      // Visits values in index order, from the lowest bits of each word upward, and returns once
      // size values have been passed on. Unused tail slots are never visited, and with size 0 the
      // array is empty so nothing runs.
      int count = 0;
      long[] words = this.data;
      int wordCount = words.length;

      for(int wordPos = 0; wordPos < wordCount; ++wordPos) {
         long word = words[wordPos];

         // The loop bound is a full word; the count check inside cuts the tail word short.
         for(int slot = 0; slot < valuesPerWord(this); ++slot) {
            consumer.accept((int)(word & valueMask(this)));
            word >>= bitsPerValue(this);
            ++count;
            if (count >= size(this)) {
               return;
            }
         }
      }

   }

   @Override
   public void unpack(int[] out) {
      // Writes the first size values into out, which needs room for that many. Every word but the
      // last is read whole, and the last gives only what remains: size 25 at 5 bits reads 12, then
      // 12, then 1 value from the third word.
      int wordCount = this.data.length;
      int outPos = 0;

      for(int wordPos = 0; wordPos < wordCount - 1; ++wordPos) {
         long word = this.data[wordPos];

         for(int slot = 0; slot < valuesPerWord(this); ++slot) {
            out[outPos + slot] = (int)(word & valueMask(this));
            word >>= bitsPerValue(this);
         }

         outPos += valuesPerWord(this);
      }

      int remaining = size(this) - outPos;
      if (remaining > 0) {
         long word = this.data[wordCount - 1];

         for(int slot = 0; slot < remaining; ++slot) {
            out[outPos + slot] = (int)(word & valueMask(this));
            word >>= bitsPerValue(this);
         }
      }

   }

   @Override
   public BitStorage copy() {
      // Clones the words so the copy and this storage change independently. Because the length
      // matches, the constructor's length check passes.
      return new PackedIntArray(bitsPerValue(this), size(this), this.data.clone());
   }

   /**
    * Each accessor below XORs a stored field with randomSalt again to recover the real value.
    */
   public static int bitsPerValue(PackedIntArray storage) {
      return (int)(storage.bitsPerValue ^ randomSalt);
   }

   public static long valueMask(PackedIntArray storage) {
      return storage.valueMask ^ randomSalt;
   }

   public static int size(PackedIntArray storage) {
      return (int)(storage.size ^ randomSalt);
   }

   public static int valuesPerWord(PackedIntArray storage) {
      return (int)(storage.valuesPerWord ^ randomSalt);
   }

   public static int hashMul(PackedIntArray storage) {
      return (int)(storage.hashMulN ^ randomSalt);
   }

   public static int hashAdd(PackedIntArray storage) {
      return (int)(storage.hashAddN ^ randomSalt);
   }

   public static int hashShift(PackedIntArray storage) {
      return (int)(storage.hashShiftN ^ randomSalt);
   }

   /**
    * Thrown by the constructor when a supplied array's length differs from the computed word
    * count.
    */
   public static class InvalidBitPackException extends RuntimeException {
      public InvalidBitPackException(String message) {
         super(message);
      }
   }
}
