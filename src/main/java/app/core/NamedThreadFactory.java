/*
 * Creates threads named with a fixed prefix plus a running counter, all in one thread group chosen
 * at construction. Each thread is set to normal priority and gets a handler that logs any uncaught
 * exception together with the task it was created for.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NamedThreadFactory implements ThreadFactory {
	private static final Logger LOGGER = LogManager.getLogger();
	private final ThreadGroup group;
	/**
	 * Starts at 1 and is atomic, so concurrent newThread calls get distinct numbers.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;

	public NamedThreadFactory(String name) {
		SecurityManager securityManager = System.getSecurityManager();
		// Uses the security manager's group if one is installed, otherwise the group of the thread
		// constructing the factory.
		group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
		namePrefix = name + "-";
	}

	@Override
	public Thread newThread(Runnable runnableIn) {
		// Example: with the name "worker", threads are called worker-1, worker-2 and so on; a
		// stack size of 0 leaves the size to the JVM.
		Thread thread = new Thread(group, runnableIn, namePrefix + threadNumber.getAndIncrement(), 0L);
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				// Logs the thread and task first, then the throwable with an empty message so that
				// its stack trace is printed.
				LOGGER.error("Caught exception in thread {} from {}", t, runnableIn);
				LOGGER.error("", e);
			}
		};
		thread.setUncaughtExceptionHandler(handler);
		// Priority 5 is Thread.NORM_PRIORITY; a new thread inherits its creator's priority, so it
		// is reset here.
		if (thread.getPriority() != 5) {
			thread.setPriority(5);
		}

		return thread;
	}
}
