/*
 * Defers and cancels paired calls to applySoulSpeedBoost and removeSoulSpeedBoost across SIZE
 * slots held in static state. While disabled, deactivateAll applies and activateAll removes every
 * slot at once. While enabled, deactivateAll only records each shard in current, and activateAll
 * skips both calls for a slot that gets the same shard back. Lists passed in must hold at least
 * SIZE entries; extra entries are ignored.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public class ActivationTracker {

	private static boolean enabled;
	private static final int SIZE = RenderType3.count();
	/**
	 * Shard per slot whose apply is still owed; null means nothing is pending for that slot.
	 */
	private static final RenderStateShard[] current = new RenderStateShard[SIZE];
	
	public static void activateAll(List<RenderStateShard> modifiers) {
		if (enabled) {
			updateActive(modifiers);
		} else {
			for (int i = 0; i < SIZE; i++) {
				modifiers.get(i).removeSoulSpeedBoost();
			}
		}
	}
	
	public static void deactivateAll(List<RenderStateShard> modifiers) {
		if (enabled) {
			swapActive(modifiers);
		} else {
			for (int i = 0; i < SIZE; i++) {
				modifiers.get(i).applySoulSpeedBoost();
			}
		}
	}
	
	/**
	 * First pays the owed apply for slots that now get a different shard, then clears every slot
	 * and removes the incoming shard unless it is the one just recorded. Example:
	 * deactivateAll([A]) then activateAll([A]) makes no call, while activateAll([B]) calls A's
	 * apply then B's remove.
	 */
	private static void updateActive(List<RenderStateShard> modifiers) {
		for (int i = 0; i < SIZE; i++) {
			RenderStateShard active = current[i];
			if (active != null && modifiers.get(i) != active) {
				active.applySoulSpeedBoost();
			}
		}
		for (int i = 0; i < SIZE; i++) {
			RenderStateShard modifier = modifiers.get(i);
			RenderStateShard active = current[i];
			if (active != null) {
				if (modifier == active) {
					current[i] = null;
					continue;
				}
				current[i] = null;
			}
			modifier.removeSoulSpeedBoost();
		}
	}
	
	/**
	 * Pays an apply already owed before recording the new shard, whose own apply is now deferred.
	 */
	private static void swapActive(List<RenderStateShard> modifiers) {
		for (int i = 0; i < SIZE; i++) {
			RenderStateShard modifier = modifiers.get(i);
			RenderStateShard active = current[i];
			if (active != null) {
				active.applySoulSpeedBoost();
			}
			current[i] = modifier;
		}
	}

	public static void enable() {
		if (!enabled) {
			enabled = true;
			Arrays.fill(current, null);
		}
	}
	
	/**
	 * Pays every owed apply so nothing stays pending once tracking stops.
	 */
	public static void disable() {
		if (enabled) {
			enabled = false;
			for (int i = 0; i < SIZE; i++) {
				RenderStateShard active = current[i];
				if (active != null) {
					active.applySoulSpeedBoost();
				}
				current[i] = null;
			}
		}
	}
}
