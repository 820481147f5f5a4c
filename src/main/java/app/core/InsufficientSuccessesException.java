/*
 * Reports too few successes as a checked throwable whose message combines the attempt and success
 * counts with two limits read from the test run, and whose cause is the run's stored error.
 */
package app.core;

public class InsufficientSuccessesException extends Throwable {
	public InsufficientSuccessesException(int attempts, int successes, TestRun testRun) {
		super("Not enough successes: " + successes + " out of " + attempts + " attempts. Required successes: " + testRun.getRotationSteps() + ". max attempts: " + testRun.getMaxAttempts() + ".", testRun.getError());
	}
}
