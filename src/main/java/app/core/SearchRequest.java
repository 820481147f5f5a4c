/*
 * Pairs a search target, held as a Source, with a range and a depth. The convenience constructors
 * wrap a block position, a vector converted to a BlockPos, or an entity in a tracker, and then
 * delegate to the Source constructor.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class SearchRequest
{
	   private final Source target;
	   private final float maxRange;
	   private final int maxDepth;
       // Range and depth are stored XOR-masked with this key
       private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
	   
	   public SearchRequest(BlockPos target, float range, int depth) {
		   this(new BlockPosTracker(target), range, depth);
       }

	   public SearchRequest(Vec32 target, float range, int depth) {
		   this(new BlockPosTracker(new BlockPos(target)), range, depth);
       }

	   public SearchRequest(Entity2 target, float range, int depth) {
		   this(new EntityTracker(target, false), range, depth);
       }

	   /**
	    * Range and depth are stored masked. The getters XOR them with the same key, which restores
	    * the exact values, float bits included.
	    */
	   public SearchRequest(Source target, float range, int depth) {
		   this.target = target;
		   this.maxRange = Float.intBitsToFloat((int)(Float.floatToRawIntBits(range) ^ XOR_KEY));
		   this.maxDepth = (int)(depth ^ XOR_KEY);
       }

	   public Source getTarget() {
		   return target;
       }

	   public float getRange() { return getRange(this); }
	   public int getDepth() { return getDepth(this); }

	   public static float getRange(SearchRequest r) { return Float.intBitsToFloat((int)(Float.floatToRawIntBits(r.maxRange) ^ XOR_KEY)); }
	   public static int getDepth(SearchRequest r) { return (int)(r.maxDepth ^ XOR_KEY); }
}
