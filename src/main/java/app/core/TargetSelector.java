package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * This class is used for selecting valid targets in a given area
 */
public class TargetSelector {
	
	/**
	 * The range and all flags are stored XORed with this per-run key. Read and write them only
	 * through the static getters and setters, because a raw assignment would decode to a different
	 * value.
	 */
	private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
	/**
	 * Declared after XOR_KEY so the key is set before create() encodes with it.
	 */
	public static final TargetSelector DEFAULT = create();
	private static final double MIN_RANGE = 2;
	
	private final int flagA;
	private double range;
	private int flagB = (int)(0 ^ XOR_KEY);
	private int flagC = (int)(0 ^ XOR_KEY);
	@Nullable
	private Predicate<LivingEntity> filter;
	
	private TargetSelector(boolean visibleOnly) {
		range = Double.longBitsToDouble(Double.doubleToRawLongBits(0) ^ XOR_KEY);
		// A negative range disables the distance check
		setRangeRaw(this, -1.0);
		setSelfTarget(this, true);
		setHidden(this, true);
		this.flagA = (int)((visibleOnly ? 1L : 0L) ^ XOR_KEY);
	}
	
	/** Create a new selector with the visibility checks enabled */
	public static TargetSelector create() { return new TargetSelector(true); }
	
	/** Create a new selector that does not check for the entity to be visible by default */
	public static TargetSelector createBare() { return new TargetSelector(false); }
	
	/** Create a copy of the selector */
	public TargetSelector copy() {
		// flagA is final, so visibility is carried over by picking the factory. The filter is
		// shared, not copied.
		TargetSelector result = isVisibleOnly(this)
			? create()
			: createBare();
		
		setRangeRaw(result, getRange(this));
		setSelfTarget(result, isSelfTarget(this));
		setHidden(result, isHidden(this));
		
		result.filter = this.filter;
		return result;
	}
	
	/** Set the selector range */
	public TargetSelector setRange(double range) {
		setRangeRaw(this, range);
		return this;
	}
	
	/** Disables the line-of-sight and sensing visibility checks for the selector */
	public TargetSelector ignoreWalls() { setSelfTarget(this, false); return this; }
	
	/** Disables the hidden check for the selector */
	public TargetSelector ignoreHidden() { setHidden(this, false); return this; }
	
	public TargetSelector setFilter(@Nullable Predicate<LivingEntity> filter) {
		this.filter = filter;
		return this;
	}
	
	/**
	 * Tests an entity for the targeting criteria
	 * @param entity The entity attacking
	 * @param tester The entity to test for
	 * @return True if the entity can be hurt by the other
	 */
	public boolean test(@Nullable LivingEntity entity,LivingEntity tester) {
		if (entity == tester) return false;
		if (!tester.canBeHurt()) return false;
		if (filter != null && !filter.test(tester)) return false;
		
		// With no attacker, a bare selector accepts anyone. Otherwise the tester must be a valid
		// target outside peaceful difficulty.
		if (entity == null) {
			// Check for peaceful mode and valid targets
			return !isVisibleOnly(this) || tester.isValidTarget() && tester.level.getDifficulty() != Difficulty.PEACEFUL;
		}
		
		// Check for visibility
		if (isVisibleOnly(this) && (!entity.canAttack(tester) || 
			(isSelfTarget(this) && !entity.hasLineOfSight(tester)) || 
			entity.isAlliedTo(tester)
		)) return false;
		
		// The default range of -1 skips this check.
		if (getRange(this) > 0) {
			// Check if we have to target an entity in a fog or not
			double fog = isHidden(this)? tester.getVisibilityMultiplier(entity) : 1;
			// E.g. range 16 with a visibility multiplier of 0.25 gives 4, while 0.05 gives 0.8,
			// which is raised to MIN_RANGE 2. Comparing squared distances avoids a square root.
			double range = Math.max(getRange(this)*fog,MIN_RANGE);
			// Check if the entity is to far away
			if (entity.distanceToSqr(tester.getX(),tester.getY(),tester.getZ()) > range*range) return false;
		}
		
		if (isSelfTarget(this)) { // Check whether the mob can see the target
			// Only Mob4 has sensing here; other attackers pass.
			return (entity instanceof MobEntity mob) ? mob.getSensing().canSee(tester) : true;
		}
		return true;
	}
	
	
	/**
	 * Decodes the flag and tests its low bit. The int cast keeps the low 32 bits on both encode
	 * and decode, so 1 and 0 round-trip.
	 */
	public static boolean isVisibleOnly(TargetSelector selector) { return (int)(selector.flagA ^ XOR_KEY)%2 != 0; }
	
	public static double getRange(TargetSelector selector) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(selector.range) ^ XOR_KEY);
	}
	
	public static void setRangeRaw(TargetSelector selector,double range) {
		selector.range = Double.longBitsToDouble(Double.doubleToRawLongBits(range) ^ XOR_KEY);
	}
	
	public static boolean isSelfTarget(TargetSelector selector) { return (int)(selector.flagB ^ XOR_KEY)%2 != 0; }
	
	public static void setSelfTarget(TargetSelector selector,boolean selfTarget) {
		selector.flagB = (int)((selfTarget ? 1L : 0L) ^ XOR_KEY);
	}
	
	public static boolean isHidden(TargetSelector selector) { return (int)(selector.flagC ^ XOR_KEY)%2 != 0; }
	
	public static void setHidden(TargetSelector selector,boolean hidden) {
		selector.flagC = (int)((hidden ? 1L : 0L) ^ XOR_KEY);
	}
}
