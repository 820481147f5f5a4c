package app.core;

/**
 * Controls a profiling recorder. Start and stop bracket the gathered results.
 */
public interface TickTimer
{
	/**
	 * Starts recording a profiling results.
	 */
	void start();

	/**
	 * Stops recording profiling results.
	 */
	void stop();

	/**
	 * @return if this timer is currently recording results.
	 */
	boolean isRunning();

	/**
	 * @return the profiler to use.
	 */
	Profiler getProfiler();

	/**
	 * Resets the timer.
	 */
	void reset();
}
