/*
 * A pseudo-random generator with 128 bits of state in two longs. Each call to next derives its
 * output from the current state, then mixes the state with an XOR, a shift and rotations. A seed
 * whose two halves are both zero is swapped for a fixed masked pair, since an all-zero state would
 * stay zero.
 */
package app.core;

public class XorShiftRandom {

    private long state0;
    private long state1;

   public XorShiftRandom(SeedMixer.SeedPair seed) {
      this(seed.seedLo(), seed.seedHi());
   }

   public XorShiftRandom(long seedLo, long seedHi) {
      this.state0 = seedLo;
      this.state1 = seedHi;
      // an all-zero state would only ever produce zeros
      if ((this.state0 | this.state1) == 0L) {
         this.state0 = SEED_A ^ 0xeb45af9ead958af3L;
         this.state1 = SEED_B ^ 0xeb45af9ead958af3L;
      }

   }

   public long next() {
      long l = this.state0;
      long l1 = this.state1;
      // The output comes from the state before the update: the sum, rotated left by 17, plus the
      // first word.
      long l2 = Long.rotateLeft(l + l1, 17) + l;
      l1 ^= l;
      // The second word is XORed with the first before the two new words are built from it, so the
      // order of these steps matters.
      this.state0 = Long.rotateLeft(l, 49) ^ l1 ^ l1 << 21;
      this.state1 = Long.rotateLeft(l1, 28);
      return l2;
   }

    public static volatile long SEED_A;
    public static volatile long SEED_B = -9129841009211390982L;

    static {
        SEED_A = 8463062116312544998L;
    }

}
