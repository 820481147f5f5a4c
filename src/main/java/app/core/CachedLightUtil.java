/*
 * Reads light values for a block and memoises the level in a region's int array when the mob is a
 * BlockRegionCache. A slot holding -1 is computed once and stored; otherwise Quantizer computes
 * the value directly.
 */
package app.core;

public class CachedLightUtil {
	public static final float getBrightness(CachedBlockState state, Mob mob, BlockPos pos) {
		return state.getShadeBrightnessAt(mob, pos);
	}
	public static final int getCachedLightLevel(CachedBlockState state, Mob mob, BlockPos pos) {
		if(mob instanceof BlockRegionCache) {
			BlockRegionCache region = (BlockRegionCache)mob;
			int[] lValues = region.getBrightnessCache();
			int idx = region.getIndex(pos);
			// -1 marks a cache slot that has not been computed yet
			if(lValues!=null&&idx>=0&&idx<lValues.length) {
				int value = lValues[idx];
				if(value==-1) {
					value = Quantizer.compute(mob, state, pos);
					lValues[idx] = value;
				}
				return value; 
			}
		} else {
			return Quantizer.compute(mob, state, pos);
		}
		return Quantizer.compute(mob, state, pos);
	}
}
