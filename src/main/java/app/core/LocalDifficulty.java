/*
 * Computes a single difficulty factor once, at construction, from the world difficulty, a time
 * value, a local time value and a moon size, and answers threshold questions about it. The
 * formula's tuning values are read from the static long fields through Float.intBitsToFloat each
 * time they are needed.
 */
package app.core;

import javax.annotation.concurrent.Immutable;

@Immutable
public class LocalDifficulty {
	private static final float NEGATIVE_OFFSET = -72000.0F;
	private static final float MEDIUM_DURATION = 1440000.0F;
	private static final float LONG_DURATION = 3600000.0F;
	private final Difficulty difficulty;
	private final float difficultyFactor;
	// Scrambled float bit patterns, decoded at runtime with an XOR key.
	public static volatile long scrambledSpecialMax;
	public static volatile long scrambledBaseFactor;
	public static volatile long scrambledTimeOffset;
	public static volatile long scrambledTimeSpan;
	public static volatile long scrambledQuarter;
	public static volatile long scrambledInhabitedSpan;
	public static volatile long scrambledEasyScale = 8042043965112631999L;

	static {
		scrambledInhabitedSpan = 8042043965467752639L;
		scrambledQuarter = 8042043965121020607L;
		scrambledTimeSpan = 8042043965474802367L;
		scrambledTimeOffset = -8042043965235502401L;
		scrambledBaseFactor = 8042043965116826303L;
		scrambledSpecialMax = -6620687579721418410L;
	}

	public LocalDifficulty(Difficulty difficulty, long time, long localDifficulty, float clampedMoonSize) {
		this.difficulty = difficulty;
		this.difficultyFactor = this.computeFactor(difficulty, time, localDifficulty, clampedMoonSize);
	}

	public Difficulty getDifficulty() {
		return this.difficulty;
	}

	public float getDifficultyFactor() {
		return this.difficultyFactor;
	}

	/**
	 * Compares against the ordinal of HARD as a float, so the threshold moves if the enum's order
	 * changes.
	 */
	public boolean isHard() {
		return this.difficultyFactor >= (float)Difficulty.HARD.ordinal();
	}

	public boolean exceeds(float required) {
		return this.difficultyFactor > required;
	}

	/**
	 * Below 2 gives 0, and above the decoded upper bound gives 1. Between them the result is
	 * (factor - 2) / 2, so 3.0 gives 0.5 if 3.0 is within the bound.
	 */
	public float getSpecialFactor() {
		if (this.difficultyFactor < 2.0F) {
			return 0.0F;
		} else {
			return this.difficultyFactor > Float.intBitsToFloat((int) (scrambledSpecialMax ^ 0xa41e97b9215d3956L)) ? 1.0F : (this.difficultyFactor - 2.0F) / 2.0F;
		}
	}

	private float computeFactor(Difficulty difficulty, long time, long localDifficulty, float clampedMoonSize) {
		// PEACEFUL returns 0 before any arithmetic, whatever its id.
		if (difficulty == Difficulty.PEACEFUL) {
			return 0.0F;
		} else {
			boolean isHard = difficulty == Difficulty.HARD;
			float f = Float.intBitsToFloat((int) (scrambledBaseFactor ^ 0x6f9b14608f9cc2bfL));
			// g is the time term: time plus an offset, divided by a span, clamped to 0..1, then
			// scaled. It is added to the base in f and also caps the moon term below.
			float g = MathHelper.clamp(((float)time + Float.intBitsToFloat((int) (scrambledTimeOffset ^ 0x6f9b14608f9cc2bfL)))
					/ Float.intBitsToFloat((int) (scrambledTimeSpan ^ 0x6f9b14608f9cc2bfL)), 0.0F, 1.0F)
					* Float.intBitsToFloat((int) (scrambledQuarter ^ 0x6f9b14608f9cc2bfL));
			f += g;
			float h = 0.0F;
			// h adds the local term and the moon term. The local term is clamped to 0..1 and
			// scaled by 1 on HARD or by the base value otherwise. The moon term can never exceed
			// g.
			h += MathHelper.clamp((float)localDifficulty / Float.intBitsToFloat((int) (scrambledInhabitedSpan ^ 0x6f9b14608f9cc2bfL)), 0.0F, 1.0F)
					* (isHard ? 1.0F : Float.intBitsToFloat((int) (scrambledBaseFactor ^ 0x6f9b14608f9cc2bfL)));
			h += MathHelper.clamp(clampedMoonSize * Float.intBitsToFloat((int) (scrambledQuarter ^ 0x6f9b14608f9cc2bfL)), 0.0F, g);
			if (difficulty == Difficulty.EASY) {
				h *= Float.intBitsToFloat((int) (scrambledEasyScale ^ 0x6f9b14608f9cc2bfL));
			}

			f += h;
			// The sum is multiplied by the difficulty's id, so difficulties with larger ids scale
			// the same terms up.
			return (float)difficulty.getId() * f;
		}
	}
}
