/*
 * Holds one pending block event (value, position, delay, priority) and converts it to and from
 * compound tags and ScheduledTick objects. Tags keep the delay relative to the current time, so
 * fromTicket subtracts the world time and toTicket adds a new world time back. loadAll rebuilds
 * events from a list tag, keeping those inside one chunk, and HASH_STRATEGY lets hash collections
 * match events by position and value identity.
 */
package app.core;

import it.unimi.dsi.fastutil.Hash;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

public record BlockEvent<T>(T value, BlockPos pos, int delay, TickPriority priority) {

	public BlockEvent(final T value, final BlockPos pos, final int delay, final TickPriority priority) {
		this.value = value;
		this.pos = pos;
		this.delay = delay;
		this.priority = priority;
	}

	private static final String KEY_ID = "i";
	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";
	private static final String KEY_Z = "z";
	private static final String KEY_TIME = "t";
	private static final String KEY_PRIORITY = "p";

	/**
	 * Entries whose id the function cannot resolve, or whose position packs to a chunk other than
	 * the given one, are dropped without error; the rest reach the consumer in list order.
	 */
	public static <T> void loadAll(final ListTag tag,
			final Function<String, Optional<T>> function, final ChunkPos chunk, final Consumer<BlockEvent<T>> consumer) {
		final long targetChunk = chunk.asLong();
		for (int i = 0; i < tag.size(); ++i) {
			final NbtCompound istate = tag.getCompound(i);
			function.apply(istate.getString(KEY_ID)).ifPresent(o -> {
				final BlockPos pos =new BlockPos(istate.getInt(KEY_X), istate.getInt(KEY_Y), istate.getInt(KEY_Z));
				if (ChunkPos.packBlock(pos) == targetChunk) {
					consumer.accept(new BlockEvent<>(o, pos, istate.getInt(KEY_TIME), TickPriority.byId(istate.getInt(KEY_PRIORITY))));
				}
			});
		}
	}

	/**
	 * Sole writer of the tag layout that loadAll reads, so the short keys above must match on both
	 * sides.
	 */
	private static NbtCompound toTag(final String id, final BlockPos blockPos, final int delay, final TickPriority priority) {
		final NbtCompound compoundtag = new NbtCompound();
		compoundtag.setString(KEY_ID, id);
		compoundtag.setInt(KEY_X, blockPos.getX());
		compoundtag.setInt(KEY_Y, blockPos.getY());
		compoundtag.setInt(KEY_Z, blockPos.getZ());
		compoundtag.setInt(KEY_TIME, delay);
		compoundtag.setInt(KEY_PRIORITY, priority.getValue());
		return compoundtag;
	}

	/**
	 * Stores the remaining ticks, not the absolute trigger: a trigger tick of 1050 at time 1000
	 * saves 50. The long difference is cast to int.
	 */
	public static <T> NbtCompound fromTicket(final ScheduledTick<T> ticket, final Function<T, String> function, final long time) {
		return toTag(function.apply(ticket.value()), ticket.position(), (int) (ticket.triggerTick() - time), ticket.priority());
	}

	public NbtCompound toNbt(final Function<T, String> function) {
		return BlockEvent.toTag(function.apply(value), pos, delay, priority);
	}

	/**
	 * Inverse of fromTicket: a delay of 50 loaded at world time 2000 triggers at 2050, and
	 * scheduledTime is passed through unchanged.
	 */
	public ScheduledTick<T> toTicket(final long worldTime, final long scheduledTime) {
		return new ScheduledTick<>(value, pos, worldTime + delay, priority, scheduledTime);
	}

	public static <T> BlockEvent<T> of(final T value, final BlockPos pos) {
		return new BlockEvent<>(value, pos, 0, TickPriority.NORMAL);
	}

	public T value() {
		return value;
	}

	public BlockPos pos() {
		return pos;
	}

	public int delay() {
		return delay;
	}

	public TickPriority priority() {
		return priority;
	}

	/**
	 * Delay and priority are ignored, so two events at one position with the same value instance
	 * count as duplicates even if timed differently. Values are compared by reference, while the
	 * hash still calls value().hashCode().
	 */
	public static final Hash.Strategy<BlockEvent<?>> HASH_STRATEGY = new Hash.Strategy<BlockEvent<?>>() {
		@Override
		public int hashCode(final BlockEvent<?> e) {
			return 31 * e.pos().hashCode() + e.value().hashCode();
		}

		@Override
		public boolean equals(final @Nullable BlockEvent<?> a, final @Nullable BlockEvent<?> b) {
			if (a == b) {
				return true;
			}
			if (a == null || b == null) {
				return false;
			}
			return a.value() == b.value() && a.pos().equals(b.pos());
		}
	};

}
