/*
 * Spreads integer levels between packed section positions: each position offers its 26 neighbours
 * its own level plus one, and a source sentinel key offers the subclass's initial level instead.
 * The parent queue drives the work through setLevel, computeMinLevel and computeLevel, and enqueue
 * starts an update from a default sentinel. Sentinel keys sit in shared static fields and are
 * XOR-decoded at each use.
 */
package app.core;

public abstract class DistanceFieldSearch extends LeveledLongQueue {
   // Sentinel keys are stored XOR-masked and decoded on use
   public static volatile long keyLimit; public static volatile long keyDistance; public static volatile long keySource; public static volatile long keyDefault = -2029630901182120867L;
   static {
   keySource = -4989519261606020177L;
   keyDistance = 5829844795399926519L;
   keyLimit = -4313174486235791579L;
   }

   protected DistanceFieldSearch(int i, int j, int k) {
      super(i, j, k);
   }

	/**
	 * True only for the decoded limit sentinel.
	 */
	@Override protected boolean contains(long l) {
      return l == (keyLimit ^ 0xbbdb7957d25cc0daL);
   }

	/**
	 * Visits the 3x3x3 cube around l, skipping l itself, and hands level i and the flag to the
	 * parent's propagate for each of the 26 neighbours.
	 */
	@Override protected void setLevel(long l, int i, boolean bl) {
      for(int j = -1; j <= 1; ++j) {
         for(int k = -1; k <= 1; ++k) {
            for(int i1 = -1; i1 <= 1; ++i1) {
               long l2 = SectionPos.offset(l, j, k, i1);
               if (l2 != l) {
                  this.propagate(l, l2, i, bl);
               }
            }
         }
      }

   }

	/**
	 * Starts from i and lowers it to the best level any neighbour offers. The centre slot is
	 * replaced by the decoded sentinel so the source is also asked, exclude is skipped, and the
	 * scan stops early once 0 is reached.
	 */
	@Override protected int computeMinLevel(long l, long exclude, int i) {
      int j = i;

      for(int k = -1; k <= 1; ++k) {
         for(int i1 = -1; i1 <= 1; ++i1) {
            for(int j1 = -1; j1 <= 1; ++j1) {
               long slot = SectionPos.offset(l, k, i1, j1);
               if (slot == l) {
                  slot = keyDistance ^ 0x2f183b0be2870d08L;
               }

               if (slot != exclude) {
                  int entry = this.computeLevel(slot, l, this.getLevel(slot));
                  if (j > entry) {
                     j = entry;
                  }

                  if (j == 0) {
                     return j;
                  }
               }
            }
         }
      }

      return j;
   }

	/**
	 * A step from the decoded source key yields the subclass's initial level for to; any other
	 * step adds one, so a neighbour at 3 offers 4.
	 */
	@Override protected int computeLevel(long from, long to, int i) {
      return from == (keySource ^ 0xc53e555533ff0450L) ? this.getInitialLevel(to) : i + 1;
   }

   protected abstract int getInitialLevel(long key);

   public void enqueue(long key, int level, boolean decreasing) {
      this.update(keyDefault ^ 0x9c2ab28d1a1dc3a2L, key, level, decreasing);
   }
}
