/*
 * Watches single ticks and saves a profiling report when one runs long. Each startRecording call
 * makes a fresh timer fed by the current tick count and then bumps that count. stopRecording drops
 * the timer and writes a timestamped text file only when the recorded length reaches the threshold
 * given at construction. Both the tick count and the threshold are stored XOR-ed with a random key
 * drawn once per class load, and the static accessors decode them, so the fields are only read or
 * written through those accessors.
 */
package app.core;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.LongSupplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for detecting very long ticks, and saving the profiler results to a file, for analysis.
 */
public class LongTickDetector
{
	private static final Logger LOGGER;
	private final LongSupplier timeSource;
	private final long startTimeKey;
	private int tickCount;
	private final File outputDir;
	private ResourceProvider3 currentTimer;
	private static final long XOR_KEY;

	static
	{
		LOGGER = LogManager.getLogger();
		XOR_KEY = ThreadLocalRandom.current().nextLong();
	}

	public LongTickDetector(final LongSupplier timeSource, final String outputDir, final long startTimeKey)
	{
		// Stores an encoded zero, so getTickCount returns 0 before the first recording. The cast
		// keeps the low 32 bits, and XOR-ing them again on read undoes the encoding.
		this.tickCount = (int) ((XOR_KEY ^ 0L));
		this.currentTimer = EmptyHolder.EMPTY;
		this.timeSource = timeSource;
		this.outputDir = new File("debug", outputDir);
		this.startTimeKey = (startTimeKey ^ XOR_KEY);
	}

	public Profiler startRecording()
	{
		// The timer gets a supplier rather than a value, so it reads the tick count when it needs
		// it. The increment on the next line then numbers the following recording.
		this.currentTimer = new TimedValue(this.timeSource, () -> getTickCount(this), false);
		setTickCount(this, getTickCount(this) + 1);
		return this.currentTimer;
	}

	public void stopRecording()
	{
		if (this.currentTimer != EmptyHolder.EMPTY)
		{
			final Origin recordsource = this.currentTimer.getSourceTable();
			// The timer is reset to the empty holder before the length check, so a short tick is
			// simply dropped and the next stopRecording does nothing until startRecording runs
			// again.
			this.currentTimer = EmptyHolder.EMPTY;
			if (recordsource.getLength() >= getStartTime(this))
			{
				// The report goes to debug/<outputDir>/tick-results-<local time>.txt, with one new
				// file for each long tick.
				final File file1 = new File(this.outputDir,
						"tick-results-" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".txt");
				recordsource.containsPath(file1.toPath());
				LongTickDetector.LOGGER.info("Recorded long tick -- wrote info to: {}", file1.getAbsolutePath());
			}
		}
	}

	@Nullable
	public static LongTickDetector create(final String outputDir)
	{
		return null;
	}

	public static Profiler wrapIfRecording(final Profiler profiler, @Nullable final LongTickDetector detector)
	{
		// With a null detector the profiler passes through unchanged; otherwise a new recording
		// starts and is combined with it.
		return (detector != null) ? Profiler.combine(detector.startRecording(), profiler) : profiler;
	}

	public static long getStartTime(final LongTickDetector input)
	{
		return (input.startTimeKey ^ XOR_KEY);
	}

	public static int getTickCount(final LongTickDetector input)
	{
		return (int) ((input.tickCount ^ XOR_KEY));
	}

	public static void setTickCount(final LongTickDetector detector, final int v)
	{
		detector.tickCount = (int) ((v ^ XOR_KEY));
	}
}
