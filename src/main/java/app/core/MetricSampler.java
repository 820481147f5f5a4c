/*
 * Collects one double per frame from a supplier and stores frame numbers and values in two
 * parallel netty buffers, which takeSnapshot drains into a map along with the first and last frame
 * numbers. A sampler is running from construction: start only runs the optional hook, sample
 * appends, and stop releases both buffers and marks it stopped, after which sample and stop throw.
 * The running flag, the last value and the snapshot keys are kept XORed with random per-class keys
 * and read back through static accessors. An optional trigger is tested against the last sampled
 * value.
 */
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

import it.unimi.dsi.fastutil.ints.Int2DoubleMap;
import it.unimi.dsi.fastutil.ints.Int2DoubleOpenHashMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

public class MetricSampler {
	private final String metricName;
	private final MetricType category;
	private final DoubleSupplier supplier;
	private final ByteBuf keys;
	private final ByteBuf values;
	private volatile int state;
	
	@Nullable
	private final Runnable startHook;
	@Nullable
	public final ChangeTrigger trigger;
	
	private double lastValue;
	private static final long xorKey = ThreadLocalRandom.current().nextLong();
	
	protected MetricSampler(String metricName, MetricType category, DoubleSupplier supplier, @Nullable Runnable startHook, @Nullable ChangeTrigger trigger) {
        // Fields hold their values XORed with xorKey, so 0 and 0.0 are stored in that form;
        // setRunning then marks the new sampler as running.
        this.state = (int)(0L ^ xorKey);
		this.lastValue = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
		this.metricName = metricName;
		this.category = category;
		this.startHook = startHook;
		this.supplier = supplier;
		this.trigger = trigger;
		values = ByteBufAllocator.DEFAULT.buffer();
		keys = ByteBufAllocator.DEFAULT.buffer();
		setRunning(this, true);
	}
	
	public static MetricSampler create(String s, MetricType m, DoubleSupplier supplier) {
		return new MetricSampler(s, m, supplier, null, null);
	}
	
	public static <T> MetricSampler createWithInput(String s, MetricType m, T o, ToDoubleFunction<T> function) {
		return builder(s, m, function, o).build();
	}
	
	public static <T> Builder<T> builder(String s, MetricType m, ToDoubleFunction<T> function, T o) {
		return new Builder<>(s, m, function, o);
	}
	
	public void start() {
		if (!isRunning(this)) {
			throw new IllegalStateException("Not running");
		}
		if (startHook != null) {
			startHook.run();
		}
	}
	
	public void sample(int frameNumber) {
		ensureStarted();
		// The value and the frame number are written in step, so the nth double pairs with the nth
		// int when a snapshot reads them back.
		setLastValue(this, supplier.getAsDouble());
		values.writeDouble(getLastValue(this));
		keys.writeInt(frameNumber);
	}
	
	public void stop() {
		ensureStarted();
		values.release();
		keys.release();
		setRunning(this, false);
	}
	
	private void ensureStarted() {
		if (!isRunning(this)) {
			throw new IllegalStateException(String.format("Sampler for metric %s not started!", metricName));
		}
	}
	
	public DoubleSupplier getSupplier() {
		return supplier;
	}
	
	public String getName() {
		return metricName;
	}
	
	public MetricType getCategory() {
		return category;
	}
	
	public SampleResult takeSnapshot() {
		Int2DoubleOpenHashMap vals = new Int2DoubleOpenHashMap();
		final long guard = 0xc565a3080e68f7b6L;
		int firstKey = (int)(guard ^ sampleMask), lastKey = (int)(guard ^ sampleMask);
		// Each read moves both buffers forward, so a second snapshot returns only samples taken
		// since the first. A repeated frame number keeps the later value, and with no samples both
		// keys stay at their starting value.
		while (values.isReadable(8)) {
			int key = keys.readInt();
			firstKey = firstKey == (int)(guard ^ sampleMask) ? key : firstKey;
			vals.put(key, values.readDouble());
			lastKey = key;
		}
		return new SampleResult(firstKey, lastKey, vals);
	}
	
	public boolean checkTrigger() {
		// Passes the last sampled value; a RelativeThresholdTrigger also records that value, so
		// every call moves its baseline.
		return trigger != null && trigger.accepts(getLastValue(this));
	}
	
