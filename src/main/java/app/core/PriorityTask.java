/*
 * Runnable that pairs a task with an integer priority. It only stores and returns that priority;
 * run delegates straight to the wrapped task.
 */
package app.core;

public class PriorityTask implements Runnable {

	private final int priority;
	private final Runnable task;

	public PriorityTask(int priority, Runnable task) {
		this.priority = priority;
		this.task = task;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public void run() {
		task.run();
	}

}
