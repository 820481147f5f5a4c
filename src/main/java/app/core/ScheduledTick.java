/*
 * Immutable record of a tick scheduled for a value at a block position, with a trigger tick,
 * priority and sequence id. The hash strategy treats two ticks as the same when their values are
 * the same reference and their positions are equal, ignoring time, priority and sequence. The two
 * comparators order ticks by time, then priority, then sequence, or by priority and then sequence
 * alone.
 */
package app.core;

import it.unimi.dsi.fastutil.Hash;

import java.util.Comparator;

import javax.annotation.Nullable;

public class ScheduledTick<T> {
	private final T value;
	private final BlockPos position;
	private final long triggerTick;
	private final TickPriority priority;
	private final long sequenceId;
	public static final Comparator<ScheduledTick<?>> timeComparator;
	public static final Comparator<ScheduledTick<?>> priorityComparator;
	public static final Hash.Strategy<ScheduledTick<?>> hashStrategy;

	public ScheduledTick(final T value, final BlockPos pos, final long triggerTick, final long sequenceId) {
		this(value, pos, triggerTick, TickPriority.NORMAL, sequenceId);
	}

	public ScheduledTick(final T value, final BlockPos pos, final long triggerTick, final TickPriority priority, final long sequenceId) {
		final BlockPos immutablePos = pos.immutable();
		this.value = value;
		this.position = immutablePos;
		this.triggerTick = triggerTick;
		this.priority = priority;
		this.sequenceId = sequenceId;
	}

	public static <T> ScheduledTick<T> create(final T value, final BlockPos pos) {
		// Gives tick 0, NORMAL priority and sequence 0, enough for lookups through hashStrategy,
		// which ignores those fields.
		return new ScheduledTick<T>(value, pos, 0L, TickPriority.NORMAL, 0L);
	}

	public T value() {
		return this.value;
	}

	public BlockPos position() {
		return this.position;
	}

	public long triggerTick() {
		return this.triggerTick;
	}

	public TickPriority priority() {
		return this.priority;
	}

	public long sequenceId() {
		return this.sequenceId;
	}

	static {
		hashStrategy = new Hash.Strategy<ScheduledTick<?>>() {
			@Override
			public int hashCode(final ScheduledTick<?> tick) {
				// Agrees with equals below: equal positions and the same value reference give the
				// same hash.
				return 31 * tick.position().hashCode() + tick.value().hashCode();
			}

			@Override
			public boolean equals(@Nullable final ScheduledTick<?> first, @Nullable final ScheduledTick<?> second) {
				if (first == second) {
					return true;
				}
				if (first == null || second == null) {
					return false;
				}
				// Values are compared by reference with ==, not with equals().
				return first.value() == second.value() && first.position().equals(second.position());
			}
		};
		timeComparator = ((first, second) -> {
			final int byTick = Long.compare(first.triggerTick, second.triggerTick);
			if (byTick != 0) {
				return byTick;
			}
			final int byPriority = first.priority.compareTo(second.priority);
			if (byPriority != 0) {
				return byPriority;
			}
			// The sequence id breaks ties, so ticks with equal time and priority keep the order
			// they were scheduled in: ids 5 and 7 put 5 first.
			return Long.compare(first.sequenceId, second.sequenceId);
		});
		priorityComparator = ((first, second) -> {
			final int byPriority = first.priority.compareTo(second.priority);
			if (byPriority != 0) {
				return byPriority;
			}
			// Ignores triggerTick, for ordering ticks that are already due.
			return Long.compare(first.sequenceId, second.sequenceId);
		});
	}
}