	/**
	 * Equality uses name and category while hashCode uses the name alone, which stays consistent
	 * because equal samplers share a name.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && getClass() == o.getClass()) {
			MetricSampler b = (MetricSampler)o;
			return metricName.equals(b.metricName) && category.equals(b.category);
		}
		return false;
	}
	 
	public int hashCode() {
		return metricName.hashCode();
	}
	
	public static boolean isRunning(MetricSampler b) {
		// Only bit 0 of the unmasked state counts as the running flag.
		return ((int)(b.state ^ xorKey) & 1) != 0;
	}
	
	public static void setRunning(MetricSampler b, boolean running) {
		b.state = (int)(0L ^ (long)(running ? 1 : 0) ^ xorKey);
	}
	
	public static double getLastValue(MetricSampler b) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(b.lastValue) ^ xorKey);
	}
	
	public static void setLastValue(MetricSampler b, double value) {
		b.lastValue = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
	}
	
	public static class Builder<T> {
		private final String name;
		private final MetricType category;
		private final DoubleSupplier supplier;
		private final T subject;
		
		@Nullable
		private Runnable startHook;
		
		@Nullable
		private ChangeTrigger trigger;
	
		public Builder(String name, MetricType category, ToDoubleFunction<T> function, T subject) {
			this.name = name;
			this.category = category;
			// The supplier captures the subject and applies the function to it on every sample.
			this.supplier = () -> function.applyAsDouble(subject);
			this.subject = subject;
		}
		
		public Builder<T> setStartHook(Consumer<T> consumer) {
			// Setting the hook again replaces the earlier one; build passes whatever hook is set,
			// or null.
			startHook = () -> consumer.accept(subject);
			return this;
		}
		
		public Builder<T> setTrigger(ChangeTrigger trigger) {
			this.trigger = trigger;
			return this;
		}
		
		public MetricSampler build() {
			return new MetricSampler(name, category, supplier, startHook, trigger);
		}
	}
	
	public interface ChangeTrigger {
		boolean accepts(double newVal);
	}
	
	/**
	 * Accepts a value that rises above the previous one by at least the threshold, taken as a
	 * fraction of the previous value.
	 */
	public static class RelativeThresholdTrigger implements ChangeTrigger {
		private final float threshold;
		private double lastValue;
		private static final long mask = ThreadLocalRandom.current().nextLong();
		
		public RelativeThresholdTrigger(float threshold) {
			this.lastValue = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ mask);
			setLastValue(this, Double.longBitsToDouble(keyD ^ 0x1bc11889866e2d08L));
			this.threshold = Float.intBitsToFloat((int)(Float.floatToRawIntBits(threshold) ^ mask));
		}
		
		@Override
		public boolean accepts(double newVal) {
			// Returns false while the stored value equals a sentinel computed from the static
			// keys. Otherwise it is true only for a rise of at least the threshold fraction: 10 to
			// 12 with threshold 0.1 gives 0.2 >= 0.1. The new value is stored either way.
			boolean result = getLastValue(this) == Double.longBitsToDouble(keyA ^ 0x47bc400307555cdcL) ? false : newVal > getLastValue(this) && (newVal - getLastValue(this)) / getLastValue(this) >= getThreshold(this);
			setLastValue(this, newVal);
			return result;
		}
		
		public static float getThreshold(RelativeThresholdTrigger zp) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(zp.threshold) ^ mask));
		}
		
		public static double getLastValue(RelativeThresholdTrigger zp) {
			return Double.longBitsToDouble(Double.doubleToRawLongBits(zp.lastValue) ^ mask);
		}
		
		public static void setLastValue(RelativeThresholdTrigger zp, double value) {
			zp.lastValue = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ mask);
		}
		
		public static volatile long keyD;
		public static volatile long keyA;
		public static volatile long keyC;
		public static volatile long keyE = -6372635279942044722L;

		static {
			keyC = -292028692776500710L;
			keyA = keyC ^ 0xbc4ec17079809ec7L;
			keyD = keyE ^ 0xbc4ec17079809ec7L;
		}
	}
	
	/**
	 * Holds a drained snapshot: values by frame number, plus the first and last frame, both kept
	 * XORed with a per-class random mask.
	 */
	public static class SampleResult {
		private final Int2DoubleMap values;
		private final int firstKey, lastKey;
		private static final long mask = ThreadLocalRandom.current().nextLong();
		
		public SampleResult(int firstKey, int lastKey, Int2DoubleMap values) {
			this.firstKey = (int)((long)firstKey ^ mask);
			this.lastKey = (int)((long)lastKey ^ mask);
			this.values = values;
		}
		
		/**
		 * A frame with no sample returns the map's default return value.
		 */
		public double valueAt(int i) {
			return values.get(i);
		}
		
		public int getFirstKey() {
			return firstKeyOf(this);
		}
		
		public int getLastKey() {
			return lastKeyOf(this);
		}
		
		public static int firstKeyOf(SampleResult result) {
			return (int)(result.firstKey ^ mask);
		}
		
		public static int lastKeyOf(SampleResult result) {
			return (int)(result.lastKey ^ mask);
		}
	}
	
	public static volatile long sampleMask;
	public static volatile long mask = 5560861720360077303L;

	static {
		sampleMask = mask ^ 0x77b67ab21149b041L;
	}
}
