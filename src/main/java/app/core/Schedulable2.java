/*
 * Task contract that pairs an action to run with a delay reported as a long.
 */
package app.core;

public interface Schedulable2 {

	void run();

	long getDelay();

}
