package app.core;

/**
 * {@link TimedCache} holding an array of four movement trackers, with a
 * lifetime of 60000 plus a random offset.
 */
public class SpecialArmorStandPool extends TimedCache<MovementTracker[]> {
	public SpecialArmorStandPool() {
		super(60000 + RandomUtil.nextInt(10000));
	}

	@Override
	protected MovementTracker[] create() {
		// Every call builds four new trackers, so arrays never share a tracker.
		return new MovementTracker[]{new MovementTracker(), new MovementTracker(), new MovementTracker(), new MovementTracker()};
	}
}
