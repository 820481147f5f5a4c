/*
 * Callbacks receiving a TestRun on attach, on each update and on detach.
 */
package app.core;

public interface LifecycleListener {
	void onDetach(TestRun entity);
	void onAttach(TestRun entity);
	void onUpdate(TestRun entity);
}
