/*
 * Holds a fixed array of grouped actions; runAll runs each in array order, and testAll stops at
 * the first action whose resolver test fails.
 */
package app.core;

public class ActionGroup {
	private final GroupedAction[] actions;

	public ActionGroup(GroupedAction[] actions) {
		this.actions = actions;
	}

	public void runAll() {
		int i = 0;
		while (i < this.actions.length) {
			this.actions[i].run();
			++i;
		}
	}

	public boolean testAll(Resolver resolver) {
		int i = 0;
		while (i < this.actions.length) {
			if (!this.actions[i].test(resolver)) {
				return false;
			}
			++i;
		}
		return true;
	}
}
