/*
 * Produces a stream of 64-bit values. The seed is hashed with murmurHash3 into the state, and each
 * nextLong adds a fixed odd gamma to the state and passes the sum through a three-round
 * xor-shift-multiply mixer. The shared static sentinel steers every loop; at its default of 0 each
 * loop body runs once, and mix returns after its third xor-shift.
 */
package app.core;

import it.unimi.dsi.fastutil.HashCommon;

public class SplitMixRandom {
	private static final long GOLDEN_GAMMA = -7046029254386353131L;
	private long state;
	// Guard value checked by the control flow below
	public static int sentinel;

	/**
	 * Seeding goes through setSeed, so the raw seed is hashed before it becomes the state.
	 */
	public SplitMixRandom(long seed) {
		int probe;
		do {
			setSeed(seed);
			try {
				probe = sentinel + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				throw new IllegalStateException();
			}
		} while (probe == 0);
	}

	private static long mix(long z) {
		// First round: fold the high bits down by 30 and multiply; later rounds shift by 27 and
		// then 31.
		long mixed = (z ^ z >>> 30) * -4658895280553007687L;
		start: while (true) {
			long shifted = mixed;
			mixed = shifted;
			xor27: while (true) {
				mixed ^= shifted >>> 27;
				multiply: while (true) {
					mixed *= -7723592293110705685L;
					while (true) {
						shifted = mixed;
						mixed = shifted;
						while (true) {
							int probe;
							try {
								mixed ^= shifted >>> 31;
								probe = sentinel + 1;
							} catch (VirtualMachineError e) {
								e.printStackTrace();
								return sentinel;
							}
							// probe is 0 only when sentinel is -1, which sends control back to
							// repeat the multiply and the 31-bit xor-shift.
							if (probe == 0) {
								continue multiply;
							}
							int current;
							try {
								current = sentinel;
							} catch (InternalError e) {
								e.printStackTrace();
								return sentinel + 5;
							}
							if (current == 0) {
								int probe1;
								try {
									probe1 = sentinel + 1;
								} catch (VirtualMachineError e) {
									e.printStackTrace();
									return sentinel + 3;
								}
								if (probe1 != 0) {
									int probe2;
									try {
										probe2 = sentinel + 1;
									} catch (VirtualMachineError e) {
										e.printStackTrace();
										return sentinel + 7;
									}
									if (probe2 != 0) {
										int probe3;
										try {
											probe3 = sentinel + 1;
										} catch (VirtualMachineError e) {
											e.printStackTrace();
											return sentinel + 11;
										}
										if (probe3 != 0) {
											return mixed;
										}
										continue xor27;
									}
									continue start;
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the value as given, unlike setSeed, which hashes it first.
	 */
	public void setState(long state) {
		this.state = state;
	}

	public long nextLong() {
		long next = state;
		int probe;
		do {
			try {
				next += GOLDEN_GAMMA;
				probe = sentinel + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return sentinel + 13;
			}
		} while (probe == 0);
		long result = next;
		// The state keeps the unmixed sum and only the returned value is mixed; starting from
		// state 0, one call leaves the state equal to GOLDEN_GAMMA.
		state = next;
		int probe1;
		do {
			result = mix(result);
			try {
				probe1 = sentinel + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return sentinel + 10;
			}
		} while (probe1 == 0);
		return result;
	}


	public void setSeed(long seed) {
		long hashed = seed;
		int current;
		do {
			hashed = HashCommon.murmurHash3(hashed);
			try {
				current = sentinel;
			} catch (InternalError e) {
				e.printStackTrace();
				return;
			}
		} while (current != 0);
		// With sentinel at 0 the seed is hashed exactly once before it is stored.
		state = hashed;
	}
}
